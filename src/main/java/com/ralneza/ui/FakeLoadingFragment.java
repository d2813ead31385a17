/*
 * Runs a timed loading screen whose remaining time lives in mMillisInFuture. That value survives
 * configuration changes through the instance state and fresh starts through the default shared
 * preferences. The countdown runs only while the fragment is resumed and its page is visible.
 * onResume and setUserVisibleHint start it, and onPause and a hidden page cancel it. Each tick
 * writes the time left back, and at zero the text changes, the frame animation stops and the next
 * button appears. The button's click goes to the host activity's Callback.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.R;
import com.ralneza.util.Analytics;

public class FakeLoadingFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_FAKE_LOADING_MILLIS = "fakeLoadingMillis";
    private static final String LOG_TAG = FakeLoadingFragment.class.getSimpleName();

    private Callback mListener;
    private CountDownTimer mFakeLoadingTimer;
    /**
     * Milliseconds left on the countdown; 0 means loading is over and the ready state is shown.
     */
    private long mMillisInFuture;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callback)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + Callback.class.getSimpleName());
        }
        mListener = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fake_loading, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh creation reads the time saved by the last onPause, so leaving halfway and
        // returning continues from there. A recreated fragment uses its bundle instead.
        if (savedInstanceState == null) {
            mMillisInFuture = restoreFakeLoadingTimer();
        } else {
            mMillisInFuture = savedInstanceState.getLong(KEY_FAKE_LOADING_MILLIS);
        }

        View view = getView();
        final TextView loadingTextView = (TextView) view.findViewById(R.id.loading_progress_text);
        final Button nextButton = (Button) view.findViewById(R.id.next_button);
        final ImageView fakeLoadingImage = (ImageView) view.findViewById(R.id.fake_loading_image);
        fakeLoadingImage.setBackgroundResource(R.drawable.fake_loading_animation);
        final AnimationDrawable frameAnimation = (AnimationDrawable) fakeLoadingImage.getBackground();
        nextButton.setOnClickListener(this);

        // With no time left, the finished state is drawn at once and the animation never starts,
        // so the first frame is shown as a still image.
        if (mMillisInFuture == 0) {
            loadingTextView.setText(R.string.ready_for_apps);
            nextButton.setVisibility(View.VISIBLE);
            fakeLoadingImage.setImageDrawable(getResources().getDrawable(R.drawable.load_ani_1));
        } else {

            frameAnimation.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause dropped the timer, so a page that is still in front goes on from the time left.
        if (getUserVisibleHint()) {
            startFakeLoadingTimer();
        }
    }

    @Override
    public void onPause() {
        // Saving before cancelling keeps the value from the last tick. After onFinish this writes
        // 0, so later visits open directly in the ready state.
        saveFakeLoadingTimer(mMillisInFuture);
        if (mFakeLoadingTimer != null) {
            mFakeLoadingTimer.cancel();
            mFakeLoadingTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(KEY_FAKE_LOADING_MILLIS, mMillisInFuture);
    }

    private void saveFakeLoadingTimer(long millisInFuture) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        sharedPreferences.edit().putLong(KEY_FAKE_LOADING_MILLIS, millisInFuture).apply();
    }

    private long restoreFakeLoadingTimer() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        // 4500ms is used only when no value has been saved yet.
        return sharedPreferences.getLong(KEY_FAKE_LOADING_MILLIS, 4500);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startFakeLoadingTimer();
            Analytics.trackScreen(getActivity(), Analytics.ANALYZING_SCREEN);
        } else if (mFakeLoadingTimer != null) {
            // A page swiped away stops counting; it goes on from the time left when it is back.
            mFakeLoadingTimer.cancel();
            mFakeLoadingTimer = null;
        }
    }

    /**
     * Builds the timer from the time left and starts it, unless it already runs, nothing is left
     * or the page is not resumed yet (onResume starts it then). With ticks every 1.5s and the
     * default 4500ms, the text switches from analysing to generating once under 3000ms remain.
     */
    private void startFakeLoadingTimer() {
        // isResumed fails while the fragment is not yet resumed; onResume calls this again, so a
        // hint that arrives early is not lost.
        if (mMillisInFuture <= 0 || mFakeLoadingTimer != null || !isResumed()) {
            return;
        }
        View view = getView();
        final TextView loadingTextView = (TextView) view.findViewById(R.id.loading_progress_text);
        final Button nextButton = (Button) view.findViewById(R.id.next_button);
        final AnimationDrawable frameAnimation =
                (AnimationDrawable) view.findViewById(R.id.fake_loading_image).getBackground();
        // The timer starts from the time left, not the full 4500ms, so a countdown stopped with
        // 2000ms left runs only those 2000ms.
        mFakeLoadingTimer = new CountDownTimer(mMillisInFuture, 1500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Storing each tick lets onPause and onSaveInstanceState record how far the
                // countdown got.
                mMillisInFuture = millisUntilFinished;
                if (millisUntilFinished > 3000) {
                    loadingTextView.setText(R.string.analysing_your_apps);
                } else if (millisUntilFinished > 0) {
                    loadingTextView.setText(R.string.generating_recommendations);
                }
            }

            @Override
            public void onFinish() {
                // Zero makes later startFakeLoadingTimer calls return early, so the countdown
                // never restarts after finishing.
                mMillisInFuture = 0;
                loadingTextView.setText(R.string.ready_for_apps);
                nextButton.setVisibility(View.VISIBLE);
                frameAnimation.stop();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // The button is only visible in the finished state, so this fires after loading is done.
        mListener.onStartPressed();
    }

    public interface Callback {
        public void onStartPressed();
    }

}
