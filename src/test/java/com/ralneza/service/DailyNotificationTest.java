package com.ralneza.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.ralneza.AppHarness;
import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.ui.MainActivity;
import com.ralneza.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    /** The application as a new process of the installed app sets it up. */
    private static void startProcess() throws Exception {
        // A new instance stands for a new process. It is not attached to any context until the
        // reflective call below.
        PacoApplication app = new PacoApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        // Attaching the Robolectric application's base context makes this instance share the
        // test's preferences and AlarmManager.
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.setNotificationAlarm(app);
    }

    /**
     * The alarm is set for 17:00 once, not again on the next start that day; it posts the
     * notification when notifications are on and the session has run out, and MainActivity clears it.
     */
    @Test
    public void dailyAlarmPostsTheNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        AppHarness.offline();
        // the framework (android.text.format.Time) reads Robolectric's clock, the app the wall clock
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        startProcess();
        ShadowAlarmManager.ScheduledAlarm daily = AppHarness.alarm(AraIntentService.ACTION_NOTIFY);
        // A second start on the same day must leave the existing alarm in place rather than
        // register another.
        startProcess();
        assertSame(daily, AppHarness.alarm(AraIntentService.ACTION_NOTIFY));
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.triggerAtTime);
        assertEquals("17:00:00", String.format("%02d:%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
                at.get(Calendar.SECOND)));
        // The stored registration time is the trigger time. A later start can compare against it,
        // as the repeated start above shows.
        assertEquals(daily.triggerAtTime, PreferenceManager.getDefaultSharedPreferences(app)
                .getLong(PacoApplication.KEY_PREFS_NOTIFICATION_REGISTRATION_TIME, 0));

        // nothing while a session runs; new apps are ready once it has run out
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The expiration date is in seconds: 3540 s puts it 59 minutes ahead, so the session is
        // still running.
        prefs.edit().putLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, System.currentTimeMillis() / 1000 + 3540).commit();
        AppHarness.fire(daily);
        assertNull(shadowOf(notifications).getNotification(PacoApplication.NOTIFICATION_ID));
        // One second in the past, so the session has run out.
        prefs.edit().putLong(PacoApplication.KEY_PREF_SESSION_EXPIRATION_DATE, System.currentTimeMillis() / 1000 - 1).commit();
        AppHarness.fire(AppHarness.alarm(AraIntentService.ACTION_NOTIFY));
        Notification notification = shadowOf(notifications).getNotification(PacoApplication.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.paco_has_apps_title), shadowOf(notification).getContentTitle());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("via_notification", false));

        // Opening MainActivity with the notification's own intent must cancel the notification.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        assertNull(shadowOf(notifications).getNotification(PacoApplication.NOTIFICATION_ID));
        // The activity is destroyed before the last step so that it cannot clear a notification
        // posted there.
        controller.pause().stop().destroy();

        // The session is still expired here, so only the disabled setting keeps the notification
        // away.
        Utility.setNotificationsEnabled(app, false);
        AppHarness.fire(AppHarness.alarm(AraIntentService.ACTION_NOTIFY));
        assertNull(shadowOf(notifications).getNotification(PacoApplication.NOTIFICATION_ID));
    }
}
