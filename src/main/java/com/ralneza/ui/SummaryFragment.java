/*
 * Summary page of a session: it shows the session's first five recommendations as tappable tiles,
 * counts down to the session's expiry and offers buttons to load new apps, grant usage-stats
 * access and shorten the wait through a shortcut app. The host activity must provide the session
 * through SessionProvider and receive button actions through Callback. The grid is built once the
 * activity exists, the countdown runs from onStart to onStop, and the improve and shorten-time
 * buttons are re-evaluated on every resume. Tile taps go to the application bus as a
 * ShowRecommendationEvent carrying the tile position.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.events.ShowRecommendationEvent;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.util.Analytics;
import com.ralneza.util.Utility;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.evravio.ara.common.AraApplication;
import de.evravio.ara.common.api.SyncRequestSessionShortcut;
import de.evravio.ara.common.api.SyncResponseSessionShortcutIncentivizedInstall;

public class SummaryFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = SummaryFragment.class.getName();

    private static final int MAX_RECOMMENDATIONS = 5;

    private Session mSession;
    private Callback mListener;
    private CountDownTimer mCountDownTimer;
    /**
     * Built lazily from the session's shortcut JSON by showOrHideShortenTimeButton and handed on
     * when the shorten-time button is clicked; stays null when the session has no
     * incentivized-install shortcut.
     */
    private Recommendation mShortcutApp;

    @InjectView(R.id.timer) TextView mTimerTextView;

    @InjectView(R.id.countdown_timer_container) View mCountdownTimerContainer;

    @InjectView(R.id.new_apps_available_container) View mNewAppsAvailable;

    @InjectView(R.id.improve_button) Button mImproveButton;

    @InjectView(R.id.shorten_time_button) Button mShortenTimeButton;

    @InjectView(R.id.suggestions) LinearLayout mRecommendationsGrid;

    /**
     * Implemented by the host activity; onAttach rejects any activity that does not implement it.
     */
    public interface Callback {
        void onSummaryFragmentButtonClicked(int buttonId);

        void onShortenTimeButtonClicked(Recommendation shortcutApp);

        void onCancelShortenTimeEvent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Callback)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + Callback.class.getSimpleName());
        } else {
            mListener = (Callback) activity;
        }

        if (!(activity instanceof SessionProvider)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + SessionProvider.class.getSimpleName());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary, container, false);

        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The session must be read here, before buildRecommendationsGrid and onStart, which both
        // use mSession.
        mSession = ((SessionProvider) getActivity()).getSession();
        buildRecommendationsGrid();
    }

    private void showOrHideImproveButton() {
        // Below Lollipop the button keeps the visibility from the layout. On Lollipop and later it
        // shows only when the usage-stats settings screen exists, access is not granted and the
        // session number is above 1; showing it also stores false for the last-session permission
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utility.usageStatsActivityExists(getActivity())
                    && !Utility.isUsageStatsPermissionGranted(getActivity())
                    && Utility.getSessionNumber(getActivity()) > 1) {
                mImproveButton.setVisibility(View.VISIBLE);
                Utility.setStatsPermissionGrantedLastSession(getActivity(), false);
            } else {
                mImproveButton.setVisibility(View.GONE);
            }
        }
    }

    private void showOrHideShortenTimeButton() {
        // The button may show on Lollipop and later only with usage-stats access granted, or on
        // any older version, and in both cases only while the new-apps container is hidden;
        // otherwise it is hidden.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (Utility.usageStatsActivityExists(getActivity())
                && Utility.isUsageStatsPermissionGranted(getActivity()))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && mNewAppsAvailable.getVisibility() != View.VISIBLE) {
            // The shortcut app is parsed once and cached; the button shows whenever there is one,
            // also in a view built again later.
            if (mShortcutApp == null) {
                String jsonApp = mSession.jsonShortcutApp;
                if (!"".equals(jsonApp)) {
                    SyncRequestSessionShortcut sessionShortcut = de.evravio.ara.common.util.Utility.sGson.fromJson(jsonApp, new TypeToken<SyncRequestSessionShortcut>() {
                    }.getType());
                    // Only a shortcut whose type is the incentivized-install response becomes a
                    // Recommendation; its inner json supplies the package name, title, icon,
                    // category and tracking link.
                    if ("SyncResponseSessionShortcutIncentivizedInstall".equals(sessionShortcut.shortcutType)) {
                        SyncResponseSessionShortcutIncentivizedInstall shortcutApp = de.evravio.ara.common.util.Utility.sGson.fromJson(sessionShortcut.json, new TypeToken<SyncResponseSessionShortcutIncentivizedInstall>() {
                        }.getType());
                        mShortcutApp = new Recommendation();
                        mShortcutApp.appId = shortcutApp.packageName;
                        mShortcutApp.title = shortcutApp.title;
                        mShortcutApp.iconUrl120dp = shortcutApp.iconPath120;
                        mShortcutApp.categoryName = shortcutApp.gpCategory;
                        mShortcutApp.trackingUrl = shortcutApp.trackingLink;
                    }
                }
            }
            // With no shortcut app, the button's visibility is left as it was.
            if (mShortcutApp != null) {
                mShortenTimeButton.setVisibility(View.VISIBLE);
            }
        } else {
            mShortenTimeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d("session", "onStart summary screen");

        // expirationDate is in seconds; multiplying by 1000L keeps the arithmetic in long. An
        // expiry of 100 s checked at 40_000 ms gives 60_000 ms, a one-minute countdown ticking
        // each second; zero or less means the session has already expired.
        long millis = mSession.expirationDate * 1000L - System.currentTimeMillis();
        if (millis <= 0) {
            showNewAppsAvailableButton();
        } else {
            mCountDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTimerTextView.setText(Utility.getTimeLeftAsFormattedString(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    showNewAppsAvailableButton();
                }
            }.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.d("session", "onDestroyView summary screen");
    }

    @Override
    public void onResume() {
        super.onResume();
        showOrHideImproveButton();
        showOrHideShortenTimeButton();
    }

    @Override
    public void onStop() {
        // Cancelling stops ticks while the page is stopped; onStart creates a fresh timer from the
        // current time, so the display stays correct after a restart.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        super.onStop();
    }

    @Override
    public void onDetach() {
        // onClick checks mListener for null, so tile taps after detaching are ignored.
        mListener = null;

        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Each time the page becomes visible it reports page 6 to updateMaxPageSeen and logs a
            // screen view.
            Utility.updateMaxPageSeen(getActivity(), 6);
            Analytics.trackScreen(getActivity(), Analytics.SUMMARY_SCREEN);
        }
    }

    @OnClick(R.id.load_new_apps_btn)
    public void loadNewAppsButtonClicked() {
        ((AraApplication) getActivity().getApplication()).getMixpanel().track(Analytics.REFRESH_APPS_ACTION, null);
        Utility.resetMaxPageSeen(getActivity());
        mListener.onSummaryFragmentButtonClicked(R.id.load_new_apps_btn);
    }

    @OnClick(R.id.improve_button)
    public void improveButtonClicked() {
        mListener.onSummaryFragmentButtonClicked(R.id.improve_button);
    }

    @OnClick(R.id.shorten_time_button)
    public void shortenTimeButtonClicked() {
        // Passes the shortcut app that showOrHideShortenTimeButton built from the session.
        mListener.onShortenTimeButtonClicked(mShortcutApp);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The tag is the tile's position, 0 to 4, set in buildRecommendationsGrid, and matches
            // the index in the session's recommendations.
            Integer position = (Integer) view.getTag();
            PacoApplication.getBus().post(new ShowRecommendationEvent(position));
            if (isAdded()) {
                Analytics.trackAction(getActivity(), Analytics.REVIEW_APP_ACTION, String.valueOf(position));
            }
        }
    }

    /**
     * Once this container is visible, later calls to showOrHideShortenTimeButton keep the
     * shorten-time button hidden as well.
     */
    private void showNewAppsAvailableButton() {
        mCountdownTimerContainer.setVisibility(View.GONE);
        mNewAppsAvailable.setVisibility(View.VISIBLE);
        mShortenTimeButton.setVisibility(View.GONE);
    }

    /**
     * Uses recommendations 0 and 1 for a two-tile row and 2 to 4 for a three-tile row, so the
     * session needs at least five; get throws otherwise. Tiles are tagged 0 to 4 in that order for
     * onClick.
     */
    private void buildRecommendationsGrid() {
        View row = null;
        int counter = 0;

        // First row: two tiles
        for (int i = 0; i < 2; i++) {

            Recommendation rec = mSession.recommendations.get(i);
            String appName = rec.title;
            String appIconUrl = rec.iconUrl120dp;
            int textViewId;
            int imageViewId;
            int tileId;
            ImageView tileBackground;

            switch (i) {
                case 0:
                    textViewId = R.id.app_name1;
                    imageViewId = R.id.app_icon1;
                    tileId = R.id.tile1;

                    // Each row is inflated at its first tile, and the following tiles look up
                    // their views in that same row, so the loop must start at case 0.
                    row = View.inflate(getActivity(), R.layout.row_two_tiles, null);

                    tileBackground = (ImageView) row.findViewById(R.id.back_1);
                    break;
                default:
                    textViewId = R.id.app_name2;
                    imageViewId = R.id.app_icon2;
                    tileId = R.id.tile2;
                    // Text, icon and tile ids repeat in each row, but each background has its own
                    // id, back_1 to back_5.
                    tileBackground = (ImageView) row.findViewById(R.id.back_2);
                    break;
            }

            int dominantColor = rec.dominantIconColor;
            // Rebuilding the color from its red, green and blue parts drops the alpha, so
            // 0x80336699 becomes the opaque 0xFF336699.
            dominantColor = Color.rgb(Color.red(dominantColor),
                    Color.green(dominantColor),
                    Color.blue(dominantColor));
            Picasso.with(getActivity()).load(Utility.getBackgroundDrawableForColor(dominantColor))
                    .into(tileBackground);

            TextView textView = (TextView) row.findViewById(textViewId);
            textView.setText(appName);

            Picasso.with(getActivity())
                    .load(Utility.getDrawableForUrl(getActivity(), appIconUrl, R.drawable.icon_placeholder))
                    .into((ImageView) row.findViewById(imageViewId));

            FrameLayout tile = (FrameLayout) row.findViewById(tileId);
            // Post-increment tags the first tile 0 and the second 1; the second row continues the
            // count from 2.
            tile.setTag(counter++);
            tile.setOnClickListener(this);
        }

        mRecommendationsGrid.addView(row);

        // Second row: three tiles
        for (int i = 0; i < 3; i++) {
            Recommendation rec = mSession.recommendations.get(i + 2);
            String appName = rec.title;
            String appIconUrl = rec.iconUrl120dp;
            int textViewId;
            int imageViewId;
            int tileId;
            ImageView tileBackground;

            switch (i) {
                case 0:
                    textViewId = R.id.app_name1;
                    imageViewId = R.id.app_icon1;
                    tileId = R.id.tile1;

                    row = View.inflate(getActivity(), R.layout.row_three_tiles, null);

                    tileBackground = (ImageView) row.findViewById(R.id.back_3);
                    break;
                case 1:
                    textViewId = R.id.app_name2;
                    imageViewId = R.id.app_icon2;
                    tileId = R.id.tile2;

                    tileBackground = (ImageView) row.findViewById(R.id.back_4);
                    break;
                default:
                    textViewId = R.id.app_name3;
                    imageViewId = R.id.app_icon3;
                    tileId = R.id.tile3;

                    tileBackground = (ImageView) row.findViewById(R.id.back_5);
                    break;
            }

            int dominantColor = rec.dominantIconColor;
            dominantColor = Color.rgb(Color.red(dominantColor),
                    Color.green(dominantColor),
                    Color.blue(dominantColor));
            Picasso.with(getActivity()).load(Utility.getBackgroundDrawableForColor(dominantColor))
                    .into(tileBackground);

            TextView textView = (TextView) row.findViewById(textViewId);
            textView.setText(appName);

            Picasso.with(getActivity())
                    .load(Utility.getDrawableForUrl(getActivity(), appIconUrl, R.drawable.icon_placeholder))
                    .into((ImageView) row.findViewById(imageViewId));

            FrameLayout tile = (FrameLayout) row.findViewById(tileId);
            tile.setTag(counter++);
            tile.setOnClickListener(this);
        }

        mRecommendationsGrid.addView(row);
    }
}
