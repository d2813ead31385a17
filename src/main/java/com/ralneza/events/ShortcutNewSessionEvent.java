/*
 * Event carrying the app id behind a new session started from a shortcut.
 */
package com.ralneza.events;

public class ShortcutNewSessionEvent {
    public String appId;

    public ShortcutNewSessionEvent(String appId) {
        this.appId = appId;
    }
}
