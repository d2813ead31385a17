package com.ralneza.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;

import java.util.ArrayList;

/**
 * Provides the content for the view pager where each page is the page
 * for one recommendation or the final summary page.
 */
public class SessionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     *  The recommendations to display with this adapter.
     */
    private final ArrayList<Recommendation> mRecommendations;

    /**
     * Keeps the session's own list rather than a copy, so pages are built from whatever that list
     * holds when the pager asks for them.
     */
    public SessionPagerAdapter(FragmentManager fm, Session session) {
        super(fm);
        this.mRecommendations = session.recommendations;
    }

    /**
     * Pages below the list size are recommendations and the page after them is the summary. The
     * number passed on is one-based, so position 0 is shown as recommendation 1.
     */
    @Override
    public Fragment getItem(int position) {
        // Simply return a RecommendationFragment (first pages)
        // or a SummaryFragment (final page)
        return position < mRecommendations.size()
                ? RecommendationFragment.newInstance(mRecommendations.get(position).appId, position + 1)
                : new SummaryFragment();
    }

    @Override
    public int getCount() {
        // With no recommendations there are no pages at all, not even the summary. With three
        // recommendations there are four pages, and index 3 is the summary.
        int pageCount = mRecommendations.size();
        if (pageCount != 0) {
            // If there s at least one recommendation, add one more page for the summary
            pageCount ++;
        }
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
