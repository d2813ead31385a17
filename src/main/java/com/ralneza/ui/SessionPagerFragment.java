/*
 * Shows the current session's recommendations in a ViewPager with a row of circle page indicators,
 * and records what the user does with each recommendation. The hosting activity supplies the
 * session through SessionProvider and must implement OnSessionStateChanged, which onAttach checks.
 * The pager adapter is built in onActivityCreated, and the page saved in mPageToShow is restored
 * in onStart. Between onResume and onPause the fragment is registered on the application bus. Its
 * subscriber methods raise counters on the matching Recommendation, fill per-position
 * InstallContext entries and set a change flag. onPause uses that flag to update the session's
 * version and hand the session to the listener.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.events.AppOpenedEvent;
import com.ralneza.events.DescriptionOpenedEvent;
import com.ralneza.events.InstallClickedEvent;
import com.ralneza.events.RecommendationSeenEvent;
import com.ralneza.events.ScreenshotOpenedEvent;
import com.ralneza.events.ShowRecommendationEvent;
import com.ralneza.model.InstallContext;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.util.OpacityCalculator;
import com.ralneza.util.Utility;
import com.squareup.otto.Subscribe;

import de.evravio.ara.common.tracking.service.TrackingService;

import java.util.Iterator;

import org.json.JSONException;

/**
 * Displays one list of recommendations in a view pager.
 * Listens for UI events and saves them into the corresponding Recommendation
 * object inside the current Session.
 * Once any change is performed to the session, the callback onSessionStateChanged(session)
 * in the Activity is called.
 */
