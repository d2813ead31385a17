/*
 * Tracks a recommended app through clicked, installed and opened, storing flags through DbAdapter
 * and sending named analytics events through the application's getMixpanel() client. Callers build
 * intents with the static factories. IntentService then passes each one to onHandleIntent on a
 * worker thread, which dispatches by action to a handler. A package must first be stored by an
 * install-click action, because the install and conversion handlers do nothing for packages
 * without a row. A conversion sets opened before sending anything, so repeated conversions or task
 * changes for the same package count only once.
 */
package de.evravio.ara.common.tracking.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import de.evravio.ara.common.AraApplication;
import de.evravio.ara.common.tracking.data.DbAdapter;
import de.evravio.ara.common.tracking.data.TrackedApp;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService extends IntentService {
    private static final String LOG_TAG = TrackingService.class.getSimpleName();
    /**
     * All actions are this prefix plus a suffix; onHandleIntent matches the full strings, so a
     * changed constant must stay in step with its case.
     */
    private static final String ACTION_PREFIX = "de.evravio.ara.common.tracking.action";
    public static final String ACTION_INSTALL_CLICKED = ACTION_PREFIX + ".INSTALL_CLICKED";
    public static final String ACTION_SHORTCUT_INSTALL_CLICKED = ACTION_PREFIX + ".SHORTCUT_INSTALL_CLICKED";
    public static final String ACTION_APP_INSTALLED = ACTION_PREFIX + ".APP_INSTALLED";
    public static final String ACTION_CONVERSION = ACTION_PREFIX + ".CONVERSION";
    public static final String ACTION_SHORTCUT_CONVERSION = ACTION_PREFIX + ".SHORTCUT_CONVERSION";
    public static final String ACTION_TASKS_CHANGED = ACTION_PREFIX + ".TASKS_CHANGED";
    /**
     * Holds the package name for every action except tasks-changed, where it holds the JSON task
     * list.
     */
    private static final String EXTRA_KEY = "extra";
    private static final String PROMOTED_KEY = "promoted";
    private static final String SPECIAL_KEY = "special";
    private static final String BOOSTED_KEY = "boosted";
    private static final String EVENT_KEY = "event";

    /**
     * Created in onCreate, which runs before any onHandleIntent call, so the handlers can use it
     * without a null check.
     */
    private DbAdapter mDbAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        mDbAdapter = new DbAdapter(this);
    }

    public TrackingService() {
        super("TrackingService");
    }

    /**
     * Sets only the action and the single string extra; the flags are absent, so onHandleIntent
     * reads them as false.
     */
    public static Intent makeIntent(Context context, String action, String extra) {
        Intent intent = new Intent(context, TrackingService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_KEY, extra);
        return intent;
    }

    /**
     * The event is stored as its string form because an Intent extra cannot hold a JSONObject;
     * onHandleInstallClicked parses it back. A valid event object must be passed, since toString
     * is called on it here.
     */
    public static Intent makeInstallClickedActionIntent(Context context, String packageName, boolean promoted, boolean special, boolean boosted, JSONObject event) {
        Intent intent = new Intent(context, TrackingService.class);
        intent.setAction(ACTION_INSTALL_CLICKED);
        intent.putExtra(EXTRA_KEY, packageName);
        intent.putExtra(PROMOTED_KEY, promoted);
        intent.putExtra(SPECIAL_KEY, special);
        intent.putExtra(BOOSTED_KEY, boosted);
        intent.putExtra(EVENT_KEY, event.toString());
        return intent;
    }

    /**
     * Same extras as the install-click intent but without an event, and its handler only stores
     * the row.
     */
    public static Intent makeShortcutInstallClickedActionIntent(Context context, String packageName, boolean promoted, boolean special, boolean boosted) {
        Intent intent = new Intent(context, TrackingService.class);
        intent.setAction(ACTION_SHORTCUT_INSTALL_CLICKED);
        intent.putExtra(EXTRA_KEY, packageName);
        intent.putExtra(PROMOTED_KEY, promoted);
        intent.putExtra(SPECIAL_KEY, special);
        intent.putExtra(BOOSTED_KEY, boosted);
        return intent;
    }

    public static Intent makeAppInstalledActionIntent(Context context, String packageName) {
        return makeIntent(context, ACTION_APP_INSTALLED, packageName);
    }

    public static Intent makeConversionActionIntent(Context context, String packageName) {
        return makeIntent(context, ACTION_CONVERSION, packageName);
    }

    public static Intent makeShortcutConversionActionIntent(Context context, String packageName) {
        return makeIntent(context, ACTION_SHORTCUT_CONVERSION, packageName);
    }

    /**
     * The tasks string is read by buildTasksSet as a JSON array of objects, each of which may
     * carry a "pkg" field.
     */
    public static Intent makeTasksChangedActionIntent(Context context, String tasks) {
        return makeIntent(context, ACTION_TASKS_CHANGED, tasks);
    }

    /**
     * Runs one intent at a time on the service's worker thread. Actions not listed in the switch
     * fall through and do nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        String name = intent.getStringExtra(EXTRA_KEY);
        // Promoted, special and boosted default to false for actions whose intents never set them;
        // conversions built by makeIntent carry none, so theirs is the one stored at the click.
        boolean promoted = intent.getBooleanExtra(PROMOTED_KEY, false);
        boolean special = intent.getBooleanExtra(SPECIAL_KEY, false);
        boolean boosted = intent.getBooleanExtra(BOOSTED_KEY, false);
        switch (action) {
            case ACTION_APP_INSTALLED:
                onHandleAppInstalled(name);
                break;
            case ACTION_INSTALL_CLICKED:
                String event = intent.getStringExtra(EVENT_KEY);
                onHandleInstallClicked(name, promoted, special, boosted, event);
                break;
            case ACTION_SHORTCUT_INSTALL_CLICKED:
                onHandleShortcutInstallClicked(name, promoted, special, boosted);
                break;
            case ACTION_CONVERSION:
                // isFeature returns false when the package has no row, but the conversion handler
                // then sends nothing anyway.
                onHandleConversion(name, mDbAdapter.isFeature(name, DbAdapter.Tracking.COLUMN_PROMOTED));
                break;
            case ACTION_SHORTCUT_CONVERSION:
                onHandleShortcutConversion(name, mDbAdapter.isFeature(name, DbAdapter.Tracking.COLUMN_PROMOTED));
                break;
            case ACTION_TASKS_CHANGED:
                onHandleTasksChanged(name);
                break;
        }
    }

    /**
     * Collects the "pkg" value of each array entry, skipping entries without it and merging
     * duplicates. For example, [{"pkg":"a"},{"x":1},{"pkg":"a"}] gives {"a"}. On a JSON error, the
     * packages added before it are kept and the rest are dropped.
     */
    private HashSet<String> buildTasksSet(String tasks) {
        HashSet<String> tasksSet = new HashSet<String>();
        try {
            JSONArray array = new JSONArray(tasks);
            int count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject taskObject = array.getJSONObject(i);
                if (taskObject.has("pkg")) {
                    tasksSet.add(taskObject.getString("pkg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage(), e);
        }
        return tasksSet;
    }

    /**
     * Treats each stored, not-yet-opened package found in the task list as a conversion, using the
     * promoted flag read with the row rather than querying it again.
     */
    private void onHandleTasksChanged(String tasks) {
        HashSet<String> tasksSet = buildTasksSet(tasks);
        ArrayList<TrackedApp> nonOpenedApps = mDbAdapter.getNonOpenedApps();
        int count = nonOpenedApps.size();
        for (int i = 0; i < count; i++) {
            TrackedApp trackedApp = nonOpenedApps.get(i);
            String packageId = trackedApp.packageId;
            if (tasksSet.contains(packageId)) {
                onHandleConversion(packageId, trackedApp.promoted);
            }
        }
    }

    /**
     * The guard means a package counts only when it was stored by a click and not yet opened.
     * Setting opened first makes every later conversion for it, from any action, skip. A promoted
     * package also records a charge on the people profile. Then "Rec opened" is sent, with special
     * and boosted read from the row.
     */
    private void onHandleConversion(String packageId, boolean promoted) {
        if (mDbAdapter.isAppTracked(packageId) && !mDbAdapter.wasAppOpened(packageId)) {
            mDbAdapter.setAppOpened(packageId);
            AraApplication araApplication = (AraApplication) getApplication();
            Log.d(LOG_TAG, "app opened tracked: " + packageId + ", promoted: " + promoted);
            if (promoted) {
                // The charge amount is the literal 1.73 here and in onHandleShortcutConversion, so
                // both must change together.
                araApplication.getMixpanel().getPeople().trackCharge(1.73, null);
            }
            try {
                JSONObject props = new JSONObject();
                props.put("App name", packageId);
                props.put("Promoted", promoted);
                props.put("Special", mDbAdapter.isFeature(packageId, DbAdapter.Tracking.COLUMN_SPECIAL));
                props.put("Boosted", mDbAdapter.isFeature(packageId, DbAdapter.Tracking.COLUMN_BOOSTED));

                araApplication.getMixpanel().track("Rec opened", props);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Same guard, opened update and promoted charge as onHandleConversion, but no "Rec opened"
     * event is sent.
     */
    private void onHandleShortcutConversion(String packageId, boolean promoted) {
        if (mDbAdapter.isAppTracked(packageId) && !mDbAdapter.wasAppOpened(packageId)) {
            mDbAdapter.setAppOpened(packageId);
            AraApplication araApplication = (AraApplication) getApplication();
            if (promoted) {
                araApplication.getMixpanel().getPeople().trackCharge(1.73, null);
            }
        }
    }

    /**
     * Does not check the installed flag, so every install action for a stored package sends "Rec
     * Installed" again. The promoted, special and boosted properties come from the stored row.
     */
    private void onHandleAppInstalled(String packageId) {
        if (mDbAdapter.isAppTracked(packageId)) {
            try {
                Log.d(LOG_TAG, "app installation tracked: " + packageId);
                JSONObject props = new JSONObject();
                props.put("App name", packageId);
                props.put("Promoted", mDbAdapter.isFeature(packageId, DbAdapter.Tracking.COLUMN_PROMOTED));
                props.put("Special", mDbAdapter.isFeature(packageId, DbAdapter.Tracking.COLUMN_SPECIAL));
                props.put("Boosted", mDbAdapter.isFeature(packageId, DbAdapter.Tracking.COLUMN_BOOSTED));
                ((AraApplication) getApplication()).getMixpanel().track("Rec Installed", props);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getMessage(), e);
            }
            // Outside the try, so installed is set even when the event properties could not be
            // built.
            mDbAdapter.setAppInstalled(packageId);
        }
    }

    /**
     * Only the first click on a package has any effect: it stores the row and sends "Click on Rec
     * Install" with the caller's event JSON as properties. If the event string does not parse, the
     * row is still stored but no event is sent.
     */
    private void onHandleInstallClicked(String packageId, boolean promoted, boolean special, boolean boosted, String event) {
        if (!mDbAdapter.isAppTracked(packageId)) {
            Log.d(LOG_TAG, "app tracked: " + packageId);
            mDbAdapter.trackApp(packageId, promoted, special, boosted);
            try {
                ((AraApplication) getApplication()).getMixpanel().track("Click on Rec Install", new JSONObject(event));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Stores the row on the first click, so later shortcut conversions can match it; it sends no
     * analytics.
     */
    private void onHandleShortcutInstallClicked(String packageId, boolean promoted, boolean special, boolean boosted) {
        if (!mDbAdapter.isAppTracked(packageId)) {
            mDbAdapter.trackApp(packageId, promoted, special, boosted);
        }
    }
}
