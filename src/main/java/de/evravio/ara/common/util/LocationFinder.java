package de.evravio.ara.common.util;

import android.util.Log;

import de.evravio.ara.common.datacollection.model.BaseLocation;
import de.evravio.ara.common.datacollection.model.LocationRecord;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Interpolation of known {@link LocationRecord}s for given timestamps.
 */
public class LocationFinder {

    /** Maximum time distance in ms between a given Location and the next one which is taken as leading value. */
    private static final int TIME_DELTA_POSITION_CONSIDERED_LEADING = 60000;
    /** Maximum time distance in ms between a given Location and the next one which is taken as exact value. */
    private static final int TIME_DELTA_POSITION_CONSIDERED_EXACT = 5000;

    /** Locations between which a Location is estimated. */
    private LocationRecord olderRecord, newerRecord;

    /** Known locations sorted by time of origin. */
    private final ArrayList<LocationRecord> locationList;
    /** Iterator for building pairs of subsequent {@link LocationRecord}s within the known list. */
    private Iterator<LocationRecord> locationIterator;

    /**
     * Constructor.
     *
     * @param locationList
     *            Locations sorted by time of origin.
     */
    public LocationFinder(final ArrayList<LocationRecord> locationList) {
        this.locationList = locationList;
        this.initializeIntervalBorders();
    }

    /**
     * Initializes the pair of locations between which a given location is estimated.
     */
    private void initializeIntervalBorders() {
        if (this.locationList == null) {
            return;
        }
        // Also clears nothing: with an empty list both borders keep their previous values, which
        // are null on first use.
        this.locationIterator = this.locationList.iterator();
        if (this.locationIterator.hasNext()) {
            this.olderRecord = this.locationIterator.next();
            if (this.locationIterator.hasNext()) {
                this.newerRecord = this.locationIterator.next();
            }
        }
    }

    /**
     * Provides an estimate of the location at the timestamp.
     *
     * @param timestamp
     *            Timestamp of the location of interest.
     * @return Location at given time point as interpolation of the surrounding known locations, or null.
     */
    public BaseLocation getLocationEstimate(final Long timestamp) {
        BaseLocation position = null;
        if ((timestamp == null) || (this.locationList == null)) {
            return null;
        }

        // (re)initialize if nothing is known yet or the timestamp lies before the current interval
        if ((this.olderRecord == null) || (timestamp < this.olderRecord.timestamp)) {
            this.initializeIntervalBorders();
            // Still before the first known record after the reset, so there is nothing to
            // interpolate from.
            if ((this.olderRecord == null) || (timestamp < this.olderRecord.timestamp)) {
                return null;
            }
        }

        // check if recent entry is available
        if (this.newerRecord != null) {

            // shift intervals if possible
            this.moveIntervalBordersAroundTimestamp(timestamp);

            // interpolate position by considering both interval border values
            position = this.interpolatePosition(timestamp);
            if (position != null) {
                Log.d("location", "Location Finder, position: " + position.longitude + ", " + position.latitude);
            } else {
                Log.d("location", "Location Finder, position null");
            }
        }

        return position;
    }

    /**
     * Shifts interval borders if necessary and possible.
     *
     * @param timestamp the timestamp position in time to check.
     */
    private void moveIntervalBordersAroundTimestamp(final long timestamp) {
        // Advances forward only, so a stream of ascending timestamps costs one pass over the list;
        // an earlier timestamp needs the reset done by the caller.
        while (timestamp > this.newerRecord.timestamp) {
            this.olderRecord = this.newerRecord;
            if (this.locationIterator.hasNext()) {
                this.newerRecord = this.locationIterator.next();
            } else {
                // Past the last record there is no newer border, which makes interpolation return
                // null for this and every later timestamp until a reset.
                this.newerRecord = null;
                break;
            }
        }
    }

    /**
     * Estimates the position of a location point in time by interpolation.
     *
     * @param timestamp
     *            Time value of timeframe.
     * @return The estimated location at the given time frame value.
     */
    private BaseLocation interpolatePosition(final long timestamp) {
        LocationRecord exactPosition = null;
        final BaseLocation position = new BaseLocation();
        float fraction;

        if ((this.olderRecord == null) || (this.newerRecord == null)) {
            return null;
        }

        // finish if timestamp close to older record
        if ((timestamp - this.olderRecord.timestamp) <= LocationFinder.TIME_DELTA_POSITION_CONSIDERED_EXACT) {
            exactPosition = this.olderRecord;
            // finish if timestamp is close to newer record
        } else if ((this.newerRecord.timestamp - timestamp) <= LocationFinder.TIME_DELTA_POSITION_CONSIDERED_EXACT) {
            exactPosition = this.newerRecord;
        }

        // end interpolation if there had been an exact position
        if (exactPosition != null) {
            position.accuracy = exactPosition.accuracy;
            position.latitude = exactPosition.latitude;
            position.longitude = exactPosition.longitude;
            return position;
        }

        final long deltaTOld = timestamp - this.olderRecord.timestamp;
        final long deltaTNew = this.newerRecord.timestamp - timestamp;

        // prefer older position if it is less than a minute away and closer than the newer one
        if ((deltaTOld < LocationFinder.TIME_DELTA_POSITION_CONSIDERED_LEADING) && (deltaTOld < deltaTNew)) {
            // Older record leads: fraction is the share of the interval already elapsed. Example:
            // deltaTOld 10000, deltaTNew 40000 gives 0.2, so the result lies 20% of the way toward
            // newer, and accuracy grows by 20% of the distance between the two records.
            fraction = (float) deltaTOld / (deltaTOld + deltaTNew);
            position.accuracy = this.olderRecord.accuracy + (this.olderRecord.distanceTo(this.newerRecord) * fraction);
            // prefer newer position if it is less than a minute away and closer than the older one
        } else if ((deltaTNew < LocationFinder.TIME_DELTA_POSITION_CONSIDERED_LEADING) && (deltaTNew < deltaTOld)) {
            // Newer record leads: the fraction is measured from the newer side first so accuracy
            // grows with the distance from newer, then it is flipped below so the coordinate blend
            // keeps weighting newer by the fraction.
            fraction = (float) deltaTNew / (deltaTOld + deltaTNew);
            position.accuracy = this.newerRecord.accuracy + (this.olderRecord.distanceTo(this.newerRecord) * fraction);
            fraction = 1 - fraction;
            // (in case our timestamp is in the middle of the interval between both location points)
        } else {
            // Reached when neither side is both under a minute away and strictly closer, including
            // equal gaps or both gaps at least a minute; the midpoint is used, with the worse
            // accuracy plus half the distance.
            fraction = 0.5f;
            final float maxAccuracy = Math.max(this.olderRecord.accuracy, this.newerRecord.accuracy);
            position.accuracy = maxAccuracy + (this.olderRecord.distanceTo(this.newerRecord) / 2);
        }

        // calculate interpolation of latitude and longitude by determined fraction
        position.latitude = (this.olderRecord.latitude * (1 - fraction)) + (this.newerRecord.latitude * fraction);
        position.longitude = (this.olderRecord.longitude * (1 - fraction)) + (this.newerRecord.longitude * fraction);

        return position;
    }

}
