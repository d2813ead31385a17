package com.ralneza.util;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.service.AraIntentService;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.RecommendationFragment;

import de.evravio.ara.common.datacollection.service.DataCollectionService;
import de.evravio.ara.common.receiver.LocationBroadcastReceiver;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * App-wide helpers: the state kept in the default preferences, the alarms and notifications, and
 * the intents that leave the app.
 */
public class Utility {

    /**
     * Id of the ongoing notification; the daily one uses PacoApplication.NOTIFICATION_ID.
     */
    public static final int ONGOING_NOTIFICATION_ID = 2;

    /**
     * Bits of the setRepeatingAlarms mask.
     */
    public static final int ALARM_SYNC = 1;
    public static final int ALARM_INSTALLED_APPS = 2;
    public static final int ALARM_RECENT_TASKS = 4;
    public static final int ALARM_FOREGROUND_SERVICES = 8;
    public static final int ALARM_LOCATION = 16;

    private static final int DEFAULT_SESSION_LENGTH = 24 * 60 * 60;
    private static final String FEEDBACK_ADDRESS = "feedback@app-site.example";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void inc(Context context, String key) {
        prefs(context).edit().putInt(key, getInt(context, key) + 1).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /*
        PREFERENCES
     */

    /**
     * The daily alarm is registered again once a day has passed since the stored 17:00.
     */
    public static boolean shouldRegisterNotificationAlarm(Context context) {
        long last = prefs(context).getLong(PacoApplication.KEY_PREFS_NOTIFICATION_REGISTRATION_TIME, 0);
        return System.currentTimeMillis() - last >= AlarmManager.INTERVAL_DAY;
    }

    public static void setLastNotificationRegistration(Context context, long millis) {
        prefs(context).edit().putLong(PacoApplication.KEY_PREFS_NOTIFICATION_REGISTRATION_TIME, millis).apply();
    }

    public static boolean getHasStatsPermissionDialogBeenShown(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_PERMISSION_DIALOG_SHOWN, false);
    }

    public static void setHasStatsPermissionDialogBeenShown(Context context) {
        putBoolean(context, PacoApplication.KEY_PREF_PERMISSION_DIALOG_SHOWN, true);
    }

