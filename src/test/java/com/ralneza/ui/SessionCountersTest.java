package com.ralneza.ui;

import static com.ralneza.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.ralneza.R;
import com.ralneza.model.Recommendation;
import com.ralneza.service.AraIntentService;
import com.ralneza.util.IOUtility;
import com.ralneza.util.ModelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Job 6: a page's counters and flags reach the database on pause and the server with the next sync. */
@RunWith(RobolectricTestRunner.class)
public class SessionCountersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countersReachTheDatabaseThenTheServer() throws Exception {
        firstSession(data -> { }, (activity, controller) -> {
            View page = page(controller.get(), "com.example.avg");
            // This expands the description and clicks install once, and the install counters count
            // that.
            page.findViewById(R.id.show_more_less).performClick();
            page.findViewById(R.id.install_button).performClick();
            install("com.example.avg");
            // Pausing writes the counters. After the install, the same button counts as an open
            // click.
            controller.pause().resume();
            page.findViewById(R.id.install_button).performClick();
            runStartedServices();
            // Opening the next app's page gives it one view and nothing else.
            page(controller.get(), "com.example.bring");
            controller.pause().resume();
            // Installed and opened stay false until the sync has run.
            assertEquals("1 1 1 1 false false", row("com.example.avg"));
            assertEquals("1 0 0 0 false false", row("com.example.bring"));
            ContentResolver resolver = app.getContentResolver();
            // A non-null request means the session has changes not yet sent.
            assertNotNull(IOUtility.buildSyncRequestRecommendationSessions(ModelHelper.getSessions(resolver)));

            // The sync is scheduled as an alarm. Only that PendingIntent is fired, and the service
            // it starts is run inline below.
            for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                if (AraIntentService.ACTION_SYNC.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    alarm.operation.send();
                }
            }
            runStartedServices();
            assertEquals("1 1 1 1 true true", row("com.example.avg"));
            // the session's version went with the sync: nothing is left to send
            assertNull(IOUtility.buildSyncRequestRecommendationSessions(ModelHelper.getSessions(resolver)));
        });
    }

    /** Views, description views, install clicks, opens, installed, opened as stored for the app. */
    private String row(String appId) {
        // Only the first stored session is read. Null means the app is not in it.
        for (Recommendation r : ModelHelper.getSessions(app.getContentResolver()).get(0).recommendations) {
            if (r.appId.equals(appId)) {
                return r.numViews + " " + r.numDescViews + " " + r.numInstallClicks + " " + r.numOpenClicks + " " + r.appInstalled + " " + r.appOpened;
            }
        }
        return null;
    }
}
