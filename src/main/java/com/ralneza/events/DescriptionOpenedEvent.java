/*
 * Event carrying a list position and the id of the app whose description opened.
 */
package com.ralneza.events;

public class DescriptionOpenedEvent {
    public int position;
    public String appId;

    public DescriptionOpenedEvent(int position, String appId) {
        this.position = position;
        this.appId = appId;
    }
}
