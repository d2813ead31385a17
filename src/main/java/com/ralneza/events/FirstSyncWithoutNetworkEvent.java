/*
 * Event with no fields; receivers react to its type alone.
 */
package com.ralneza.events;

public class FirstSyncWithoutNetworkEvent {
    public FirstSyncWithoutNetworkEvent() {
        // default constructor
    }
}
