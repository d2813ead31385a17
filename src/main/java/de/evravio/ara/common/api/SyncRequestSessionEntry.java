package de.evravio.ara.common.api;

import java.util.ArrayList;

/**
 * One recommendation of a session with its counters; the flags are sent only when true.
 */
public class SyncRequestSessionEntry {
    public String appId;
    public String versionName;
    public ArrayList<ExplanationTextPK> explanationTextIds;
    public int algorithmId;
    public Integer specialId;
    public Integer specialRevision;
    public long addedToQueueDate;
    public int numViews;
    public int numInstallClicks;
    public int numOpenClicks;
    public int numDescViews;
    public Boolean appInstalled;
    public Boolean appOpened;
}
