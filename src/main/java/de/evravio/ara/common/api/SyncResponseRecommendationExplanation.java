package de.evravio.ara.common.api;

import java.util.ArrayList;

public class SyncResponseRecommendationExplanation {
    public int id;
    public int revision;
    public String text;
    public ArrayList<String> iconUrls60dp;
}
