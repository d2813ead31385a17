package com.ralneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralneza.ui.MainActivity;
import com.ralneza.ui.SessionPagerFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.SyncServer;

/**
 * What the tests and the launcher share: the sync stand-in, the services the app started, and
 * what the screen shows.
 */
public class AppHarness {

    /**
     * Starts the sync stand-in on a free loopback port and points the app at it. The device is
     * left without a network, which only Mixpanel asks about, so its events stay queued instead
     * of being posted off this machine.
     */
    public static SyncServer startServer() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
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
}
