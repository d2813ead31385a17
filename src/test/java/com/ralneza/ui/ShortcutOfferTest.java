package com.ralneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.database.Cursor;
import android.view.View;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.data.AraContract;
import com.ralneza.model.Session;
import com.ralneza.util.Utility;
import com.google.gson.JsonObject;

import de.evravio.ara.common.tracking.data.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShortcutOfferTest {

    private static final String APP = "com.example.trapoca";

    /**
     * Install, then open the offered app: coming back when it was only installed keeps the
     * session; once it was in the foreground a new session starts through the welcome-back screen.
     */
    @Test
    public void openingTheOfferedAppStartsANewSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Usage access is granted so the app can see the offered app come to the foreground.
        AppHarness.usageAccess(true);
        AppHarness.firstSession(data -> { }, (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            activity.findViewById(R.id.shorten_time_button).performClick();
            assertTrue(AppHarness.dialogTexts().contains("Trivia Quiz"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View install = dialog.findViewById(R.id.install_shortcut_app_button);
            View open = dialog.findViewById(R.id.open_shortcut_app_button);
            // The open button stays disabled until the offered app is installed.
            assertFalse(open.isClickable());

            install.performClick();
            // The store link must carry further parameters after the package ID.
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id=" + APP + "&"));
            AppHarness.runStartedServices();
            // Clicking install registers the app for tracking before it is installed.
            assertTrue(new DbAdapter(app).isAppTracked(APP));
            AppHarness.install(APP);
            // The open click must start this launcher component.
            ComponentName main = AppHarness.launcher(APP);
            assertTrue(open.isClickable() && !install.isClickable());
            // Coming back after only an install keeps the same session object and the open dialog.
            controller.pause().stop().restart().resume();
            AppHarness.runStartedServices();
            assertTrue(dialog.isShowing());
            assertSame(first, activity.getSession());

            open.performClick();
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
            // A foreground event 500 ms ago marks the app as used. The next return starts a new
            // session.
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(APP, System.currentTimeMillis() - 500,
                    UsageEvents.Event.MOVE_TO_FOREGROUND);
            controller.pause().stop().restart().resume();
            AppHarness.runStartedServices();
            assertTrue(AppHarness.waitFor(() -> activity.getSession() != first));
            assertFalse(dialog.isShowing());
            assertTrue(AppHarness.texts(activity.findViewById(R.id.welcome_fragment))
                    .contains(activity.getString(R.string.welcome_back)));
            // The new session counts as one shortcut session.
            assertEquals(1, Utility.getNumShortcutSessions(activity));
            assertTrue(new DbAdapter(app).wasAppOpened(APP));
            String reported = de.evravio.ara.common.util.Utility.getLastShortcutAppInstalled(activity);
            assertTrue(reported.contains(APP) && reported.contains("executionTS"));
        });
    }

    /**
     * With too few apps left for a new session, the app syncs, shows the error screen while the
     * queue stays short and keeps the old session until a retry brings enough; a screen turned
     * while the usage check runs leaves the offer working.
     */
    @Test
    public void aShortQueueIsSyncedBeforeTheNewSessionAndATurnKeepsTheOffer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.usageAccess(true);
        JsonObject[] served = new JsonObject[1];
        // The served JSON is kept in served[0], so later changes to queueSize change what the stub
        // server answers.
        AppHarness.firstSession(data -> (served[0] = data).addProperty("queueSize", 8), (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            activity.findViewById(R.id.shorten_time_button).performClick();
            AppHarness.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.install_shortcut_app_button).performClick();
            AppHarness.install(APP);
            // The return is followed by a recreate while the usage check runs.
            AppHarness.launcher(APP);
            controller.pause().stop().restart().resume();
            controller.recreate();
            AppHarness.runStartedServices();
            // The dialog is fetched again because the old one belonged to the destroyed activity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing() && dialog.findViewById(R.id.open_shortcut_app_button).isClickable());

            // A queue of 3 is too short for a new session here.
            served[0].addProperty("queueSize", 3);
            dialog.findViewById(R.id.open_shortcut_app_button).performClick();
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(APP, System.currentTimeMillis() - 500,
                    UsageEvents.Event.MOVE_TO_FOREGROUND);
            controller.pause().stop().restart().resume();
            // After the recreate, controller.get() is the new activity; activity still points to
            // the old one.
            MainActivity turned = controller.get();
            assertTrue(AppHarness.runServicesUntil(() -> AppHarness.shown(turned) instanceof ErrorFragment));
            // While the error screen shows, the old session stays active in the database.
            Cursor active = app.getContentResolver().query(AraContract.SessionEntry.CONTENT_URI, null,
                    "active=1 AND luid=?", new String[]{String.valueOf(first.luid)}, null);
            assertEquals(1, active.getCount());
            active.close();

            // A queue of 10 is enough. The next button on the error screen retries, and the new
            // session holds five apps.
            served[0].addProperty("queueSize", 10);
            turned.findViewById(R.id.next_button).performClick();
            assertTrue(AppHarness.runServicesUntil(() -> AppHarness.shown(turned) instanceof SessionPagerFragment));
            assertNotEquals(first.luid, turned.getSession().luid);
            assertEquals(5, turned.getSession().recommendations.size());
        });
    }
}
