/*
 * Lists expired recommendations, newest session first, loaded by a CursorLoader on the expired
 * recommendation content URI. Each finished load turns the cursor into a list of maps and replaces
 * the list adapter with a new one. It then hides the progress bar and shows either the list or the
 * empty-history label.
 */
package com.ralneza.ui;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.ralneza.R;
import com.ralneza.adapters.HistoryArrayAdapter;
import com.ralneza.data.AraContract;
import com.ralneza.util.Analytics;
import com.ralneza.util.DbUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryActivity extends ListActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private HistoryArrayAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getListView().setDrawSelectorOnTop(true);
        // Loader id 0 is the only one used here. After a recreation, initLoader reuses the
        // existing loader and its last result instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackScreen(this, "History");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, AraContract.ExpiredRecommendationEntry.CONTENT_URI,
                null, null, null, AraContract.ExpiredRecommendationEntry.SESSION_DATE + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        ArrayList<HashMap<String, Object>> listRecommendations =
                DbUtility.listExpiredRecommendationsToArrayList(data);
        // A new adapter is built for every load, so each delivered cursor fully replaces the rows
        // on screen.
        mAdapter = new HistoryArrayAdapter(this, 0, listRecommendations);
        setListAdapter(mAdapter);
        findViewById(R.id.loading_progressbar).setVisibility(View.GONE);
        if (listRecommendations.size() > 0) {
            findViewById(R.id.no_history_label).setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_history_label).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // don't do anything
    }

}
