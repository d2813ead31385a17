package com.ralneza;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import com.ralneza.service.AraIntentService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import de.evravio.ara.common.AraApplication;
import de.evravio.ara.common.util.Utility;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PacoApplication extends AraApplication {

    private static final String PROPERTY_ID = "UA-XXXXXXX-X";

    public static final String DEFAULT_REFERRER = "utm_source=AndroidPIT&utm_medium=Paco&utm_campaign=Paco";
    public static final String PACO_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.ralneza";

    public static final String KEY_VIA_NOTIFICATION = "via_notification";
    public static final String KEY_VIA_ONGOING_NOTIFICATION = "via_ongoing_notification";

    public static final String KEY_PREF_SESSION_START_DATE = "sessionStartDate";
    public static final String KEY_PREF_SESSION_EXPIRATION_DATE = "sessionExpirationDate";
    public static final String KEY_PREF_SESSION_LENGTH = "sessionLength";

    public static final String KEY_PREF_MAX_PAGE_SEEN = "lastPageSeen";
    public static final String KEY_PREF_INTERVAL_SYNC = "syncInterval";
    public static final String KEY_PREF_INTERVAL_INSTALLED_APPS = "collectInstalledAppsInterval";
    public static final String KEY_PREF_INTERVAL_RECENT_TASKS = "collectRecentTasksInterval";
    public static final String KEY_PREF_INTERVAL_FOREGROUND_SERVICES = "collectForegroundServicesInterval";
    public static final String KEY_PREF_INTERVAL_LOCATION = "getLocation";
    public static final String KEY_PREF_NUM_SHORTCUT_SESSIONS = "num_shortcut_sessions";
    public static final String KEY_PREF_TERMS_ACCEPTED = "hasSeenTerms";
    public static final String KEY_PREFS_NOTIFICATION_REGISTRATION_TIME = "notificationTime";
    public static final String KEY_PREF_HAS_USER_RATED_APP = "hasUserRatedApp";
    public static final String KEY_PREF_PERMISSION_DIALOG_SHOWN = "permissionDialogShown";
    public static final String KEY_PREF_STATS_PERMISSION_GRANTED = "statsPermissionGranted";
    public static final String KEY_PREF_INSTALL_MILLIS = "installMillis";

    public static final String KEY_PREF_NUM_INSTALLED_APPS = "num_installed_apps";
    public static final String KEY_PREF_CATEGORIES_INSTALLED_APPS = "categories_installed_apps";
    public static final String KEY_PREF_NUM_SPECIAL_INSTALLED_APPS = "num_special_installed_apps";

    public static final String KEY_PREF_SESSION_NUMBER = "session_number";
    public static final String KEY_PREF_SESSION_ID = "sessionId";
    public static final String KEY_PREF_RETURNING_USER = "isReturningUser";

    public static final String KEY_PREF_NOTIFICATIONS_ACTIVE = "notificationsActive";
    public static final String KEY_PREF_FIRST_SYNC_DONE = "firstSyncCompleted";
    public static final String LAST_APP_VERSIONCODE = "lastAppVersionCode";

    public static final String KEY_APP_SERVER_SYNC_INTERVAL = "sync_interval";
    public static final String KEY_APP_SERVER_SESSION_LENGTH = "session_length";
    public static final String KEY_APP_LAST_STATE_ONGOING_NOTIF = "lastStateOngoingNotification";
    public static final String KEY_APP_AB_TEST_ID = "abTestId";
    public static final String KEY_APP_GROUP_ID = "groupId";

    // Id of Paco's notification
    public static final int NOTIFICATION_ID = 1;
    public static final int APPS_PER_SESSION = 5;

    private static final String LOG_TAG = PacoApplication.class.getSimpleName();

    private Tracker mTracker;
    private boolean mNotificationAlarmSet;

    @Override
    public void onCreate() {
        // The base class must finish its own setup before the installation id, preferences and
        // Mixpanel instance below are used.
        super.onCreate();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        Utility.generateInstallationId(this);

        // Only the first launch after install lacks this key, so the install time is stored and
        // the "First use" event is sent once; later launches skip both.
        if(!sp.contains(KEY_PREF_INSTALL_MILLIS)) {
            sp.edit().putLong(KEY_PREF_INSTALL_MILLIS, System.currentTimeMillis()).apply();
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("First use", new Date());
                // A JSON failure only skips the event; the install time was already written, so
                // the event is not retried on the next launch.
                getMixpanel().track("First use", eventProperties);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
        // Runs on every process start; the flag and the check inside keep repeated starts from
        // re-registering the alarm.
        setNotificationAlarm(this);
    }

    /**
     * Synchronized so two threads cannot each create a tracker on first use; every caller gets the
     * same instance.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(PROPERTY_ID);
            mTracker.enableExceptionReporting(true);
        }
        return mTracker;
    }

    /**
     * Sets an {@link android.app.AlarmManager} to fire the {@link AraIntentService} once a day,
     * starting today at 17:00.
     */
    public void setNotificationAlarm(Context context) {
        // The flag only lives as long as this process; across restarts the utility check decides
        // whether registration is due.
        if (!mNotificationAlarmSet
                && com.ralneza.util.Utility.shouldRegisterNotificationAlarm(this)) {
            Intent intent = new Intent(context, AraIntentService.class);
            intent.setAction("com.ralneza.service.action.NOTIFY");
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

            Time time = new Time();
            time.setToNow();
            // Keeps today's date but sets 17:00:00, even if that time has already passed; the
            // repeating alarm then fires for the missed time soon after.
            time.set(0, 0, 17, time.monthDay, time.month, time.year);
            com.ralneza.util.Utility.setLastNotificationRegistration(this, time.toMillis(false));

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancels any earlier alarm for the same service intent, so the new schedule replaces
            // it instead of adding a second one.
            alarmManager.cancel(pendingIntent);
            // Inexact and RTC: the system may batch the delivery, and it does not wake the device
            // from sleep.
            alarmManager.setInexactRepeating(AlarmManager.RTC,
                    time.toMillis(false),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
            mNotificationAlarmSet = true;
        }
    }
}
