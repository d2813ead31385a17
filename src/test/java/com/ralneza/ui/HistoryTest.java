package com.ralneza.ui;

import static com.ralneza.AppHarness.shortSessions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
        // Each text in the row is one line. The set sorts them and merges repeated names.
        Set<String> titles = new TreeSet<>(AppHarness.texts(row).lines().toList());
        titles.remove(((TextView) row.findViewById(R.id.session_date)).getText().toString());
        return titles;
    }

    /**
     * Expired sessions, newest first, five tiles each; a tile opens the app or its Play listing;
     * an app without a bundled icon shows the placeholder.
     */
    @Test
    public void historyShowsExpiredSessions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).setup();
        // The history is loaded asynchronously. Before any session exists, it shows the empty
        // label.
        assertTrue(AppHarness.waitFor(() -> history.get().findViewById(R.id.no_history_label).isShown()));
        history.pause().stop().destroy();

        AppHarness.firstSession(data -> {
            shortSessions(data, 15);
            // The app at index 6 gets an icon URL starting with "unbundled", which has no bundled
            // icon.
            data.getAsJsonArray("apps").get(6).getAsJsonObject().addProperty("art", "unbundled");
        }, (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            // Two sessions are passed and a third is loaded. Only the two passed ones count as
            // expired, so the list holds two rows.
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
            int[] tiles = {R.id.tile1, R.id.tile2, R.id.tile3, R.id.tile4, R.id.tile5};
            int[] icons = {R.id.app_icon1, R.id.app_icon2, R.id.app_icon3, R.id.app_icon4, R.id.app_icon5};
            int unbundled = 0;
            // The loop relies on a newest tile carrying the unbundled app. Otherwise it runs past
            // tiles[4] and throws.
            while (!((Recommendation) newest.findViewById(tiles[unbundled]).getTag()).iconUrl120dp.startsWith("unbundled")) {
                unbundled++;
            }
            ImageView icon = newest.findViewById(icons[unbundled]);
            // Icons load asynchronously.
            assertTrue(AppHarness.waitFor(() -> icon.getDrawable() != null));
            assertEquals(R.drawable.icon_placeholder, shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
            TextView newestDate = newest.findViewById(R.id.session_date);
            TextView olderDate = list.getChildAt(1).findViewById(R.id.session_date);
            assertTrue(newestDate.isShown());
            // The older row either hides its date or shows a different one.
            assertTrue(!olderDate.isShown() || !olderDate.getText().toString().equals(newestDate.getText().toString()));

            View tile = newest.findViewById(R.id.tile1);
            String appId = ((Recommendation) tile.getTag()).appId;
            tile.performClick();
            // An app that is not installed opens its Play listing with the referrer parameters.
            assertEquals("http://play.google.com/store/apps/details?id=" + appId
                    + "&referrer=utm_source=AndroidPIT&utm_medium=Paco&utm_campaign=Paco",
                    shadowOf(app).getNextStartedActivity().getDataString());
            // The click starts a service that records the app as tracked. It runs only here.
            AppHarness.runStartedServices();
            assertTrue(new DbAdapter(app).isAppTracked(appId));
            tile = newest.findViewById(R.id.tile2);
            // Once installed, the same kind of tile opens the app's launcher activity instead of
            // the store.
            AppHarness.install(((Recommendation) tile.getTag()).appId);
            ComponentName main = AppHarness.launcher(((Recommendation) tile.getTag()).appId);
            tile.performClick();
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
            shown.pause().stop().destroy();
        });
    }
}
