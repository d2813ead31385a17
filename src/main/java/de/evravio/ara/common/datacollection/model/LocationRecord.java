package de.evravio.ara.common.datacollection.model;

/**
 * A known location and when it was taken (epoch milliseconds).
 */
public class LocationRecord extends BaseLocation {
    public long timestamp;

    /**
     * Great-circle distance in metres.
     */
    public float distanceTo(BaseLocation other) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }
}
