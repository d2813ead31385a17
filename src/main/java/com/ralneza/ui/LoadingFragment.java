/*
 * Shows a loading layout and records a timeout event with the analytics tracker if the fragment
 * stays in front for 10 seconds. The delayed check is posted when the view is created and removed
 * in onPause. So the event is only sent when the view was still in front when the delay ran out.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.util.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingFragment extends Fragment {

    private static final String LOG_TAG = LoadingFragment.class.getSimpleName();

    private Handler mHandler = new Handler();
    private TrackEndlessLoading mRunnable = new TrackEndlessLoading();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each new view, for example after returning from the back stack, posts the check again
        // and restarts the 10-second wait.
        mHandler.postDelayed(mRunnable, 10000); // record timeout error after 10s
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onPause() {

        // Remove the callbacks to avoid tracking a loading timeout once the fragment is paused
        mHandler.removeCallbacks(mRunnable);
        super.onPause();
    }

    private class TrackEndlessLoading implements Runnable {
        @Override
        public void run() {
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached. With no application to reach the
            // tracker, nothing is recorded.
            if (activity != null) {
                try {
                    PacoApplication app = (PacoApplication) activity.getApplication();
                    app.getMixpanel().track(Analytics.ERROR_EVENT, new JSONObject().put("error", "timeout"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        }
    }

}
