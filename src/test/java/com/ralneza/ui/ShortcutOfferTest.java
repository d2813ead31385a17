package com.ralneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.view.View;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.model.Session;
import com.ralneza.util.Utility;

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
        AppHarness.usageAccess(true);
        AppHarness.firstSession(data -> { }, (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            activity.findViewById(R.id.shorten_time_button).performClick();
            assertTrue(AppHarness.dialogTexts().contains("Trivia Quiz"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View install = dialog.findViewById(R.id.install_shortcut_app_button);
            View open = dialog.findViewById(R.id.open_shortcut_app_button);
            assertFalse(open.isClickable());

            install.performClick();
            assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id=" + APP + "&"));
            AppHarness.runStartedServices();
            assertTrue(new DbAdapter(app).isAppTracked(APP));
            AppHarness.install(APP);
            ComponentName main = AppHarness.launcher(APP);
            assertTrue(open.isClickable() && !install.isClickable());
            controller.pause().stop().restart().resume();
            AppHarness.runStartedServices();
            assertTrue(dialog.isShowing());
            assertSame(first, activity.getSession());

            open.performClick();
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
            shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(APP, System.currentTimeMillis() - 500,
                    UsageEvents.Event.MOVE_TO_FOREGROUND);
            controller.pause().stop().restart().resume();
            AppHarness.runStartedServices();
            assertTrue(AppHarness.waitFor(() -> activity.getSession() != first));
            assertFalse(dialog.isShowing());
            assertTrue(AppHarness.texts(activity.findViewById(R.id.welcome_fragment))
                    .contains(activity.getString(R.string.welcome_back)));
            assertEquals(1, Utility.getNumShortcutSessions(activity));
            assertTrue(new DbAdapter(app).wasAppOpened(APP));
            String reported = de.evravio.ara.common.util.Utility.getLastShortcutAppInstalled(activity);
            assertTrue(reported.contains(APP) && reported.contains("executionTS"));
        });
    }
}
