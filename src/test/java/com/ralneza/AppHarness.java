package com.ralneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.RecommendationFragment;
import com.ralneza.ui.SessionPagerFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.SyncServer;

/**
 * What the tests and the launcher share: the sync stand-in, the services the app started, and
 * what the screen shows.
 */
public class AppHarness {

    /** Starts the sync stand-in on a free loopback port and points the app at it. */
    public static SyncServer startServer() throws IOException {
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
        // Offline, Mixpanel keeps its events queued on the device (mixpanelQueue) and never reaches
        // its sender, which needs the Apache HTTP classes the SDK 35 host lacks.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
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

    public interface SessionTest {
        void run(ActivityController<MainActivity> controller) throws Exception;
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
            test.run(controller);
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
