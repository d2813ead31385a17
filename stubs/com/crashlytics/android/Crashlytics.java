// Stand-in for the Crashlytics crash reporter (no registry here serves it): start only logs.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    /**
     * Only logs, unlike the library, which sets up crash reporting.
     */
    public static void start(Context context) {
        Log.i("Crashlytics", "started for " + context.getPackageName());
    }
}
