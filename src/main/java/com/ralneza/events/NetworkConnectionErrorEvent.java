/*
 * Event carrying an integer error code defined by the four constants 0 to 3; the no-argument
 * constructor defaults to NOT_CONNECTED, and any int is accepted unchecked.
 */
package com.ralneza.events;

public class NetworkConnectionErrorEvent {
    public static final int NOT_CONNECTED = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int NOT_ENOUGH_APPS_ERROR = 2;
    public static final int APP_VERSION_KILLED = 3;

    public int error;

    public NetworkConnectionErrorEvent() {
        this(NOT_CONNECTED);
    }

    public NetworkConnectionErrorEvent(int error) {
        this.error = error;
    }
}
