package com.ralneza.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoteCountDownTimerTest {

    /**
     * Each log entry under the timer's class name counts as one tick.
     */
    private static int counted() {
        return ShadowLog.getLogsForTag(RemoteCountDownTimer.class.getName()).size();
    }

    /** Built from a layout's attributes, it counts while in its window and stops once taken out. */
    @Test
    public void countsOnlyWhileInItsWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteCountDownTimer timer = new RemoteCountDownTimer(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(timer);
        // Three seconds of looper time must give at least two ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int counted = counted();
        assertTrue(counted >= 2);

        ((ViewGroup) timer.getParent()).removeView(timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once the timer is out of its window, three more seconds add no tick.
        assertEquals(counted, counted());
    }
}
