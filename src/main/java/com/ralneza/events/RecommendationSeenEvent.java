/*
 * Event carrying the id of an app whose recommendation was seen.
 */
package com.ralneza.events;

public class RecommendationSeenEvent {
    public String appId;

    public RecommendationSeenEvent(String appId) {
        this.appId = appId;
    }
}
