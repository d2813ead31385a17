package com.ralneza.ui;

import static com.ralneza.AppHarness.titles;
import static com.ralneza.AppHarness.shortSessions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /** The drawable resource Picasso put into the image view. */
    private static int shown(ImageView view) throws InterruptedException {
        // Picasso loads off the main thread, so the drawable stays null for a while. Casting it at
        // once would fail on null.
        AppHarness.waitFor(() -> view.getDrawable() != null);
        // Robolectric records which resource id each bitmap was decoded from. The cast assumes the
        // view holds a BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    /** Grid of five, tile to page, countdown to the end, then "load new apps" takes five more. */
    @Test
    public void summaryCountsDownAndLoadsTheNextSession() throws Exception {
        AppHarness.firstSession(data -> shortSessions(data, 10), (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            ViewGroup grid = activity.findViewById(R.id.suggestions);
            // Five tiles in two rows: two on top, three below.
            assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount());
            assertEquals(3, ((ViewGroup) grid.getChildAt(1)).getChildCount());
            assertEquals(String.join("\n", titles(first)) + "\n", AppHarness.texts(grid));
            int[] backs = {R.id.back_1, R.id.back_2, R.id.back_3, R.id.back_4, R.id.back_5};
            // Each row has its own icon ids, so the second row starts again at app_icon1. Tiles 0
            // and 1 are in row 0, tiles 2 to 4 in row 1.
            int[] icons = {R.id.app_icon1, R.id.app_icon2, R.id.app_icon1, R.id.app_icon2, R.id.app_icon3};
            for (int i = 0; i < 5; i++) {
                View row = grid.getChildAt(i < 2 ? 0 : 1);
                Recommendation rec = first.recommendations.get(i);
                // The icon's drawable name is iconUrl120dp without ".png", so "a.png" must show
                // drawable "a".
                assertEquals(activity.getResources().getIdentifier(rec.iconUrl120dp.replace(".png", ""), "drawable",
                        activity.getPackageName()), shown(row.findViewById(icons[i])));
                assertEquals(Utility.getBackgroundDrawableForColor(rec.dominantIconColor), shown(row.findViewById(backs[i])));
            }
            // The timer must read under ten minutes, for example "00:07:42".
            assertTrue(((TextView) activity.findViewById(R.id.timer)).getText().toString().matches("00:0\\d:\\d\\d"));

            ((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
            AppHarness.idle();
            // The first tile of the second row is the third recommendation, which is page 2
            // counting from zero.
            assertEquals(2, ((ViewPager) activity.findViewById(R.id.recommendations_pager)).getCurrentItem());

            AppHarness.showSummary(activity);
            // The button to load new apps stays hidden while the session is running.
            assertFalse(activity.findViewById(R.id.load_new_apps_btn).isShown());
            AppHarness.passSession(activity);
            assertFalse(activity.findViewById(R.id.countdown_timer_container).isShown());
            AppHarness.loadNewApps(activity);
            assertEquals(5, activity.getSession().recommendations.size());
            // The new session shares no title with the first, the pager starts again at page 0,
            // and the session count reaches 2.
            assertTrue(Collections.disjoint(titles(first), titles(activity.getSession())));
            assertEquals(0, ((ViewPager) activity.findViewById(R.id.recommendations_pager)).getCurrentItem());
            assertEquals(2, Utility.getSessionNumber(activity));
        });
    }

    /** When the queue is too short for a new session, a sync fills it first. */
    @Test
    public void loadNewAppsSyncsWhenTheQueueIsShort() throws Exception {
        AppHarness.firstSession(data -> shortSessions(data, 8), (activity, controller) -> {
            Session first = activity.getSession();
            AppHarness.showSummary(activity);
            AppHarness.passSession(activity);
            AppHarness.loadNewApps(activity);
            // The new session can only be active if the sync filled the queue before it was taken.
            assertTrue(activity.getSession().isActive());
            assertTrue(Collections.disjoint(titles(first), titles(activity.getSession())));
        });
    }
}
