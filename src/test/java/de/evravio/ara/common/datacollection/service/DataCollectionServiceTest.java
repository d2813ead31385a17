package de.evravio.ara.common.datacollection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.ralneza.AppHarness;
import com.ralneza.service.AraIntentService;
import com.ralneza.ui.MainActivity;
import com.ralneza.util.Utility;

import de.evravio.ara.common.receiver.LocationBroadcastReceiver;
import de.evravio.ara.common.tracking.data.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import stubserver.SyncServer;

/** DataCollectionService and LocationBroadcastReceiver as MainActivity and their alarms run them. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private void lastKnown(String provider, long time, double latitude) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setLatitude(latitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    /**
     * Each sync carries exactly one location: the fix whose timestamp is given.
     */
    private static void assertLocation(JsonObject request, long time) {
        assertEquals(1, request.getAsJsonArray("locations").size());
        assertEquals(time, request.getAsJsonArray("locations").get(0).getAsJsonObject().get("timestamp").getAsLong());
    }

    @Test
    public void collectedDataGoesWithTheNextSyncAndEachCollectorReArmsItself() throws Exception {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo foreground = new ActivityManager.RunningServiceInfo();
        foreground.service = new ComponentName("com.example.player", "Playback");
        foreground.foreground = true;
        // The second service has no component and is not in the foreground. Only the player may be
        // reported.
        shadowOf(activityManager).setServices(Arrays.asList(foreground, new ActivityManager.RunningServiceInfo()));
        lastKnown(LocationManager.GPS_PROVIDER, 1000, 50.1);
        // The network fix (2000) is newer than the GPS fix (1000), so the first sync sends 2000
        // whatever the provider.
        lastKnown(LocationManager.NETWORK_PROVIDER, 2000, 52.5);
        SyncServer server = AppHarness.startServer();
        // Intervals are in seconds: 600 gives the 600000 ms alarm intervals checked below.
        server.data.addProperty("collectRecentTasksInterval", 600);
        server.data.addProperty("locationInterval", 600);
        ActivityController<MainActivity> controller = AppHarness.startFirstSession();
        try {
            // The installed apps include this app itself.
            assertTrue(server.lastRequest.get("installedApps").toString().contains("\"com.ralneza\""));
            assertEquals("[\"com.example.player\"]", server.lastRequest.get("foregroundServices").toString());
            assertLocation(server.lastRequest, 2000);

            // The user opens a recommended app he had clicked to install, somewhere else.
            String appId = controller.get().getSession().recommendations.get(0).appId;
            // The app is recorded as clicked to install, which is what makes opening it count.
            new DbAdapter(app).trackApp(appId, false, false, false);
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(appId, appId + ".Main");
            // A running task whose base activity belongs to the recommended app is how its opening
            // is seen.
            shadowOf(activityManager).setTasks(Collections.singletonList(task));
            // The new GPS fix (3000) is now newer than the network fix (2000), so the next sync
            // sends 3000.
            lastKnown(LocationManager.GPS_PROVIDER, 3000, 48.1);
            AppHarness.fireAlarm(DataCollectionService.ACTION_COLLECT_RECENT_TASKS);
            AppHarness.fireAlarm(LocationBroadcastReceiver.ACTION_GET_LOCATION);
            assertTrue(new DbAdapter(app).wasAppOpened(appId));
            // Each collector must set its own alarm again after firing.
            assertTrue(Utility.isAlarmServiceSet(app, DataCollectionService.ACTION_COLLECT_RECENT_TASKS, DataCollectionService.class));
            assertTrue(Utility.isAlarmBroadcastSet(app, LocationBroadcastReceiver.ACTION_GET_LOCATION, LocationBroadcastReceiver.class));
            assertEquals(600000, AppHarness.alarm(DataCollectionService.ACTION_COLLECT_RECENT_TASKS).interval);
            assertEquals(600000, AppHarness.alarm(LocationBroadcastReceiver.ACTION_GET_LOCATION).interval);

            AppHarness.fireAlarm(AraIntentService.ACTION_SYNC);
            assertEquals("[\"" + appId + "\"]", server.lastRequest.get("recentTasks").toString());
            // Foreground services go with the first sync only. The later one leaves the key out.
            assertFalse(server.lastRequest.has("foregroundServices"));
            assertLocation(server.lastRequest, 3000);
            assertTrue(server.lastRequest.get("sessions").toString().contains("\"appOpened\":true"));
        } finally {
            // Runs on failure too, so the activity and the stub server do not outlive the test.
            controller.pause().stop().destroy();
            server.stop();
        }
    }
}
