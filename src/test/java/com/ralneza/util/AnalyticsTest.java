package com.ralneza.util;

import static com.ralneza.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.ralneza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 7: each action on a page reaches Google Analytics (stand-in) and Mixpanel, and still happens. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void pageActionsReachBothAnalytics() throws Exception {
        firstSession(data -> { }, (activity, controller) -> {
            // The hits below name this page app_screen_3 and carry label 3.
            View page = page(controller.get(), "com.example.cleaner");
            page.findViewById(R.id.show_more_less).performClick();
            ((ViewGroup) page.findViewById(R.id.app_screenshots)).getChildAt(0).performClick();
            page.findViewById(R.id.install_button).performClick();
            // the gallery and the store opened
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            install("com.example.cleaner");
            controller.pause().resume();
            // After the install and a resume, the same button opens the app. That gives the "open"
            // hit.
            page.findViewById(R.id.install_button).performClick();
            // The tracking runs in started services, so they must run before the logs are read.
            runStartedServices();

            String hits = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics")) {
                hits += item.msg + "\n";
            }
            // The full list of hits is the failure message, to show what did arrive.
            assertTrue(hits, hits.contains("screen=app_screen_3 {&t=screenview}"));
            assertTrue(hits.contains("&ea=view_description, &ec=PACO, &el=3"));
            assertTrue(hits.contains("&ea=view_screenshot, &ec=PACO, &el=3"));
            assertTrue(hits.contains("&ea=Click on Rec Install, &ec=PACO, Boosted=true, &el=com.example.cleaner"));
            assertTrue(hits.contains("&ea=open, &ec=PACO, &el=com.example.cleaner"));
            assertTrue(mixpanelQueued("{\"event\":\"Rec opened\""));
            String events = mixpanelQueue();
            assertTrue(events.contains("\"Page name\":\"app_screen_3\",\"App name\":\"com.example.cleaner\",\"Boosted\":true"));
            assertTrue(events.contains("\"Name\":\"com.example.cleaner\",\"Screenshots\":true,\"Description\":true"));
            assertTrue(events.contains("{\"event\":\"Rec Installed\""));
        });
    }
}
