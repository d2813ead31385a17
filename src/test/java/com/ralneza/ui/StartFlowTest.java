package com.ralneza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The first start: the terms gate, loading after the terms, and the welcome flow.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    private static View view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void firstRunShowsTheTermsAndRejectClosesTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertTrue(view(activity, R.id.terms_container).isShown());
        View accept = view(activity, R.id.accept_terms_button);
        View reject = view(activity, R.id.reject_terms_button);
        // A width above 0 shows the buttons were laid out, not just marked visible.
        assertTrue(accept.isShown() && accept.getWidth() > 0 && reject.isShown() && reject.getWidth() > 0);

        reject.performClick();
        // ButterKnife's click debouncing is shared by all views until the main thread runs again.
        AppHarness.idle();
        // Rejecting closes the app without storing the acceptance.
        assertTrue(activity.isFinishing());
        assertFalse(Utility.userHasAcceptedTerms(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void acceptHidesTheTermsStartsLoadingAndALaterStartSkipsThem() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        view(activity, R.id.accept_terms_button).performClick();

        assertEquals(View.GONE, view(activity, R.id.terms_container).getVisibility());
        assertTrue(view(activity, R.id.loading_progressbar).isShown());
        // No session is stored yet, so the loader's empty result starts the collection and the sync.
        AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        List<String> started = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent, so the loop empties the queue. Four services
        // start, and one of them is the sync.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started.add(intent.getComponent().getClassName() + " " + intent.getAction());
        }
        assertTrue(started.toString(), started.contains("com.ralneza.service.AraIntentService com.ralneza.service.action.SYNC"));
        assertEquals(4, started.size());
        controller.pause().stop().destroy();

        // The acceptance is stored, so a second start skips the terms.
        ActivityController<MainActivity> later = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.GONE, view(later.get(), R.id.terms_container).getVisibility());
        later.pause().stop().destroy();
    }

    /** The welcome pager's page in front: the pager marks only that one visible to the user. */
    private static Fragment currentPage(MainActivity activity) {
        Fragment welcome = activity.getSupportFragmentManager().findFragmentById(R.id.welcome_fragment);
        for (Fragment page : welcome.getChildFragmentManager().getFragments()) {
            // The fragment list can contain nulls, so those are skipped.
            if (page != null && page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void aNewUserWalksThroughWelcomeTutorialAndLoading() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) view(activity, R.id.welcome_pager);

        assertEquals(0, pager.getCurrentItem());
        currentPage(activity).getView().findViewById(R.id.next_button).performClick();
        AppHarness.idle();
        assertEquals(1, pager.getCurrentItem());
        Fragment tutorial = currentPage(activity);
        assertTrue(tutorial instanceof TutorialFragment);
        // The tutorial's animation must be running once its page is in front.
        assertNotNull(tutorial.getView().findViewById(R.id.screen_sw).getAnimation());

        tutorial.getView().findViewById(R.id.next_button).performClick();
        AppHarness.idle();
        Fragment loading = currentPage(activity);
        assertTrue(loading instanceof FakeLoadingFragment);
        TextView text = (TextView) loading.getView().findViewById(R.id.loading_progress_text);
        View start = loading.getView().findViewById(R.id.next_button);
        assertEquals(activity.getString(R.string.analysing_your_apps), text.getText().toString());
        // The start button stays hidden until the countdown ends.
        assertFalse(start.isShown());

        // After 1600 ms the text moves on. A further 3100 ms, 4700 ms in all, reaches the ready
        // text only if swiping and pausing did not restart the countdown.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(activity.getString(R.string.generating_recommendations), text.getText().toString());
        // Swiped away and back, then the app paused and resumed: the countdown goes on from where it was.
        pager.setCurrentItem(1, false);
        AppHarness.idle();
        pager.setCurrentItem(2, false);
        AppHarness.idle();
        assertEquals(activity.getString(R.string.generating_recommendations), text.getText().toString());
        controller.pause().resume();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(activity.getString(R.string.ready_for_apps), text.getText().toString());
        assertTrue(start.isShown());

        start.performClick();
        AppHarness.idle();
        // Finishing removes the welcome fragment and marks the user as returning.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_fragment));
        assertTrue(Utility.isReturningUser(activity));
        controller.pause().stop().destroy();
    }

    @Test
    public void skipClosesTheFlowAndAReturningUserSeesWelcomeBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its text, "Skip".
        currentPage(controller.get()).getView().findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        AppHarness.idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.welcome_fragment));
        controller.pause().stop().destroy();

        // Storing isReturningUser directly gives the returning flow. Its pager has only two pages.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isReturningUser", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Fragment welcomeBack = currentPage(activity);
        assertNotNull(welcomeBack.getView().findViewById(R.id.next_button));
        assertEquals(2, ((ViewPager) view(activity, R.id.welcome_pager)).getAdapter().getCount());

        welcomeBack.getView().findViewById(R.id.next_button).performClick();
        AppHarness.idle();
        // The welcome-back next button closes the flow at once.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.welcome_fragment));
        controller.pause().stop().destroy();
    }
}
