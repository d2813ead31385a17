package com.ralneza.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Switch;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.service.AraIntentService;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {

    /**
     * During a session it counts down to the session's end and opens the app; it follows the settings
     * switch, and after the alarm at the session's end it says new apps are there.
     */
    @Test
    public void ongoingNotificationFollowsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        AppHarness.firstSession(data -> data.addProperty("queueSize", 8), (activity, controller) -> {
            Notification ongoing = notifications.getNotification(Utility.ONGOING_NOTIFICATION_ID);
            assertEquals(app.getString(R.string.paco_hunting_title), shadowOf(ongoing).getContentTitle());
            assertEquals(app.getString(R.string.paco_hunting_text), shadowOf(ongoing).getContentText());
            // expirationDate is in seconds and the notification time is in milliseconds, so 100
            // becomes 100000.
            assertEquals(activity.getSession().expirationDate * 1000, ongoing.when);
            assertTrue(shadowOf(ongoing).usesChronometer());
            // The chronometer counts down towards the time above instead of up from it.
            assertTrue(ongoing.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN));
            assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
            Intent open = shadowOf(ongoing.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            // This extra lets MainActivity tell it was opened from the notification.
            assertTrue(open.getBooleanExtra("via_ongoing_notification", false));

            ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
            Switch onOff = settings.get().findViewById(R.id.ongoing_switcher);
            // Switching off asks for confirmation. The notification goes only after the positive
            // button.
            onOff.performClick();
            AppHarness.idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.idle();
            assertNull(notifications.getNotification(Utility.ONGOING_NOTIFICATION_ID));

            ShadowAlarmManager.ScheduledAlarm end = AppHarness.alarm(AraIntentService.ACTION_NEW_APPS);
            // The end-of-session alarm may be up to a minute (60000 ms) away from the expiration.
            assertTrue(Math.abs(end.triggerAtTime - activity.getSession().expirationDate * 1000) < 60000);
            AppHarness.fire(end);
            // With the switch off, the end of the session posts nothing.
            assertNull(notifications.getNotification(Utility.ONGOING_NOTIFICATION_ID));
            // Switching back on needs no confirmation and posts the new-apps notification at once.
            onOff.performClick();
            ongoing = notifications.getNotification(Utility.ONGOING_NOTIFICATION_ID);
            assertEquals(app.getString(R.string.paco_has_apps_title), shadowOf(ongoing).getContentTitle());
            // The two strings are joined by one space.
            assertEquals(app.getString(R.string.new_apps_available) + " " + app.getString(R.string.see_now),
                    shadowOf(ongoing).getContentText());
            // The settings activity is torn down so it does not outlive this test.
            settings.pause().stop().destroy();
        });
    }
}
