package de.evravio.ara.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * Helpers shared by the tracking, data collection and sync parts: the installation id, installed
 * apps and the shortcut offers. Offers are kept as the JSON of a SyncRequestSessionShortcut, ""
 * when there is none.
 */
public class Utility {

    public static final Gson sGson = new Gson();

    public static final String KEY_INSTALLATION_ID = "installationId";
    private static final String KEY_SHORTCUT_APP = "shortcutApp";
    private static final String KEY_SESSION_SHORTCUT_APP = "sessionShortcutApp";
    private static final String KEY_LAST_SHORTCUT_APP_INSTALLED = "lastShortcutAppInstalled";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the random installation id on the first start; later calls keep it.
     */
    public static void generateInstallationId(Context context) {
        if (!prefs(context).contains(KEY_INSTALLATION_ID)) {
            prefs(context).edit().putString(KEY_INSTALLATION_ID, UUID.randomUUID().toString()).apply();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The pending offer from the last sync.
     */
    public static String getShortcutApp(Context context) {
        return prefs(context).getString(KEY_SHORTCUT_APP, "");
    }

    public static void setShortcutApp(Context context, String json) {
        prefs(context).edit().putString(KEY_SHORTCUT_APP, json == null ? "" : json).apply();
    }

    public static void removeShortcutApp(Context context) {
        setShortcutApp(context, "");
    }

    /**
     * The offer bound to the current session when it was created.
     */
    public static String getSessionShortcutApp(Context context) {
        return prefs(context).getString(KEY_SESSION_SHORTCUT_APP, "");
    }

    public static void setSessionShortcutApp(Context context, String json) {
        prefs(context).edit().putString(KEY_SESSION_SHORTCUT_APP, json == null ? "" : json).apply();
    }

    /**
     * The completed offer the next sync reports; null when there is none.
     */
    public static String getLastShortcutAppInstalled(Context context) {
        return prefs(context).getString(KEY_LAST_SHORTCUT_APP_INSTALLED, null);
    }

    public static void setLastShortcutAppInstalled(Context context, String json) {
        prefs(context).edit().putString(KEY_LAST_SHORTCUT_APP_INSTALLED, json).apply();
    }
}