    public static boolean getStatsPermissionGrantedLastSession(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_STATS_PERMISSION_GRANTED, false);
    }

    public static void setStatsPermissionGrantedLastSession(Context context, boolean granted) {
        putBoolean(context, PacoApplication.KEY_PREF_STATS_PERMISSION_GRANTED, granted);
    }

    public static int getSessionNumber(Context context) {
        return getInt(context, PacoApplication.KEY_PREF_SESSION_NUMBER);
    }

    public static void incSessionNumber(Context context) {
        inc(context, PacoApplication.KEY_PREF_SESSION_NUMBER);
    }

    public static int getLastAppVersionCode(Context context) {
        return getInt(context, PacoApplication.LAST_APP_VERSIONCODE);
    }

    public static boolean isReturningUser(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_RETURNING_USER, false);
    }

    public static void setIsReturningUser(Context context, boolean returning) {
        putBoolean(context, PacoApplication.KEY_PREF_RETURNING_USER, returning);
    }

    public static boolean userHasAcceptedTerms(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_TERMS_ACCEPTED, false);
    }

    public static void setUserHasAcceptedTerms(Context context) {
        putBoolean(context, PacoApplication.KEY_PREF_TERMS_ACCEPTED, true);
    }

    /**
     * The stored expiration date is in epoch seconds.
     */
    public static boolean isSessionActive(Context context) {
        return prefs(context).getLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, 0)
                > System.currentTimeMillis() / 1000;
    }

    public static int getMaxPageSeen(Context context) {
        return getInt(context, PacoApplication.KEY_PREF_MAX_PAGE_SEEN);
    }

    public static void updateMaxPageSeen(Context context, int page) {
        if (page > getMaxPageSeen(context)) {
            prefs(context).edit().putInt(PacoApplication.KEY_PREF_MAX_PAGE_SEEN, page).apply();
        }
    }

    public static void resetMaxPageSeen(Context context) {
        prefs(context).edit().putInt(PacoApplication.KEY_PREF_MAX_PAGE_SEEN, 0).apply();
    }

    public static long getInstallDate(Context context) {
        return prefs(context).getLong(PacoApplication.KEY_PREF_INSTALL_MILLIS, 0);
    }

    public static int getNumInstalledApps(Context context) {
        return getInt(context, PacoApplication.KEY_PREF_NUM_INSTALLED_APPS);
    }

    public static void incNumInstalledApps(Context context) {
        inc(context, PacoApplication.KEY_PREF_NUM_INSTALLED_APPS);
    }

    public static int getNumShortcutSessions(Context context) {
        return getInt(context, PacoApplication.KEY_PREF_NUM_SHORTCUT_SESSIONS);
    }

    public static void incNumShortcutSessions(Context context) {
        inc(context, PacoApplication.KEY_PREF_NUM_SHORTCUT_SESSIONS);
    }

    public static int getNumSpecialInstalledApps(Context context) {
        return getInt(context, PacoApplication.KEY_PREF_NUM_SPECIAL_INSTALLED_APPS);
    }

    public static void incNumSpecialInstalledApps(Context context) {
        inc(context, PacoApplication.KEY_PREF_NUM_SPECIAL_INSTALLED_APPS);
    }

    public static JSONArray getCategoriesInstalledApps(Context context) {
        return new JSONArray(prefs(context).getStringSet(PacoApplication.KEY_PREF_CATEGORIES_INSTALLED_APPS,
                new HashSet<String>()));
    }

    public static void addCategoryInstalledApps(Context context, String category) {
        Set<String> categories = new HashSet<>(prefs(context).getStringSet(
                PacoApplication.KEY_PREF_CATEGORIES_INSTALLED_APPS, new HashSet<String>()));
        categories.add(category);
        prefs(context).edit().putStringSet(PacoApplication.KEY_PREF_CATEGORIES_INSTALLED_APPS, categories).apply();
    }

    public static int getGroupId(Context context) {
        return getInt(context, PacoApplication.KEY_APP_GROUP_ID);
    }

    public static int getAbTestId(Context context) {
        return getInt(context, PacoApplication.KEY_APP_AB_TEST_ID);
    }

    public static String getInstallationId(Context context) {
        return prefs(context).getString(de.evravio.ara.common.util.Utility.KEY_INSTALLATION_ID, null);
    }

    /**
     * Seconds; a day until the server sends its own length.
     */
    public static int getSessionLength(Context context) {
        int length = getInt(context, PacoApplication.KEY_APP_SERVER_SESSION_LENGTH);
        return length > 0 ? length : DEFAULT_SESSION_LENGTH;
    }

    public static boolean getHasUserRatedApp(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_HAS_USER_RATED_APP, false);
    }

    public static void setHasUserRatedApp(Context context) {
        putBoolean(context, PacoApplication.KEY_PREF_HAS_USER_RATED_APP, true);
    }

    public static boolean getLastStateOngoingNotification(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_APP_LAST_STATE_ONGOING_NOTIF, false);
    }

    public static void setLastStateOngoingNotification(Context context, boolean newAppsAvailable) {
        putBoolean(context, PacoApplication.KEY_APP_LAST_STATE_ONGOING_NOTIF, newAppsAvailable);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return prefs(context).getBoolean(PacoApplication.KEY_PREF_NOTIFICATIONS_ACTIVE, true);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        putBoolean(context, PacoApplication.KEY_PREF_NOTIFICATIONS_ACTIVE, enabled);
    }

    public static void resetPacoAvatars(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int position = 1; position <= PacoApplication.APPS_PER_SESSION; position++) {
            editor.remove(RecommendationFragment.KEY_PACO_AVATAR + position);
        }
        editor.apply();
    }

    /*
        ALARMS
     */

    /**
     * Intervals in seconds, as the server sends them; 0 means the default. The session length is
     * stored with them.
     */
    public static void storeAlarmIntervals(Context context, int sync, int installedApps, int recentTasks,
                                           int foregroundServices, int location, int sessionLength) {
        prefs(context).edit()
                .putInt(PacoApplication.KEY_PREF_INTERVAL_SYNC, sync)
                .putInt(PacoApplication.KEY_PREF_INTERVAL_INSTALLED_APPS, installedApps)
                .putInt(PacoApplication.KEY_PREF_INTERVAL_RECENT_TASKS, recentTasks)
                .putInt(PacoApplication.KEY_PREF_INTERVAL_FOREGROUND_SERVICES, foregroundServices)
                .putInt(PacoApplication.KEY_PREF_INTERVAL_LOCATION, location)
                .putInt(PacoApplication.KEY_APP_SERVER_SESSION_LENGTH, sessionLength)
                .apply();
    }

    private static long getIntervalMillis(Context context, String key, long defaultMillis) {
        int seconds = getInt(context, key);
        return seconds > 0 ? seconds * 1000L : defaultMillis;
    }

    public static boolean isAlarmServiceSet(Context context, String action, Class<?> cls) {
        return PendingIntent.getService(context, 0, new Intent(context, cls).setAction(action),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static boolean isAlarmBroadcastSet(Context context, String action, Class<?> cls) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, cls).setAction(action),
                PendingIntent.FLAG_NO_CREATE) != null;
    }

    public static boolean areAllAlarmsSet(Context context) {
        return isAlarmServiceSet(context, AraIntentService.ACTION_SYNC, AraIntentService.class)
                && isAlarmServiceSet(context, DataCollectionService.ACTION_COLLECT_INSTALLED_APPS, DataCollectionService.class)
                && isAlarmServiceSet(context, DataCollectionService.ACTION_COLLECT_RECENT_TASKS, DataCollectionService.class)
                && isAlarmServiceSet(context, DataCollectionService.ACTION_COLLECT_FOREGROUND_SERVICES, DataCollectionService.class)
                && isAlarmBroadcastSet(context, LocationBroadcastReceiver.ACTION_GET_LOCATION, LocationBroadcastReceiver.class);
    }

    /**
     * Arms the repeating alarms whose ALARM_ bits are in the mask with their stored intervals,
     * replacing any earlier alarm for the same intent.
     */
    public static void setRepeatingAlarms(Context context, int mask) {
        if ((mask & ALARM_SYNC) != 0) {
            setRepeatingService(context, AraIntentService.class, AraIntentService.ACTION_SYNC,
                    getIntervalMillis(context, PacoApplication.KEY_PREF_INTERVAL_SYNC, AlarmManager.INTERVAL_HALF_DAY));
        }
        if ((mask & ALARM_INSTALLED_APPS) != 0) {
            setRepeatingService(context, DataCollectionService.class, DataCollectionService.ACTION_COLLECT_INSTALLED_APPS,
                    getIntervalMillis(context, PacoApplication.KEY_PREF_INTERVAL_INSTALLED_APPS, AlarmManager.INTERVAL_HOUR));
        }
        if ((mask & ALARM_RECENT_TASKS) != 0) {
            setRepeatingService(context, DataCollectionService.class, DataCollectionService.ACTION_COLLECT_RECENT_TASKS,
                    getIntervalMillis(context, PacoApplication.KEY_PREF_INTERVAL_RECENT_TASKS, AlarmManager.INTERVAL_FIFTEEN_MINUTES));
        }
        if ((mask & ALARM_FOREGROUND_SERVICES) != 0) {
            setRepeatingService(context, DataCollectionService.class, DataCollectionService.ACTION_COLLECT_FOREGROUND_SERVICES,
                    getIntervalMillis(context, PacoApplication.KEY_PREF_INTERVAL_FOREGROUND_SERVICES, AlarmManager.INTERVAL_FIFTEEN_MINUTES));
        }
        if ((mask & ALARM_LOCATION) != 0) {
            Intent intent = new Intent(context, LocationBroadcastReceiver.class)
                    .setAction(LocationBroadcastReceiver.ACTION_GET_LOCATION);
            setRepeating(context, PendingIntent.getBroadcast(context, 0, intent, 0),
                    getIntervalMillis(context, PacoApplication.KEY_PREF_INTERVAL_LOCATION, AlarmManager.INTERVAL_HALF_HOUR));
        }
    }

    private static void setRepeatingService(Context context, Class<?> cls, String action, long intervalMillis) {
        Intent intent = new Intent(context, cls).setAction(action);
        setRepeating(context, PendingIntent.getService(context, 0, intent, 0), intervalMillis);
    }

    private static void setRepeating(Context context, PendingIntent pendingIntent, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
    }

    /**
     * One alarm at the end of the session; the delay is in seconds.
     */
    public static void setNewAppsAvailableAlarm(Context context, long delay) {
        Intent intent = new Intent(context, AraIntentService.class).setAction(AraIntentService.ACTION_NEW_APPS);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay * 1000,
                PendingIntent.getService(context, 0, intent, 0));
    }

    /*
        NOTIFICATIONS
     */

    /**
     * Before the session ends the system counts down to the session's end; afterwards it says
     * that new apps are available. Tapping it opens MainActivity.
     */
    public static void showOngoingNotification(Context context, boolean newAppsAvailable) {
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra(PacoApplication.KEY_VIA_ONGOING_NOTIFICATION, true);
        String title;
        String text;
        if (newAppsAvailable) {
            title = context.getString(R.string.paco_has_apps_title);
            text = context.getString(R.string.new_apps_available) + " " + context.getString(R.string.see_now);
        } else {
            title = context.getString(R.string.paco_hunting_title);
            text = context.getString(R.string.paco_hunting_text);
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, ONGOING_NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        if (!newAppsAvailable) {
            builder.setWhen(prefs(context).getLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, 0) * 1000)
                    .setUsesChronometer(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setChronometerCountDown(true);
            }
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(ONGOING_NOTIFICATION_ID, builder.build());
    }

    public static void cancelOngoingNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ONGOING_NOTIFICATION_ID);
    }

    /*
        UI AND INTENTS
     */

    private static final int[] sBackgrounds = {
            R.drawable.back_red, R.drawable.back_orange, R.drawable.back_yellow, R.drawable.back_chartreuse,
            R.drawable.back_green, R.drawable.back_springgreen, R.drawable.back_cyan, R.drawable.back_azure,
            R.drawable.back_blue, R.drawable.back_violet, R.drawable.back_magenta, R.drawable.back_rose
    };

    /**
     * The background whose hue sector of 30 degrees, centred on its colour, holds the colour's hue.
     */
    public static int getBackgroundDrawableForColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return sBackgrounds[(int) ((hsv[0] + 15) / 30) % sBackgrounds.length];
    }

    /**
     * Art is bundled, not fetched: the drawable named like the URL's file without its extension,
     * e.g. "foo.png" gives drawable "foo", or the placeholder when there is none. A name with no
     * dot makes substring throw.
     */
    public static int getDrawableForUrl(Context context, String url, int placeholderId) {
        int id = context.getResources().getIdentifier(url.substring(0, url.lastIndexOf(".")), "drawable",
                context.getPackageName());
        return id != 0 ? id : placeholderId;
    }

    public static void openApp(Context context, String appId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appId);
        if (intent == null) {
            Toast.makeText(context, R.string.error_cant_launch, Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A promoted app opens its tracking URL; any other the store listing with its referrer.
     */
    public static void openAppInGooglePlay(Context context, String appId, String trackingUrl, String installReferrer) {
        if (trackingUrl != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)));
            return;
        }
        String referrer = Uri.encode(installReferrer != null ? installReferrer : PacoApplication.DEFAULT_REFERRER);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appId + "&referrer=" + referrer)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId + "&referrer=" + referrer)));
        }
    }

    public static boolean usageStatsActivityExists(Context context) {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isUsageStatsPermissionGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static void sendEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * For example 3723000 ms gives "01:02:03".
     */
    public static String getTimeLeftAsFormattedString(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    public static Intent getOpenInFacebookIntent(Context context, String pageId) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId));
        }
    }
}
