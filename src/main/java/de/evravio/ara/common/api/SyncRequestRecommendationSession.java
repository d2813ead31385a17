package de.evravio.ara.common.api;

import java.util.ArrayList;

/**
 * A session with changes the server has not seen yet; dates are in epoch seconds.
 */
public class SyncRequestRecommendationSession {
    public int luid;
    public boolean active;
    public long startDate;
    public long modificationDate;
    public long expirationDate;
    public int tzOffset;
    public String creatorAID;
    public String creatorRID;
    public int version;
    public ArrayList<SyncRequestSessionEntry> recommendations;
    public Integer abTestId;
    public int groupId;
}
