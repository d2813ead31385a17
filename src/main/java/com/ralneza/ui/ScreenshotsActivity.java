package com.ralneza.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralneza.R;

import java.util.ArrayList;

public class ScreenshotsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshots);

        // If a "screenshots" extra is missing, getStringArrayList returns null and getCount then
        // throws. With no extras at all, the pager is simply empty.
        ArrayList<String> screenshots = new ArrayList<String>();
        // handle arguments
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            screenshots = extras.getStringArrayList("screenshots");

        // Instantiate a ViewPager.
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        // Instantiate a PagerAdapter.
        FragmentStatePagerAdapter pagerAdapter = new GalleryPagerAdapter(getFragmentManager(), screenshots);
        pager.setAdapter(pagerAdapter);
    }

    /**
     * A simple pager adapter that represents one fragment per screenshot, in sequence.
     */
    private static class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> mScreenshots;

        public GalleryPagerAdapter(FragmentManager fm, ArrayList<String> screenshots) {
            super(fm);
            mScreenshots = screenshots;
        }

        /** Returns the fragment to display for that page. */
        @Override
        public Fragment getItem(int position) {
            return ScreenshotFragment.newInstance(mScreenshots.get(position));
        }

        /**
         * Returns the number of pages available.
         */
        @Override
        public int getCount() {
            return mScreenshots.size();
        }
    }
}