public class SessionPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Tag for the error log written when building the install tracking properties fails.
     */
    private static final String LOG_TAG = SessionPagerFragment.class.getSimpleName();

    /**
     * The current page in the view pager to be displayed.
     */
    private static final String ARG_PAGE_TO_SHOW = "pageToShow";
    /**
     * Set in onCreate from the arguments or the saved state, updated by onPageSelected and saved
     * again in onSaveInstanceState, so the shown page survives the fragment being recreated.
     */
    private int mPageToShow;

    /**
     * Actions that are recorded in the InstallContext of a recommendation.
     */
    private static final int EVENT_DESCRIPTION_OPENED = 1;
    private static final int EVENT_SCREENSHOT_OPENED = 2;
    private static final int EVENT_INSTALL = 2;

    /**
     * Set by the bus handlers that change a Recommendation counter; read and cleared in onPause.
     */
    private boolean mSessionStateChanged;
    private ViewPager mViewPager;
    private SessionPagerAdapter mPagerAdapter;
    private OnSessionStateChanged mListener;




    /**
     * View ids of the page indicators following the first circle.
     *
     */
    private int[] mCircleResources = {
            R.id.secondCircle,
            R.id.thirdCircle,
            R.id.forthCircle,
            R.id.fifthCircle,
            R.id.square
    };

    /**
     * One lazily created InstallContext per slot. These live only in this fragment, not in the
     * Session, so they are lost when the fragment is recreated.
     */
    private InstallContext [] mInstallContexts = new InstallContext[PacoApplication.APPS_PER_SESSION];


    /**
     * Get a new instance of the fragment
     */
    public static SessionPagerFragment newInstance(int pageToShow) {
        // The page goes into the arguments bundle, which the system keeps when it recreates the
        // fragment; onCreate reads it from there only when there is no saved state.
        SessionPagerFragment result = new SessionPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TO_SHOW, pageToShow);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time rather than later in onPause, where mListener is called.
        if (! (activity instanceof OnSessionStateChanged)) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + OnSessionStateChanged.class.getSimpleName());
        }
        mListener = (OnSessionStateChanged) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is preferred because mPageToShow may have changed through onPageSelected
        // after the arguments were set.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                mPageToShow = args.getInt(ARG_PAGE_TO_SHOW);
            }
        } else {
            mPageToShow = savedInstanceState.getInt(ARG_PAGE_TO_SHOW);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_PAGE_TO_SHOW, mPageToShow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is not set here: it needs the session from the activity, which is fetched in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_recommendations_pager, container, false);
        setUpCirclesPageIndicator(view);
        setUpOverflowMenu(view);
        mViewPager = (ViewPager)view.findViewById(R.id.recommendations_pager);
        // Scroll and selection callbacks from the pager drive the circle colors below.
        mViewPager.setOnPageChangeListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SessionProvider sessionProvider = (SessionProvider) getActivity();
        // The child fragment manager makes the page fragments nested fragments of this one.
        mPagerAdapter = new SessionPagerAdapter(getChildFragmentManager(), sessionProvider.getSession());
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void setUpOverflowMenu(View view) {

        ImageButton overflowButton = (ImageButton) view.findViewById(R.id.overflow);

        overflowButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                // The popup is anchored to the tapped overflow button.
                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.inflate(R.menu.overflow_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch(menuItem.getItemId()){
                            case R.id.action_settings:

                                Intent settings= new Intent(getActivity(), SettingsActivity.class);
                                startActivity(settings);

                                break;

                            case R.id.action_feedback:

                                Utility.sendEmail(getActivity());

                                break;

                            case R.id.action_history:

                                Intent history= new Intent(getActivity(), HistoryActivity.class);
                                startActivity(history);

                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Set up the circle indicators.
     */
    private void setUpCirclesPageIndicator(View view) {
        // The first circle starts highlighted
        ImageView targetedShape = (ImageView)view.findViewById(R.id.firstCircle);
        GradientDrawable shape = (GradientDrawable)targetedShape.getDrawable();
        // White marks a highlighted circle; #333333 is the unhighlighted color used in
        // unhighlightCircles.
        shape.setColor(Color.parseColor("#ffffff"));
        // The first circle and every circle in mCircleResources share onClick, which picks the
        // page by view id.
        targetedShape.setOnClickListener(this);
        for (int circle:mCircleResources){
            ImageView circleView = (ImageView)view.findViewById(circle);
            circleView.setOnClickListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("session", "onStart SessionPager");
        // Runs in onStart, after onActivityCreated has set the adapter, so the restored page
        // exists; false jumps without animation.
        mViewPager.setCurrentItem(mPageToShow, false);
    }

    @Override
    public void onDestroyView() {
        Log.d("session", "onDestroyView SessionPager");
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the time the
        // fragment is resumed.
        PacoApplication.getBus().register(this);
    }

    @Override
    public void onPause() {
        // Nothing is passed to the listener unless a handler changed a counter since the last
        // pause.
        if (mSessionStateChanged) {
            SessionProvider sessionProvider = (SessionProvider)getActivity();
            Session session = sessionProvider.getSession();
            // The version is raised only when it still equals the version already sent. For
            // example, version 3 with 3 sent becomes 4 with a new modification time in seconds; a
            // later pause at version 4 with 3 sent leaves both unchanged.
            if (session.version == session.versionSentToServer) {
                session.version++;
                session.modificationDate = System.currentTimeMillis()/1000; // Seconds
            }
            mListener.onSessionStateChanged(session);
            mSessionStateChanged = false;
        }
        // Unregistered after the flush, so events posted during the flush still reach this
        // fragment.
        PacoApplication.getBus().unregister(this);
        super.onPause();
    }

    /**
     * Calls ViewPager.setCurrentItem when one of the circles is tapped.
     * The first circle shows page 0; the circles in mCircleResources are
     * offset by one, so circle i shows page i + 1.
     *
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Example: a tap on thirdCircle (index 1) shows page 2. Any other view sent here, which is
        // only the first circle, falls through to page 0.
        for(int i =0; i < mCircleResources.length; i++){
            if(id == mCircleResources[i]){
                mViewPager.setCurrentItem(i+1, false);
                return;
            }
        }
        mViewPager.setCurrentItem(0 , false);
    }


    /*  Change the color of the circles when the ViewPagerPosition change
    *
    * */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        OpacityCalculator opacityCalculator = new OpacityCalculator();

        // The color is derived from positionOffset, the fraction from 0 to 1 scrolled toward the
        // next page, together with the dark and light indicator colors.
        String colorString = opacityCalculator.calculateTransparentColor("#333333", "#ffffff", positionOffset);


        // position is the page being scrolled away from, and mCircleResources[position] is the
        // circle for the next page. The bound keeps the index inside the five entries. Example:
        // going from page 1 to page 2 halfway recolors thirdCircle by 0.5, whitens index 0 and
        // grays indices 2 to 4.
        if(position<5){
            //Fade in the circle of the page being scrolled to
            int idShape = mCircleResources[position];
            ImageView targetedShape = (ImageView) getView().findViewById(idShape);
            GradientDrawable shape = (GradientDrawable) targetedShape.getDrawable();
            shape.setColor(Color.parseColor(colorString));

            //highlight circles that have been scrolled through
            highlightCircles(position);
            unhighlightCircles(position);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Kept for onSaveInstanceState and onStart.
        mPageToShow = position;
        //The first page has no circle in mCircleResources
        if(position != 0 && position<=5) {
            //Change the color of the selected circle
            int idShape = mCircleResources[position - 1];
            ImageView targetedShape = (ImageView) getView().findViewById(idShape);
            GradientDrawable shape = (GradientDrawable) targetedShape.getDrawable();
            shape.setColor(Color.parseColor("#ffffff"));

            //highlight circles that have been scrolled through
            highlightCircles(position - 1);
        }
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*
    * Returns the index of the page currently shown in the pager.
    * */
    public int getCurrentVisibleRecommendationIndex() {
        // Uses the pager created in onCreateView, so it works only once the view exists.
        return mViewPager.getCurrentItem();
    }

    /*
        * Highlights all circle indicators from position 0 up to (excluding) the position passed as argument
        *
        * */
    private void highlightCircles(int position){
        // Example: highlightCircles(3) whitens indices 0, 1 and 2; index 3 itself is left to the
        // caller.
        for(int i =0 ; i< position; i++){

            int idShape = mCircleResources[i];
            ImageView targetedShape = (ImageView) getView().findViewById(idShape);
            GradientDrawable shape = (GradientDrawable) targetedShape.getDrawable();
            shape.setColor(Color.parseColor("#ffffff"));
        }
    }

    /*
    * Unhighlights all circle indicators after the position passed as argument up to the last one
    * */
    private void unhighlightCircles(int position){
        // Example: unhighlightCircles(1) grays indices 2, 3 and 4; index 1 itself is left to the
        // caller.
        for(int i =position+1 ; i< mCircleResources.length; i++){

            int idShape = mCircleResources[i];
            ImageView targetedShape = (ImageView) getView().findViewById(idShape);
            GradientDrawable shape = (GradientDrawable) targetedShape.getDrawable();
            shape.setColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Scrolls the pager to the position passed as parameter.
     */
    public void showRecommendation(int position) {
        // The pager is null until onCreateView has run, so calls made earlier are ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    @Subscribe
    public void showRecommendation(ShowRecommendationEvent event) {

        // Flag the install context as originating in summary
        int pos = event.position;

        // Created on first use; earlier flags in the same slot are kept.
        if (mInstallContexts[pos] == null) {
            mInstallContexts[pos] = new InstallContext();
        }
        mInstallContexts[pos].fromSummary = true;

        // No null check is needed here because bus events arrive only while resumed, when the view
        // exists.
        mViewPager.setCurrentItem(event.position, false);
    }

    @Subscribe
    public void recommendationSeen(RecommendationSeenEvent event) {
        // Looks the recommendation up in the live session by app id, so the count lands in the
        // object the listener later receives.
        getRecommendationById(event.appId).numViews++;
        mSessionStateChanged = true;
    }

    @Subscribe
    public void installedClicked(InstallClickedEvent event) {

        //Install context
        int pos = event.position;
        if (mInstallContexts[pos] == null) {
            mInstallContexts[pos] = new InstallContext();
        }

        // These fields are filled before the tracking call so that toMixpanelProps includes them,
        // together with any flags that earlier events set on the same slot.
        mInstallContexts[pos].appName = event.appId;
        mInstallContexts[pos].isSpecial = event.isSpecial;
        mInstallContexts[pos].isPromoted = event.isPromoted;
        mInstallContexts[pos].isBoosted = event.isBoosted;

        try {
            // Tracking runs in a service started with an intent. A JSONException while building
            // the properties is only logged, and the counters below are still updated.
            this.getActivity().startService(TrackingService.makeInstallClickedActionIntent(
                    this.getActivity(),
                    event.appId,
                    event.isPromoted,
                    event.isSpecial,
                    event.isBoosted,
                    mInstallContexts[pos].toMixpanelProps()));
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        // This counter and the installed-app totals are updated whether or not the tracking call
        // succeeded.
        getRecommendationById(event.appId).numInstallClicks++;
        mSessionStateChanged = true;

        //Increase the number of installed apps
        Utility.incNumInstalledApps(getActivity());

        //Increase the number of installed apps on special days
        if (event.isSpecial){
            // Counted in addition to the general total above, not instead of it.
            Utility.incNumSpecialInstalledApps(getActivity());
        }

        //Increase the number of installed apps of this category
        Utility.addCategoryInstalledApps(getActivity(), getRecommendationById(event.appId).categoryName);
    }



    @Subscribe
    public void descriptionOpened(DescriptionOpenedEvent event) {
        // event.position is passed unchanged here; updateInstallContext subtracts one from it.
        updateInstallContext(event.position, EVENT_DESCRIPTION_OPENED);
        getRecommendationById(event.appId).numDescViews++;
        mSessionStateChanged = true;
    }

    @Subscribe
    public void appOpened(AppOpenedEvent event) {
        getRecommendationById(event.appId).numOpenClicks++;
        mSessionStateChanged = true;
    }

    @Subscribe
    public void screenshotOpened(ScreenshotOpenedEvent event) {
        // Only the in-memory install context changes, so the session is not marked as changed.
        updateInstallContext(event.position, EVENT_SCREENSHOT_OPENED);
    }

    private void updateInstallContext(int position, int action) {
        // position is treated as one-based: position 1 uses slot 0.
        if (mInstallContexts[position - 1] == null) {
            mInstallContexts[position - 1] = new InstallContext();
        }

        // The switch has no default: for any other action only the empty context is created.
        switch (action) {
            case EVENT_DESCRIPTION_OPENED:
                mInstallContexts[position - 1].openedDescription = true;
                break;
            case EVENT_SCREENSHOT_OPENED:
                mInstallContexts[position - 1].openedScreenshots = true;
        }
    }

    private Recommendation getRecommendationById(String packageId) {
        SessionProvider sessionProvider = (SessionProvider) getActivity();

        Session session = sessionProvider.getSession();
        Recommendation item = null;

        // Linear search that returns the first recommendation whose appId equals packageId, or
        // null when none does.
        for (Iterator<Recommendation> i = session.recommendations.iterator(); i.hasNext();) {
            item = i.next();
            if (packageId.equals(item.appId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Used to report the listener that the session state has changed.
     */
    public interface OnSessionStateChanged {
        /**
         * Called from onPause with the session, whether or not its version was raised.
         */
        void onSessionStateChanged(Session session);
    }

}
