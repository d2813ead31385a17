// Stand-in for Google Play services' analytics tracker: a sent hit is written to the log under
// the tag "GoogleAnalytics", with the screen name set last.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mPropertyId;
    private String mScreenName;

    Tracker(String propertyId) {
        mPropertyId = propertyId;
    }

    /**
     * Empty here, unlike the real tracker, which reports uncaught exceptions.
     */
    public void enableExceptionReporting(boolean enable) {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", mPropertyId + " screen=" + mScreenName + " " + hit);
    }
}
