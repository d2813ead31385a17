package de.evravio.ara.common.api;

import java.util.ArrayList;

/**
 * A recommendation as the server sends it, in queue order; absent numbers stay null.
 */
public class SyncResponseRecommendation {
    public String appId;
    public String title;
    public String versionName;
    public String categoryName;
    public String iconUrl120dp;
    public Integer dominantIconColor;
    public int[] iconColors;
    public String description;
    public ArrayList<String> screenshotUrls154x164dp;
    public ArrayList<String> screenshotUrlsMax;
    public ArrayList<SyncResponseRecommendationExplanation> explanations;
    public Integer algorithmId;
    public Integer specialId;
    public Integer specialRevision;
    public String specialText;
    public Long specialStartDate;
    public Long specialEndDate;
    public String installReferrer;
    public String trackingUrl;
    public Integer boostedId;
}
