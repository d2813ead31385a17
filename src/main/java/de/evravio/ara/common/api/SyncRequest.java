package de.evravio.ara.common.api;

import de.evravio.ara.common.datacollection.model.LocationRecord;

import java.util.ArrayList;

/**
 * What the app sends to the server on each sync. The collected data is the JSON the data
 * collection stored since the last sync.
 */
public class SyncRequest {
    public String packageName;
    public int versionCode;
    public String versionName;
    public String installationId;
    public ArrayList<SyncRequestRecommendationQueueEntry> queue;
    public ArrayList<SyncRequestRecommendationSession> sessions;
    public SyncRequestSessionShortcut lastShortcut;
    public ArrayList<String> installedApps;
    public ArrayList<String> recentTasks;
    public ArrayList<String> foregroundServices;
    public ArrayList<LocationRecord> locations;
}
