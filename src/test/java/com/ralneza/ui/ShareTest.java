package com.ralneza.ui;

import static com.ralneza.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.ralneza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: sharing through the Facebook SDK on a device without the Facebook app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareLogsInFirstThenUsesTheFeedDialog() throws Exception {
        firstSession(data -> { }, (activity, controller) -> {
            View share = page(controller.get(), "com.example.avg").findViewById(R.id.share_button);
            share.performClick();
            idle();
            // With no open session, sharing starts the SDK's login first and remembers the share
            // as pending action 1.
            Intent login = shadowOf(app).getNextStartedActivity();
            assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
            assertEquals(1, pendingAction(controller));
            // a cancelled login leaves nothing pending
            shadowOf(controller.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
            idle();
            assertEquals(0, pendingAction(controller));

            // A session opened with a test token lets the next share skip the login.
            Session.openActiveSessionWithAccessToken(app, AccessToken.createFromExistingAccessToken(
                    "token", null, null, AccessTokenSource.TEST_USER, null), null);
            share.performClick();
            idle();
            // The active session is static, so it is cleared before it can carry into other tests.
            Session.setActiveSession(null);
            assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Only the feed dialog shows; no login activity is started this time.
            assertNull(shadowOf(app).getNextStartedActivity());
        });
    }

    /**
     * The pending action is read through saved state, where the activity stores it. A missing key
     * reads as 0.
     */
    private static int pendingAction(ActivityController<MainActivity> controller) {
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        return state.getInt("pendingAction");
    }
}
