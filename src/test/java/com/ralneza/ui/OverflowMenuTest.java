package com.ralneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.ralneza.AppHarness;
import com.ralneza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class OverflowMenuTest {

    /** The pager's overflow menu leads to the settings, the history and a feedback mail. */
    @Test
    public void overflowMenuOpensSettingsHistoryAndFeedback() throws Exception {
        // The harness lets each test change the JSON it serves before the first session starts.
        // This test sets queueSize to 8.
        AppHarness.firstSession(data -> data.addProperty("queueSize", 8), (activity, controller) -> {
            activity.findViewById(R.id.overflow).performClick();
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            // Joining the three titles into one string checks their labels and their order at
            // once, so a reordered menu fails here.
            assertEquals("Settings Feedback History", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle()
                    + " " + menu.getItem(2).getTitle());
            // getNextStartedActivity removes each intent it returns, so every menu action is
            // checked right after it runs.
            ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            menu.performIdentifierAction(R.id.action_settings, 0);
            assertEquals(SettingsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
            menu.performIdentifierAction(R.id.action_history, 0);
            assertEquals(HistoryActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
            menu.performIdentifierAction(R.id.action_feedback, 0);
            // Feedback is wrapped in a chooser. The mail address sits in the inner SENDTO intent's
            // data, not in the chooser.
            Intent chooser = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:feedback@app-site.example", mail.getDataString());
        });
    }
}
