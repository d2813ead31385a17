package com.ralneza.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralneza.PacoApplication;

/**
 * Tells the handler whether an app was brought to the foreground since the current session
 * started: 1 when it was, 0 when not. It always replies.
 */
public class UsageEventsService extends IntentService {

    private static final String LOG_TAG = UsageEventsService.class.getSimpleName();

    private static final String EXTRA_MESSENGER = "messenger";
    private static final String EXTRA_APP_ID = "appId";
    private static final String EXTRA_SDK_INT = "sdkInt";

    public UsageEventsService() {
        super("UsageEventsService");
    }

    public static Intent makeUsageEventServiceIntent(Context context, Handler handler, String appId, int sdkInt) {
        return new Intent(context, UsageEventsService.class)
                .putExtra(EXTRA_MESSENGER, new Messenger(handler))
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_SDK_INT, sdkInt);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String appId = intent.getStringExtra(EXTRA_APP_ID);
        boolean opened = false;
        try {
            opened = intent.getIntExtra(EXTRA_SDK_INT, 0) >= Build.VERSION_CODES.LOLLIPOP ? wasMovedToForeground(appId) : isRunning(appId);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        } finally {
            try {
                Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
                messenger.send(Message.obtain(null, opened ? 1 : 0));
            } catch (RemoteException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    private boolean wasMovedToForeground(String appId) {
        long since = PreferenceManager.getDefaultSharedPreferences(this)
                .getLong(PacoApplication.KEY_PREF_SESSION_START_DATE, 0) * 1000;
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usageStatsManager.queryEvents(since, System.currentTimeMillis());
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (appId.equals(event.getPackageName()) && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean isRunning(String appId) {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(10)) {
            if (task.baseActivity != null && appId.equals(task.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
