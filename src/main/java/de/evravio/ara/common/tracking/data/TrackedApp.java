/*
 * Plain holder for one tracking row; each reader fills only the fields it selects.
 */
package de.evravio.ara.common.tracking.data;

public class TrackedApp {
    public String packageId;
    public boolean installed;
    public boolean opened;
    public boolean promoted;
}
