package com.ralneza.ui;

import static com.ralneza.AppHarness.shortSessions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;

import de.evravio.ara.common.tracking.data.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** The app names on a history row's tiles. */
    private static Set<String> titles(View row) {
        Set<String> titles = new TreeSet<>(AppHarness.texts(row).lines().toList());
        titles.remove(((TextView) row.findViewById(R.id.session_date)).getText().toString());
        return titles;
    }

    /** Expired sessions, newest first, five tiles each; a tile opens the app or its Play listing. */
    @Test
    public void historyShowsExpiredSessions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
        assertTrue(AppHarness.waitFor(() -> history.get().findViewById(R.id.no_history_label).isShown()));
        history.pause().stop().destroy();

        AppHarness.firstSession(data -> shortSessions(data, 15), (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            AppHarness.passSession(activity);
            AppHarness.loadNewApps(activity);
            Session second = activity.getSession();
            AppHarness.showSummary(activity);
            AppHarness.passSession(activity);
            AppHarness.loadNewApps(activity);

            ActivityController<HistoryActivity> shown = Robolectric.buildActivity(HistoryActivity.class).setup();
            ListView list = shown.get().getListView();
            assertTrue(AppHarness.waitFor(() -> list.getChildCount() == 2));
            assertFalse(shown.get().findViewById(R.id.no_history_label).isShown());
            ViewGroup newest = (ViewGroup) list.getChildAt(0);
            assertEquals(new TreeSet<>(AppHarness.titles(second)), titles(newest));
            assertEquals(new TreeSet<>(AppHarness.titles(first)), titles(list.getChildAt(1)));
            TextView newestDate = newest.findViewById(R.id.session_date);
            TextView olderDate = list.getChildAt(1).findViewById(R.id.session_date);
            assertTrue(newestDate.isShown());
            assertTrue(!olderDate.isShown() || !olderDate.getText().toString().equals(newestDate.getText().toString()));

            View tile = newest.findViewById(R.id.tile1);
            String appId = ((Recommendation) tile.getTag()).appId;
            tile.performClick();
            assertEquals("http://play.google.com/store/apps/details?id=" + appId
                    + "&referrer=utm_source=AndroidPIT&utm_medium=Paco&utm_campaign=Paco",
                    shadowOf(app).getNextStartedActivity().getDataString());
            AppHarness.runStartedServices();
            assertTrue(new DbAdapter(app).isAppTracked(appId));
            tile = newest.findViewById(R.id.tile2);
            AppHarness.install(((Recommendation) tile.getTag()).appId);
            ComponentName main = AppHarness.launcher(((Recommendation) tile.getTag()).appId);
            tile.performClick();
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
            shown.pause().stop().destroy();
        });
    }
}
