/*
 * Event carrying only the id of an app that was opened.
 */
package com.ralneza.events;

public class AppOpenedEvent {
    public String appId;

    public AppOpenedEvent(String appId) {
        this.appId = appId;
    }
}
