package com.ralneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.ralneza.AppHarness;
import com.ralneza.PacoApplication;
import com.ralneza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /** Starts a user's sixth session and presses a button of the rating dialog it shows. */
    private static ActivityController<MainActivity> rateInSessionSix(int button) throws Exception {
        // Storing 5 makes the next start session six, the one that asks for a rating. commit()
        // writes the value before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(PacoApplication.KEY_PREF_SESSION_NUMBER, 5).commit();
        ActivityController<MainActivity> controller = AppHarness.startFirstSession();
        assertTrue(AppHarness.dialogTexts().contains(controller.get().getString(R.string.ask_for_rating)));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // An empty string means no dialog is showing after the press.
        assertEquals("", AppHarness.dialogTexts());
        return controller;
    }

    /** "Rate" opens the Play listing, and the dialog does not come back in the session. */
    @Test
    public void ratingIsAskedOnceInSessionSix() throws Exception {
        SyncServer server = AppHarness.startServer();
        ActivityController<MainActivity> controller = rateInSessionSix(R.id.accept_button);
        ActivityController<MainActivity> again = null;
        try {
            assertEquals("https://play.google.com/store/apps/details?id=com.ralneza",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
            // The summary is shown and the activity stopped before the second start, so that start
            // runs through a fresh activity.
            AppHarness.showSummary(controller.get());
            controller.pause().stop();
            again = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = again.get();
            // The second activity must have loaded its session before the missing dialog proves
            // anything.
            assertTrue(AppHarness.waitFor(() -> activity.getSession() != null));
            assertEquals("", AppHarness.dialogTexts());
        } finally {
            controller.destroy();
            if (again != null) {
                again.pause().stop().destroy();
            }
            server.stop();
        }
    }

    /** "Maybe later" only closes the dialog. */
    @Test
    public void maybeLaterClosesTheRatingDialog() throws Exception {
        SyncServer server = AppHarness.startServer();
        try {
            ActivityController<MainActivity> controller = rateInSessionSix(R.id.reject_button);
            // Rejecting must start no activity, not even the store listing.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
