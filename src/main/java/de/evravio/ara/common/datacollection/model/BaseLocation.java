package de.evravio.ara.common.datacollection.model;

/**
 * A position in degrees with its accuracy radius in metres.
 */
public class BaseLocation {
    public float accuracy;
    public double latitude;
    public double longitude;
}
