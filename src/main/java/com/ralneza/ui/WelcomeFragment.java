/*
 * Shows the first pager page, choosing the welcome-back layout or the welcome layout from a
 * boolean argument, and forwards Next button presses to the host's Callback. A screen-view event
 * is logged only once the page is both visible and has a view. If the visibility hint arrives
 * before the view exists, mVisible records it and onActivityCreated logs the event later.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralneza.R;
import com.ralneza.util.Analytics;

/**
 * Fragment that shows the welcome screen, or the welcome back screen for returning users
 */
public class WelcomeFragment extends Fragment implements View.OnClickListener {

    /**
     * The fragment's listener
     */
    public interface Callback {
        /**
         * Callback for 'Next' button pressed
         */
        public void onNextPressed();

        /**
         * Callback for 'Skip' button pressed
         */
        public void onSkipPressed();
    }

    /**
     * Bundle key shared by newInstance and onCreateView.
     */
    private static final String ARG_IS_RETURNING_USER = "isReturningUser";
    private boolean mIsReturningUser;

    /**
     * Listener interface
     */
    private Callback mListener;
    private boolean mVisible;

    
    /**
     * Passes the flag through the arguments Bundle, which the framework restores when it recreates
     * the fragment, unlike constructor parameters.
     */
    public static WelcomeFragment newInstance(boolean isReturningUser) {
        WelcomeFragment result = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_RETURNING_USER, isReturningUser);
        result.setArguments(args);
        return result;
    }
    
    /**
     * Constructor
     */
    public WelcomeFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Callback) {
            mListener = (Callback) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement " + Callback.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        Bundle args = getArguments();
        // Without arguments the flag stays false and the first-time welcome layout is shown.
        if (args != null) {
            mIsReturningUser = args.getBoolean(ARG_IS_RETURNING_USER);
        }

        if (mIsReturningUser) {
            view = inflater.inflate(R.layout.fragment_welcome_back, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_welcome, container, false);
        }

        // Next button
        Button nextButton = (Button) view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before onCreateView; in that case only mVisible is set, and
            // onActivityCreated logs the screen afterwards.
            if (getView() != null) {
                trackScreen();
            }

            mVisible = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mVisible) {
            trackScreen();
        }
    }

    private void trackScreen() {
        // Returning users are logged under the new-session screen, and first-time users under the
        // welcome screen.
        if (mIsReturningUser) {
            Analytics.trackScreen(getActivity(), Analytics.NEW_SESSION_SCREEN);
        } else {
            Analytics.trackScreen(getActivity(), Analytics.WELCOME_SCREEN);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Next button has a case; clicks from other ids do nothing.
        switch (v.getId()) {
            case R.id.next_button:
                mListener.onNextPressed();
                break;
        }
    }

}
