package de.evravio.ara.common.datacollection.service;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.ralneza.util.Utility;

import de.evravio.ara.common.tracking.service.TrackingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Collects the installed apps, the recent tasks and the foreground services, keeps them for the
 * next sync, and re-arms its alarm for the action with the stored interval.
 */
public class DataCollectionService extends IntentService {

    private static final String ACTION_PREFIX = "de.evravio.ara.common.datacollection.action";
    public static final String ACTION_COLLECT_INSTALLED_APPS = ACTION_PREFIX + ".COLLECT_INSTALLED_APPS";
    public static final String ACTION_COLLECT_RECENT_TASKS = ACTION_PREFIX + ".COLLECT_RECENT_TASKS";
    public static final String ACTION_COLLECT_FOREGROUND_SERVICES = ACTION_PREFIX + ".COLLECT_FOREGROUND_SERVICES";

    /**
     * Preference keys of the collected package names, each a JSON array.
     */
    public static final String KEY_INSTALLED_APPS = "collectedInstalledApps";
    public static final String KEY_RECENT_TASKS = "collectedRecentTasks";
    public static final String KEY_FOREGROUND_SERVICES = "collectedForegroundServices";

    public DataCollectionService() {
        super("DataCollectionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (ACTION_COLLECT_INSTALLED_APPS.equals(action)) {
            ArrayList<String> packages = new ArrayList<>();
            for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
            store(KEY_INSTALLED_APPS, packages, false);
            Utility.setRepeatingAlarms(this, Utility.ALARM_INSTALLED_APPS);
        } else if (ACTION_COLLECT_RECENT_TASKS.equals(action)) {
            ArrayList<String> packages = new ArrayList<>();
            JSONArray tasks = new JSONArray();
            for (ActivityManager.RunningTaskInfo task : activityManager.getRunningTasks(20)) {
                if (task.baseActivity != null) {
                    packages.add(task.baseActivity.getPackageName());
                    try {
                        tasks.put(new JSONObject().put("pkg", task.baseActivity.getPackageName()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            store(KEY_RECENT_TASKS, packages, true);
            startService(TrackingService.makeTasksChangedActionIntent(this, tasks.toString()));
            Utility.setRepeatingAlarms(this, Utility.ALARM_RECENT_TASKS);
        } else if (ACTION_COLLECT_FOREGROUND_SERVICES.equals(action)) {
            ArrayList<String> packages = new ArrayList<>();
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(50)) {
                if (service.foreground) {
                    packages.add(service.service.getPackageName());
                }
            }
            store(KEY_FOREGROUND_SERVICES, packages, true);
            Utility.setRepeatingAlarms(this, Utility.ALARM_FOREGROUND_SERVICES);
        }
    }

    /**
     * Keeps the packages as a JSON array; with merge, those stored since the last sync stay too.
     */
    private void store(String key, ArrayList<String> packages, boolean merge) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        LinkedHashSet<String> all = new LinkedHashSet<>();
        if (merge && prefs.contains(key)) {
            try {
                JSONArray stored = new JSONArray(prefs.getString(key, "[]"));
                for (int i = 0; i < stored.length(); i++) {
                    all.add(stored.getString(i));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        all.addAll(packages);
        prefs.edit().putString(key, new JSONArray(all).toString()).apply();
    }
}
