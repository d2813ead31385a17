package de.evravio.ara.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.evravio.ara.common.datacollection.model.BaseLocation;
import de.evravio.ara.common.datacollection.model.LocationRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    private static LocationRecord record(long timestamp, double latitude, float accuracy) {
        LocationRecord record = new LocationRecord();
        record.timestamp = timestamp;
        record.latitude = latitude;
        record.accuracy = accuracy;
        return record;
    }

    private static void assertAt(LocationFinder finder, long timestamp, double latitude, double accuracy) {
        BaseLocation estimate = finder.getLocationEstimate(timestamp);
        assertEquals(latitude, estimate.latitude, 1e-4);
        // Accuracy is checked to within one unit.
        assertEquals(accuracy, estimate.accuracy, 1);
    }

    @Test
    public void estimatesFromTheRecordsAroundEachTimestamp() {
        // Records are 100 s apart, at latitudes 50, 51 and 52, with accuracies 10, 20 and 30.
        LocationRecord a = record(0, 50.0, 10), b = record(100000, 51.0, 20), c = record(200000, 52.0, 30);
        LocationFinder finder = new LocationFinder(new ArrayList<>(Arrays.asList(a, b, c)));
        float ab = a.distanceTo(b);

        // A time before the first record has no estimate.
        assertNull(finder.getLocationEstimate(-1L));
        assertAt(finder, 3000, 50.0, 10);                // within 5 s of a record: that record
        // 10 s after a: latitude 50 + 0.1 × 1.0 = 50.1. The accuracy is a's 10 plus a tenth of the
        // a–b distance.
        assertAt(finder, 10000, 50.1, 10 + ab * 0.1);    // under a minute after the older one
        assertAt(finder, 90000, 50.9, 20 + ab * 0.1);    // under a minute before the newer one
        assertAt(finder, 150000, 51.5, 30 + b.distanceTo(c) / 2); // otherwise halfway, next pair
        // Halfway from a to b: latitude 50.5, with b's accuracy of 20 plus half the distance.
        assertAt(finder, 50000, 50.5, 20 + ab / 2);      // and back to the first pair
        assertNull(finder.getLocationEstimate(250000L)); // past the last record
    }
}
