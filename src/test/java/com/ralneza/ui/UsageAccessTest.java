package com.ralneza.ui;

import static com.ralneza.AppHarness.shortSessions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics make text really measured and laid out. The line count and button tops checked
 * below depend on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageAccessTest {

    /**
     * Idling after the click lets the next dialog appear before the caller reads the dialog texts.
     */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppHarness.idle();
    }

    /** From session two the app asks for usage access, opens its settings and tells the result. */
    @Test
    public void usageAccessIsAskedFromSessionTwo() throws Exception {
        // Access is off before the activity starts, so the request can appear.
        AppHarness.usageAccess(false);
        AppHarness.firstSession(data -> shortSessions(data, 10), (activity, controller) -> {
            String ask = activity.getString(R.string.ask_permission);
            // Session one shows no request, not even from the summary.
            assertEquals("", AppHarness.dialogTexts());
            AppHarness.showSummary(activity);
            assertFalse(activity.findViewById(R.id.improve_button).isShown());
            AppHarness.passSession(activity);
            AppHarness.loadNewApps(activity);
            assertTrue(AppHarness.dialogTexts().contains(ask));
            // "Go to settings" takes two lines; both buttons stand at the same height, whole
            View reject = ShadowDialog.getLatestDialog().findViewById(R.id.reject_button);
            View accept = ShadowDialog.getLatestDialog().findViewById(R.id.accept_button);
            assertEquals(2, ((TextView) accept).getLineCount());
            assertEquals(reject.getTop(), accept.getTop());
            press(R.id.reject_button);
            // Rejecting closes the dialog and opens no other.
            assertEquals("", AppHarness.dialogTexts());

            AppHarness.showSummary(activity);
            activity.findViewById(R.id.improve_button).performClick();
            assertTrue(AppHarness.dialogTexts().contains(ask));
            press(R.id.accept_button);
            ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
            // The result code is CANCELED here and again below. Only the access state, changed in
            // between, turns "oops" into "thanks".
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertTrue(AppHarness.dialogTexts().contains(activity.getString(R.string.oops)));
            press(R.id.accept_button);
            AppHarness.usageAccess(true);
            shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertTrue(AppHarness.dialogTexts().contains(activity.getString(R.string.thanks)));
            ShadowDialog.getLatestDialog().dismiss();

            AppHarness.usageAccess(false);
            // Coming back after access was taken away gives "oops" again, with no settings result
            // involved.
            controller.pause().stop().restart().resume();
            assertTrue(AppHarness.dialogTexts().contains(activity.getString(R.string.oops)));
        });
    }
}
