/*
 * Event carrying an accept flag, a stage string and an app id, all set once in the constructor.
 */
package com.ralneza.events;

public class ShortcutOpenedEvent {
    public boolean accept;
    public String stage;
    public String appId;

    public ShortcutOpenedEvent(boolean accept, String stage, String appId) {
        this.accept = accept;
        this.stage = stage;
        this.appId = appId;
    }
}
