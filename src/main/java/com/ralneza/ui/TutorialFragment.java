/*
 * Plays a looping demo in which a panel grows from zero width to the phone-screen width while a
 * finger image slides left by the same distance. The panel and finger are hidden at the end of
 * each cycle, and on each repeat the two panels swap colors. The animation starts the first time
 * the page is shown to the user. That path runs through launchAnimation, which resets the colors,
 * and then expand, which measures the panel, configures the shared Animation and starts it. The
 * host activity must implement Callback, which receives Next button presses, and the animation is
 * cancelled when the fragment is destroyed.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralneza.R;
import com.ralneza.util.Analytics;

/**
 * Fragment that shows an animation demonstrating the scrolling action
 */
public class TutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * The fragment's listener
     */
    public interface Callback {
        /**
         * Callback for 'Next' button pressed
         */
        public void onNextPressed();
    }

    /**
     * Milliseconds: the swipe phase lasts 2000 ms, and 1000 ms is used as the animation's start
     * offset in expand.
     */
    private static final int TIME_SWIPE_LEFT = 2000;
    private static final int TIME_SWIPE_RIGHT = 1000;
    /**
     * Phone-screen size in dp, converted to pixels with the display density; for example, 109 dp
     * at density 2.0 gives 218 px.
     */
    private static final int PHONE_SCREEN_IMAGE_WIDTH = 109;
    private static final int PHONE_SCREEN_IMAGE_HEIGHT = 194;

    /**
     * Listener interface
     */
    private Callback mListener;

    private ImageView mFinger;
    private LinearLayout mColorChangingPanel;
    private LinearLayout mAnimatedPanel;

    /**
     * Alternates between 1 and 0 on each repeat to decide which panel gets which of the two
     * colors.
     */
    private int mAlternateScreen;
    /**
     * Pixel distance the finger travels left in one cycle, derived from the phone-screen width.
     */
    private int mScrollFinger;
    /**
     * Measured pixel width that the animated panel grows to, set by expand before the animation
     * starts.
     */
    private int mTargetWidth;

    /**
     * A single instance is shared by expand, setUserVisibleHint (through isInitialized) and
     * onDestroy.
     */
    private Animation mPhoneAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // On the final frame the panel and finger are hidden; onAnimationRepeat shows them
            // again with the width reset to 0.
            if (interpolatedTime == 1) {
                mAnimatedPanel.setVisibility(View.GONE);
                mFinger.setVisibility(View.INVISIBLE);
            } else {
                // Width grows linearly with time; for example, a target of 218 px at an
                // interpolated time of 0.5 gives 109 px.
                mAnimatedPanel.getLayoutParams().width = (int)(mTargetWidth * interpolatedTime);
            }
            // Changes to the layout params take effect only after a new layout pass.
            mAnimatedPanel.requestLayout();
            // The finger moves left in step with the panel's growth and reaches -mScrollFinger at
            // the end of the cycle.
            mFinger.setTranslationX(-mScrollFinger * interpolatedTime);
        }
    };

    /**
     * Constructor
     */
    public TutorialFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching fails with ClassCastException unless the host implements Callback, so
        // mListener is non-null once the fragment is attached.
        if (activity instanceof Callback) {
            mListener = (Callback) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Uses the same dp-to-pixel conversion as the width that expand measures, so the finger's
        // travel matches the panel's full width.
        mScrollFinger = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                PHONE_SCREEN_IMAGE_WIDTH,
                getResources().getDisplayMetrics());
        mFinger = (ImageView) view.findViewById(R.id.finger);
        mAnimatedPanel = (LinearLayout) view.findViewById(R.id.screen_sw);
        mColorChangingPanel = (LinearLayout) view.findViewById(R.id.screen_base);

        // Next button
        Button nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPhoneAnimation != null) {
            // Stops the infinite loop so its callbacks stop updating this fragment's views.
            mPhoneAnimation.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.trackScreen(getActivity(), Analytics.TUTORIAL_SCREEN);
            // Launches the animation only if it has not been initialized yet, so later visits to
            // the page do not set it up again.
            if (!mPhoneAnimation.isInitialized()) {
                launchAnimation();
            }
        }
    }

    public void launchAnimation() {
        // Starts the toggle at 1, so the first repeat takes the else branch and swaps the colors
        // set below.
        mAlternateScreen = 1;

        // The views and resources are touched here only while the fragment is added.
        if (isAdded()) {
            // This starting color pair is the same one the repeat handler applies when the toggle
            // is 0.
            mColorChangingPanel.setBackgroundColor(getResources().getColor(R.color.paco_blue));
            mAnimatedPanel.setBackgroundColor(getResources().getColor(R.color.paco_green));
            mAnimatedPanel.setVisibility(View.GONE);
            mAnimatedPanel.requestLayout();
        }
        expand(mAnimatedPanel);
    }

    public void expand(final View panel) {
        final Resources resources = getResources();
        final int pixelsHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PHONE_SCREEN_IMAGE_HEIGHT,
                resources.getDisplayMetrics());
        final int pixelsWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PHONE_SCREEN_IMAGE_WIDTH,
                resources.getDisplayMetrics());
        // EXACTLY specs force the measurement to the phone-screen pixel size, so mTargetWidth
        // takes that width whatever the layout params hold.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pixelsWidth,
                View.MeasureSpec.EXACTLY);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(pixelsHeight,
                View.MeasureSpec.EXACTLY);
        panel.measure(widthMeasureSpec, heightMeasureSpec);
        mTargetWidth = panel.getMeasuredWidth();
        // The panel starts collapsed so the first frame grows it from zero width.
        panel.getLayoutParams().width = 0;
        panel.setVisibility(View.VISIBLE);
        // Each cycle runs 2000 ms after a 1000 ms offset, restarting from the beginning
        // indefinitely.
        mPhoneAnimation.setDuration(TIME_SWIPE_LEFT);
        mPhoneAnimation.setRepeatCount(Animation.INFINITE);
        mPhoneAnimation.setRepeatMode(Animation.RESTART);
        mPhoneAnimation.setStartOffset(TIME_SWIPE_RIGHT);
        mPhoneAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {
                mFinger.setVisibility(View.VISIBLE);
                if (mAlternateScreen == 0) {
                    mAnimatedPanel.setBackgroundColor(resources.getColor(R.color.paco_green));
                    mColorChangingPanel.setBackgroundColor(resources.getColor(R.color.paco_blue));
                    mAlternateScreen = 1;
                } else {
                    mAnimatedPanel.setBackgroundColor(resources.getColor(R.color.paco_blue));
                    mColorChangingPanel.setBackgroundColor(resources.getColor(R.color.paco_green));
                    mAlternateScreen = 0;
                }
                panel.getLayoutParams().width = 0;
                panel.setVisibility(View.VISIBLE);
            }
        });
        panel.startAnimation(mPhoneAnimation);
    }

    @Override
    public void onClick(View view) {
        mListener.onNextPressed();
    }
}
