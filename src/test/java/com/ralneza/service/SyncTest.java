package com.ralneza.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.data.AraContract;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.ui.ErrorFragment;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.SessionPagerFragment;
import com.ralneza.util.ModelHelper;
import com.ralneza.util.Utility;

import de.evravio.ara.common.api.SyncRequestRecommendationQueueEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubserver.SyncServer;

/** AraIntentService's sync with the stand-in named by ara.server, as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * A test can leave an activity open. The field lets tearDown destroy it.
     */
    private SyncServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        // This is null when a test fails before it starts an activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * This also asserts that every recommendation carries at least one explanation. Duplicate app
     * ids collapse into one entry.
     */
    private static Set<String> appIds(Session session) {
        Set<String> ids = new HashSet<>();
        for (Recommendation recommendation : session.recommendations) {
            ids.add(recommendation.appId);
            assertTrue(recommendation.explanations.size() > 0);
        }
        return ids;
    }

    /**
     * A count of 5 proves five distinct apps. The empty intersection proves none of them was in
     * the earlier session.
     */
    private static void assertNewFive(Session session, Session before) {
        Set<String> ids = appIds(session);
        assertEquals(5, ids.size());
        ids.retainAll(appIds(before));
        assertTrue(ids.isEmpty());
    }

    private static int rows(Uri uri, String selection) {
        // The selection is passed as raw SQL without arguments.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** A start of MainActivity, run until it shows the session pager or an error screen. */
    private MainActivity start(boolean acceptTerms) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Only the first launch shows the terms button. Restarts pass false.
        if (acceptTerms) {
            activity.findViewById(R.id.accept_terms_button).performClick();
        }
        // runServicesUntil returns false when the condition is never met, which fails the test
        // here.
        assertTrue(AppHarness.runServicesUntil(() -> AppHarness.shown(activity) != null));
        return activity;
    }

    private static void assertError(MainActivity activity, int message) {
        assertTrue(AppHarness.shown(activity) instanceof ErrorFragment);
        assertEquals(activity.getString(message), ((TextView) activity.findViewById(R.id.error_message)).getText().toString());
    }

    @Test
    public void firstSessionIsFiveCatalogueAppsTheDeviceLacksAndARestartReadsThemBackOnce() throws Exception {
        // An installed catalogue app must be left out of the session and reported in
        // installedApps.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.avg";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        controller = AppHarness.startFirstSession();
        MainActivity activity = controller.get();
        // The pager holds one page more than the five recommendations. Another test finds the
        // load-new-apps button on index 5.
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.recommendations_pager)).getAdapter().getCount());
        assertEquals(new HashSet<>(Arrays.asList("com.example.bring", "com.example.cleaner", "com.example.cm",
                "com.example.digihud", "com.example.fast")), appIds(activity.getSession()));
        assertEquals("com.ralneza", server.lastRequest.get("packageName").getAsString());
        assertTrue(server.lastRequest.get("installedApps").toString().contains("\"com.example.avg\""));
        assertEquals(2, Utility.getGroupId(activity));
        assertTrue(de.evravio.ara.common.util.Utility.getShortcutApp(activity).contains("com.example.trapoca"));

        Session first = activity.getSession();
        controller.pause().stop().destroy();
        activity = start(false);
        assertTrue(AppHarness.shown(activity) instanceof SessionPagerFragment);
        assertEquals(appIds(first), appIds(activity.getSession()));
        // Exactly 5 rows show that the restart read the session back without storing it again.
        assertEquals(5, rows(AraContract.RecommendationEntry.CONTENT_URI, "sessionLuid=" + first.luid));
    }

    @Test
    public void aStartAfterTheSessionExpiredReportsItAndBringsFiveNewOnesFirstTheQueuedOnes() throws Exception {
        // The first session lasts 2 seconds so it expires during the test. With 7 queued apps and
        // 5 shown, 2 stay in the queue.
        server.data.addProperty("sessionLength", 2);
        server.data.addProperty("queueSize", 7);
        controller = AppHarness.startFirstSession();
        Session first = controller.get().getSession();
        controller.pause().stop().destroy();
        Set<String> queued = new HashSet<>();
        for (SyncRequestRecommendationQueueEntry entry
                : ModelHelper.buildSyncRequestRecommendationQueue(RuntimeEnvironment.getApplication().getContentResolver())) {
            queued.add(entry.appId);
        }
        assertEquals(2, queued.size());
        // Later sessions last 86400 s, one day, so the new session cannot expire before the
        // assertions.
        server.data.addProperty("sessionLength", 86400);
        // expirationDate is in seconds, hence the division of the millisecond clock.
        assertTrue(AppHarness.waitFor(() -> System.currentTimeMillis() / 1000 > first.expirationDate));

        MainActivity activity = start(false);
        assertTrue(AppHarness.shown(activity) instanceof SessionPagerFragment);
        assertNewFive(activity.getSession(), first);
        assertTrue(appIds(activity.getSession()).containsAll(queued));
        // version equal to versionSentToServer means the expired session's final state reached the
        // server.
        assertEquals(1, rows(AraContract.SessionEntry.CONTENT_URI, "luid=" + first.luid + " AND version=versionSentToServer"));
    }

    @Test
    public void loadingNewAppsOnceTheShownSessionExpiredBringsFiveNewOnes() throws Exception {
        server.data.addProperty("sessionLength", 2);
        controller = AppHarness.startFirstSession();
        MainActivity activity = controller.get();
        Session first = activity.getSession();
        server.data.addProperty("sessionLength", 86400);
        assertTrue(AppHarness.waitFor(() -> !first.isActive()));

        ((ViewPager) activity.findViewById(R.id.recommendations_pager)).setCurrentItem(5, false);
        // The page change takes effect only after the main looper has run.
        AppHarness.idle();
        activity.findViewById(R.id.load_new_apps_btn).performClick();
        // The service sets a new Session object, so identity with the first shows the replacement.
        assertTrue(AppHarness.runServicesUntil(() -> activity.getSession() != first
                && AppHarness.shown(activity) instanceof SessionPagerFragment));
        assertNewFive(activity.getSession(), first);
    }

    @Test
    public void serverDownShowsTheErrorScreenAndItsRetryWorksOnceTheServerIsBack() throws Exception {
        server.stop();
        MainActivity activity = start(true);
        assertError(activity, R.string.error_oops);

        server.start(Integer.parseInt(System.getProperty("ara.server").replaceAll(".*:", "")));
        activity.findViewById(R.id.next_button).performClick();
        assertTrue(AppHarness.runServicesUntil(() -> AppHarness.shown(activity) instanceof SessionPagerFragment));
        assertEquals(5, activity.getSession().recommendations.size());
    }

    @Test
    public void killedVersionShowsTheKillSwitchScreenAlsoAfterARestart() throws Exception {
        // The server demands a minimum version code this build does not reach, so it answers with
        // the kill switch.
        server.data.addProperty("minVersionCode", 63);
        MainActivity activity = start(true);
        assertError(activity, R.string.error_app_version_killed);
        controller.pause().stop().destroy();
        // The killed state must be kept across a restart without the server being asked again. The
        // terms stay hidden, and the button offers an update.
        activity = start(false);
        assertError(activity, R.string.error_app_version_killed);
        assertFalse(activity.findViewById(R.id.terms_container).isShown());
        TextView update = activity.findViewById(R.id.next_button);
        assertTrue(update.isShown());
        assertEquals(activity.getString(R.string.update), update.getText().toString());
    }

    @Test
    public void fewerThanFiveAppsLeftShowTheErrorScreen() throws Exception {
        // Four apps are fewer than the five a session needs.
        server.data.addProperty("queueSize", 4);
        assertError(start(true), R.string.error_oops);
    }
}
