package com.ralneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralneza.data.AraContract;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.RecommendationFragment;
import com.ralneza.ui.SessionPagerFragment;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.SyncServer;

/**
 * What the tests and the launcher share: the sync stand-in, the services the app started, and
 * what the screen shows.
 */
public class AppHarness {

    /**
     * Starts the sync stand-in on a free loopback port and points the app at it, on a device
     * without a network (see offline).
     */
    public static SyncServer startServer() throws IOException {
        offline();
        SyncServer server = new SyncServer(SyncServer.DEFAULT_DATA);
        System.setProperty("ara.server", "http://localhost:" + server.start(0));
        return server;
    }

    /**
     * Runs every service the app started, as the system would, one intent at a time on this
     * thread, then lets the main thread handle what they sent back.
     */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().get();
            if (service instanceof IntentService) {
                Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                onHandleIntent.setAccessible(true);
                onHandleIntent.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            service.onDestroy();
            idle();
        }
        idle();
    }

    /**
     * Runs the services the app starts, round after round as the replies and loads go on, until
     * the condition holds or nothing more is started.
     */
    public static boolean runServicesUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            if (!waitFor(() -> condition.getAsBoolean()
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null)) {
                break;
            }
            runStartedServices();
        }
        return condition.getAsBoolean();
    }

    /**
     * Delivers the app's alarm for the action as the system would and runs what it started; the
     * alarm and its PendingIntent are dropped first, so only a re-arming brings them back.
     */
    public static void fireAlarm(String action) throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(action);
        alarm.operation.send();
        RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class).cancel(alarm.operation);
        alarm.operation.cancel();
        runStartedServices();
    }

    /** The app's scheduled alarm for the action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The fragment MainActivity shows where the session goes: the pager or an error screen. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.recommendations_fragment);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main thread and the loaders' background threads run until the condition holds, for
     * ten seconds at most.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * A new user's first start as the app runs it: terms accepted, data collection and sync run
     * against the stand-in, the welcome flow skipped; returns once the session pager shows.
     */
    public static ActivityController<MainActivity> startFirstSession() throws Exception {
        offline();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.accept_terms_button).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
        if (!waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.recommendations_fragment)
                instanceof SessionPagerFragment)) {
            throw new AssertionError("no session pager");
        }
        activity.onSkipPressed();
        idle();
        return controller;
    }

    /**
     * Takes the device offline for Mixpanel, which then keeps its events here instead of posting
     * them off this machine. The app itself never asks for the network state.
     */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /**
     * Gives the device the usage-access settings screen and sets whether the app holds usage
     * access.
     */
    public static void usageAccess(boolean granted) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo screen = new ResolveInfo();
        screen.activityInfo = new ActivityInfo();
        screen.activityInfo.packageName = "com.android.settings";
        screen.activityInfo.name = "com.android.settings.UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), screen);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Fires the alarm, as the system does when it is due, and runs the services it starts. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).fireAlarm(alarm);
        runStartedServices();
    }

    /** The texts of the dialog on top, or "" when none shows. */
    public static String dialogTexts() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** A test run on the first session; the activity and the stand-in are closed after it. */
    public interface SessionTest {
        void run(MainActivity activity, ActivityController<MainActivity> controller) throws Exception;
    }

    /**
     * Serves queues of this size and ten-minute sessions, so that letting a session pass takes
     * its countdown 600 ticks, not a day's.
     */
    public static void shortSessions(JsonObject data, int queueSize) {
        data.addProperty("queueSize", queueSize);
        data.addProperty("sessionLength", 600);
    }

    /** The titles of the session's apps, in its order. */
    public static List<String> titles(Session session) {
        List<String> titles = new ArrayList<>();
        for (Recommendation rec : session.recommendations) {
            titles.add(rec.title);
        }
        return titles;
    }

    /** Turns to the summary page of the shown session. */
    public static void showSummary(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.recommendations_pager)).setCurrentItem(5, false);
        idle();
    }

    /**
     * Lets the shown session run out, as for a user who comes back once it has ended. The app
     * reads the wall clock, so the session's stored dates (its row, the preferences and the
     * activity's copy) move back by its length; the main looper's clock moves on by the same
     * length, so countdowns and delayed work run.
     */
    public static void passSession(MainActivity activity) {
        Session session = activity.getSession();
        long length = session.expirationDate - session.startDate;
        session.startDate -= length;
        session.expirationDate -= length;
        ContentValues values = new ContentValues();
        values.put("startDate", session.startDate);
        values.put("expirationDate", session.expirationDate);
        activity.getContentResolver().update(AraContract.SessionEntry.CONTENT_URI, values,
                "luid=?", new String[]{String.valueOf(session.luid)});
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putLong(PacoApplication.KEY_PREF_SESSION_START_DATE, session.startDate)
                .putLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, session.expirationDate).commit();
        offline();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(length));
    }

    /**
     * Taps "load new apps" on the shown summary and returns once the pager shows the next session,
     * running the sync the app starts when its queue is short.
     */
    public static void loadNewApps(MainActivity activity) throws Exception {
        Session old = activity.getSession();
        activity.findViewById(R.id.load_new_apps_btn).performClick();
        BooleanSupplier shown = () -> activity.getSession() != old && activity.getSupportFragmentManager()
                .findFragmentById(R.id.recommendations_fragment) instanceof SessionPagerFragment;
        waitFor(() -> shown.getAsBoolean() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
        if (!waitFor(shown)) {
            throw new AssertionError("no new session");
        }
    }

    /** The texts of the shown text views and buttons, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs TEST on a new user's first session, synced from the stand-in with its data as EDIT
     * leaves it; ends the activity and the stand-in after.
     */
    public static void firstSession(Consumer<JsonObject> edit, SessionTest test) throws Exception {
        SyncServer server = startServer();
        edit.accept(server.data);
        ActivityController<MainActivity> controller = null;
        try {
            controller = startFirstSession();
            test.run(controller.get(), controller);
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            server.stop();
        }
    }

    /** Pages the session pager to the recommendation of APP_ID and returns that page's view. */
    public static View page(MainActivity activity, String appId) {
        int index = 0;
        while (!activity.getSession().recommendations.get(index).appId.equals(appId)) {
            index++;
        }
        SessionPagerFragment pager = (SessionPagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.recommendations_fragment);
        pager.showRecommendation(index);
        idle();
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (fragment instanceof RecommendationFragment && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for " + appId);
    }

    /** Gives the app PACKAGE_NAME a launcher activity, returned. */
    public static ComponentName launcher(String packageName) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addActivityIfNotPresent(main);
        shadowOf(packageManager).addIntentFilterForActivity(main, filter);
        return main;
    }

    /** Installs PACKAGE_NAME on the device, which then broadcasts PACKAGE_ADDED. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        broadcastToManifest(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /**
     * Hands a broadcast to the receivers the manifest declares for it, as the system does
     * (Robolectric registers manifest receivers for their actions only, without their data).
     */
    public static void broadcastToManifest(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            app.sendBroadcast(new Intent(intent).setClassName(app, info.activityInfo.name));
        }
        idle();
    }

    /** Whether Mixpanel's queue on the device holds TEXT, waiting for its worker thread. */
    public static boolean mixpanelQueued(String text) throws InterruptedException {
        return waitFor(() -> mixpanelQueue().contains(text));
    }

    /** The events Mixpanel has queued on the device, one JSON object a line. */
    public static String mixpanelQueue() {
        StringBuilder out = new StringBuilder();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("mixpanel").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(0)).append('\n');
            }
        }
        return out.toString();
    }
}
