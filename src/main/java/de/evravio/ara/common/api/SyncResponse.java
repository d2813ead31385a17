package de.evravio.ara.common.api;

import java.util.ArrayList;

/**
 * The server's answer to a sync. Intervals and the session length are in seconds; 0 means the
 * app's default.
 */
public class SyncResponse {
    public boolean versionKilled;
    public ArrayList<SyncResponseRecommendation> recommendations;
    public int sessionLength;
    public int syncInterval;
    public int collectInstalledAppsInterval;
    public int collectRecentTasksInterval;
    public int collectForegroundServicesInterval;
    public int locationInterval;
    public int groupId;
    public int abTestId;
    public SyncRequestSessionShortcut shortcut;
}
