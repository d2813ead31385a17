package de.evravio.ara.common.api;

import com.ralneza.model.ExplanationText;

import java.util.ArrayList;

/**
 * One queued recommendation (no session yet) in the sync request; null numbers are left out.
 */
public class SyncRequestRecommendationQueueEntry {
    public String appId;
    public String versionName;
    public ArrayList<ExplanationText> explanationTextIds;
    public Integer algorithmId;
    public Integer specialId;
    public Integer specialRevision;
    public long addedToQueueDate;
}
