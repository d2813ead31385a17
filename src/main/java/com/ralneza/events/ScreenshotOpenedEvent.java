/*
 * Event carrying only the list position of an opened screenshot.
 */
package com.ralneza.events;

public class ScreenshotOpenedEvent {
    public int position;

    public ScreenshotOpenedEvent(int position) {
        this.position = position;
    }
}
