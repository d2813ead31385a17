/*
 * Hosts the welcome flow in a ViewPager. Returning users get two pages (welcome back, then a plain
 * page), while new users get four (welcome, tutorial, fake loading, then a plain page). Selecting
 * the last page calls the host's OnWelcomeFlowFinishedListener, which the host must implement and
 * which is cleared on detach. moveNext lets callers advance the flow one page. The adapter decides
 * the page set with Utility.isReturningUser, whereas onPageSelected uses the flag from this
 * fragment's arguments.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.R;
import com.ralneza.util.Utility;

/**
 * Fragment that shows the welcome pager
 */
public class WelcomePagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private static final String ARG_IS_RETURNING_USER = "isReturningUser";
    private boolean mIsReturningUser;
    private ViewPager mViewPager;
    private OnWelcomeFlowFinishedListener mListener;

    public interface OnWelcomeFlowFinishedListener {
        void onWelcomeFlowFinished();
    }

    /**
     * Page made only from the fragment_transparent layout, used as the final page of both flows.
     */
    public static class TransparentFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_transparent, container, false);
        }

    }

    private static class WelcomePagerAdapter extends FragmentStatePagerAdapter {

        final private boolean mIsReturningUser;

        public WelcomePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // Reads the returning-user status from Utility at construction; it does not read it
            // from the fragment's arguments.
            mIsReturningUser = Utility.isReturningUser(context);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;
            // getCount keeps positions within 0 to count-1; any other position would return null.
            switch (position) {
                case 0:
                    item = WelcomeFragment.newInstance(mIsReturningUser);
                    break;
                case 1:
                    // In the two-page returning flow, position 1 is the final page, so it gets the
                    // plain fragment instead of the tutorial.
                    item = mIsReturningUser ? new TransparentFragment() : new TutorialFragment();
                    break;
                case 2:
                    item = new FakeLoadingFragment();
                    break;
                case 3:
                    item = new TransparentFragment();
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            // With 2 pages the last index is 1, and with 4 it is 3, which are the indexes that
            // onPageSelected treats as the end of the flow.
            return mIsReturningUser ? 2 : 4;
        }

    }

    public static WelcomePagerFragment newInstance(boolean isReturningUser) {
        WelcomePagerFragment result = new WelcomePagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_RETURNING_USER, isReturningUser);
        result.setArguments(args);
        return result;
    }

    public WelcomePagerFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnWelcomeFlowFinishedListener) {
            mListener = (OnWelcomeFlowFinishedListener) activity;
        } else {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnWelcomeFlowFinishedListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that page selections after detach do not reach the old activity.
        mListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome_pager, container, false);

        Bundle args = getArguments();
        if (args != null) {
            mIsReturningUser = args.getBoolean(ARG_IS_RETURNING_USER);
        }

        mViewPager = (ViewPager)view.findViewById(R.id.welcome_pager);
        mViewPager.setOnPageChangeListener(this);
        // Pages are nested fragments, so they are managed by the child fragment manager.
        mViewPager.setAdapter(new WelcomePagerAdapter(getActivity(), getChildFragmentManager()));

        return view;
    }

    public void moveNext() {
        // On the last page the index goes past the end, and ViewPager clamps it to the last item.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, a new user reaching index 3, or a returning user reaching index 1, ends the
        // flow; other pages do not.
        boolean finished = (position == 3 ||
                (position == 1 && mIsReturningUser));
        if (mListener != null && finished) {
            mListener.onWelcomeFlowFinished();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
