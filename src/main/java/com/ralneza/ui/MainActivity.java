/*
 * Runs the whole screen flow: a terms gate, a welcome pager, a session pager of recommendations,
 * and error, permission, rating and shortcut dialogs. onCreate checks a stored kill flag and terms
 * acceptance, then starts loader 0, whose SessionLoader result arrives in onLoadFinished. A
 * missing session starts data collection and sync services up to three times, while a live one
 * goes through initSession. initSession posts MSG_FINISHED_LOADING to SyncCallbackHandler, which
 * swaps the pager in on a later main-thread turn. Fragment callbacks and bus events route back
 * here, and most screen changes execute their fragment transaction at once so the fields match the
 * screen.
 */
package com.ralneza.ui;

import android.app.LoaderManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.ralneza.BuildConfig;
import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.events.NetworkConnectionErrorEvent;
import com.ralneza.events.ShortcutNewSessionEvent;
import com.ralneza.events.ShortcutOpenedEvent;
import com.ralneza.model.Recommendation;
import com.ralneza.model.Session;
import com.ralneza.service.AraIntentService;
import com.ralneza.util.Analytics;
import com.ralneza.util.DbUtility;
import com.ralneza.util.PrefUtils;
import com.ralneza.util.SessionLoader;
import com.ralneza.util.Utility;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Subscribe;

import de.evravio.ara.common.AraApplication;
import de.evravio.ara.common.datacollection.service.DataCollectionService;
import de.evravio.ara.common.receiver.LocationBroadcastReceiver;
import de.evravio.ara.common.tracking.service.TrackingService;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every fragment callback and the loader callbacks itself. SessionProvider is served
 * from mSession, which is null until the first session loads.
 */
public class MainActivity extends FragmentActivity implements
        WelcomeFragment.Callback,
        TutorialFragment.Callback,
        FakeLoadingFragment.Callback,
        WelcomePagerFragment.OnWelcomeFlowFinishedListener,
        SummaryFragment.Callback,
        ErrorFragment.OnRetryPressedListener,
        SessionPagerFragment.OnSessionStateChanged,
        RecommendationFragment.Callback,
        SessionProvider,
        LoaderManager.LoaderCallbacks<Session>,
        PermissionDialogFragment.PermissionDialogListener,
        ShortcutNewSessionDialogFragment.Callback {

    private static final String LOG_TAG = MainActivity.class.getName();

    /**
     * Message codes for SyncCallbackHandler. Any other what value lands in its default case, which
     * starts a new session when none is active.
     */
    private static final int MSG_FINISHED_LOADING = 1;
    private static final int MSG_NOT_ENOUGH_APPS = 2;
    private static final int MSG_APP_VERSION_KILLED = 3;

    /**
     * mPendingAction holds a share that must wait for a login session to open; onSaveInstanceState
     * stores it under PENDING_ACTION_SHARE_KEY.
     */
    private static final int PENDING_ACTION_NONE = 0;
    private static final int PENDING_ACTION_SHARE = 1;
    private static final String PENDING_ACTION_SHARE_KEY = "pendingAction";

    /**
     * Bound by ButterKnife.inject in onCreate and visible only until the terms are accepted.
     */
    @InjectView(R.id.terms_container) View mTermsContainer;

    private UiLifecycleHelper mUiHelper;
    private View mLoadingProgressBar;

    private WelcomePagerFragment mWelcomePagerFragment;
    private SessionPagerFragment mSessionPagerFragment;

    /**
     * Counts consecutive null sessions from the loader. It is reset to zero on any non-null
     * session and after the too-few-apps or kill messages.
     */
    private int mRetries;
    /**
     * Set to Integer.MAX_VALUE on a fresh start so the min in initSession falls back to the stored
     * max page seen; onStop overwrites it with the page on screen.
     */
    private int mLastRecommendationIndex;
    /**
     * Latest session from onLoadFinished, or the parcel restored from saved state. It is null
     * before the first load and after onStartNewSessionWithWelcomeScreen.
     */
    private Session mSession;
    /**
     * Holds whichever permission or rating dialog was shown last, so the positive and negative
     * handlers dismiss that one.
     */
    private PermissionDialogFragment mPermissionDialogFragment;

    private SyncCallbackHandler mCallbackHandler;

    /**
     * Read from the launch intent extras in onCreate and sent as super properties.
     */
    private boolean mViaNotification;
    private boolean mViaOngoingNotification;

    private int mPendingAction = PENDING_ACTION_NONE;

    /**
     * Set when a share starts and read when the share dialog completes, to record which
     * recommendation and text were shared.
     */
    private Recommendation mSharedRecommendation;
    private String mSharedPacoText;

    /**
     * Receives state changes of the session opened in onFacebookShareClicked while a share is
     * pending.
     */
    private com.facebook.Session.StatusCallback mStatusCallback =
            new com.facebook.Session.StatusCallback() {
                @Override
                public void call(com.facebook.Session session, SessionState state, Exception exception) {
                    Log.i(LOG_TAG, "StatusCallback::call");
                    onSessionStateChange(state, exception);
                }
            };

    private void onSessionStateChange(SessionState state, Exception exception) {
        // A cancelled or refused login drops the queued share, and an updated token after login
        // runs it. Other states leave the pending action untouched.
        if (mPendingAction != PENDING_ACTION_NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                        exception instanceof FacebookAuthorizationException)) {
            mPendingAction = PENDING_ACTION_NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
    }

    private void handlePendingAction() {
        // The field is cleared before dispatch, so the same action cannot run twice if another
        // state change arrives while it is handled.
        int previouslyPendingAction = mPendingAction;
        mPendingAction = PENDING_ACTION_NONE;

        switch (previouslyPendingAction) {
            case PENDING_ACTION_SHARE:
                shareRecommendation();
                break;
        }
    }

    private void shareRecommendation() {
        Log.i(LOG_TAG, "shareRecommendation");
    }

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity alive;
     * messages that arrive after it is collected are ignored.
     */
    private static class SyncCallbackHandler extends Handler {

        private WeakReference<MainActivity> mActivity;

        public SyncCallbackHandler(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Posted by initSession. Replacing the container and executing at once puts
                    // the pager on screen before the spinner hides and any dialog opens over it.
                    case MSG_FINISHED_LOADING:
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.recommendations_fragment, activity.mSessionPagerFragment)
                                .commit();
                        activity.getSupportFragmentManager().executePendingTransactions();
                        activity.stopLoading();

                        // Until the usage-access prompt has been shown, each finished load tries
                        // it again. showLollipopPermissionDialog still needs a session number
                        // above 1 and a missing grant.
                        if (!Utility.getHasStatsPermissionDialogBeenShown(activity)) {
                            activity.showLollipopPermissionDialog();
                        }

                        // Only session number 6 asks for a rating, and showRatingDialog skips
                        // users stored as having rated.
                        if (Utility.getSessionNumber(activity) == 6) {
                            activity.showRatingDialog();
                        }

                        break;

                    // Sent after the fourth null session in onLoadFinished. Clearing mRetries
                    // gives a retry from the error screen three more attempts.
                    case MSG_NOT_ENOUGH_APPS:
                        activity.mRetries = 0;
                        activity.stopLoading();
                        // The error code feeds onNetworkConnectionError, which swaps in an
                        // ErrorFragment.
                        AraApplication.getBus().post(new NetworkConnectionErrorEvent(NetworkConnectionErrorEvent.NETWORK_ERROR));
                        break;

                    // Sent from onCreate when the stored kill flag is set, or from onLoadFinished
                    // when the flag is set during a retry; the event carries error code 3.
                    case MSG_APP_VERSION_KILLED:
                        activity.mRetries = 0;
                        activity.stopLoading();
                        AraApplication.getBus().post(new NetworkConnectionErrorEvent(3));
                        break;

                    default:
                        // Any other code starts a session only when none is loaded or the loaded
                        // one has ended.
                        if (activity.mSession == null || !activity.mSession.isActive()) {
                            activity.startNewSession();
                        }
                        break;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the kill-flag check, because that branch posts its message through it.
        mCallbackHandler = new SyncCallbackHandler(this);

        // The lifecycle helper is driven from each lifecycle method below and from
        // onActivityResult, where share dialog results are delivered.
        mUiHelper = new UiLifecycleHelper(this, null);
        mUiHelper.onCreate(savedInstanceState);

        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            Crashlytics.start(this);
        }

        setContentView(R.layout.activity_main);
        // Injection must follow setContentView because it looks views up in the inflated layout,
        // and mTermsContainer is used just below.
        ButterKnife.inject(this);
        mLoadingProgressBar = findViewById(R.id.loading_progressbar);

        // App version kill switch
        boolean killSwitch;
        int lastAppVersion = Utility.getLastAppVersionCode(this);

        // When the stored last app version code is below 62, the flag is cleared and stored;
        // otherwise the stored flag decides. When it is set, the kill message is posted and the
        // rest of setup, including the loader, is skipped.
        if (lastAppVersion < 62) {
            killSwitch = false;
            PrefUtils.setKillSwitchFlag(this, killSwitch);
        } else {
            killSwitch = PrefUtils.getKillSwitchFlag(this);
        }
        if (killSwitch) {
            mCallbackHandler.sendEmptyMessage(MSG_APP_VERSION_KILLED);
            return;
        }

        boolean isReturningUser = Utility.isReturningUser(this);
        boolean hasAccepted = Utility.userHasAcceptedTerms(this);
        // Until the terms are accepted no loader is started here; onTermsAccepted starts it
        // instead.
        mTermsContainer.setVisibility(hasAccepted ? View.GONE : View.VISIBLE);

        if (mTermsContainer.getVisibility() == View.VISIBLE) {
            Analytics.trackScreen(this, "Terms");
        }
        Bundle extras = getIntent().getExtras();

        // The launch extras may be absent, and a missing bundle reads as false for both flags.
        mViaNotification = extras != null && extras.getBoolean(PacoApplication.KEY_VIA_NOTIFICATION);
        mViaOngoingNotification = extras != null && extras.getBoolean(PacoApplication.KEY_VIA_ONGOING_NOTIFICATION);

        // A fresh start shows the spinner and builds the welcome pager. After recreation the
        // fragments are looked up again and the session comes back from the saved parcel.
        if (savedInstanceState == null) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mLastRecommendationIndex = Integer.MAX_VALUE;

            mWelcomePagerFragment = WelcomePagerFragment.newInstance(isReturningUser);
            if (!Utility.isSessionActive(this)) { // When app is opened again to present the current session, we want to skip welcomeflow
                updateSuperProperty("Shortcut_session", false);
                Utility.resetMaxPageSeen(this);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.welcome_fragment, mWelcomePagerFragment)
                        .commit();
                getSupportFragmentManager().executePendingTransactions();
            }
        } else {
            mLoadingProgressBar.setVisibility(View.GONE);
            // mLastRecommendationIndex is not restored here, so it keeps its default of 0 until
            // onStop. A pager that initSession builds before then opens at page 0.
            mSession = savedInstanceState.getParcelable("session");
            mWelcomePagerFragment = (WelcomePagerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.welcome_fragment);
            mSessionPagerFragment = (SessionPagerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.recommendations_fragment);
        }

        // A restored session pager needs no load. Otherwise loader 0 starts with null args, so
        // SessionLoader gets no create-session flag.
        if (mSessionPagerFragment == null && hasAccepted) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start. Each time the activity becomes visible, the notification is
        // cleared, analytics are refreshed and a revoked permission is noticed.
        dismissNotification();
        mixpanelTracking();
        checkLollipopPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUiHelper.onResume();
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
        // Bus subscribers in this class receive events only between onResume and onPause.
        AraApplication.getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUiHelper.onPause();
        AppEventsLogger.deactivateApp(this);
        AraApplication.getBus().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mUiHelper.onSaveInstanceState(outState);
        // The pending share action and the current session are kept for recreation.
        outState.putInt(PENDING_ACTION_SHARE_KEY, mPendingAction);
        outState.putParcelable("session", mSession);
    }

    @Override
    protected void onStop() {
        // Saves the visible page for initSession, which uses it through the min with the max page
        // seen when it builds a new pager.
        if (mSessionPagerFragment != null) {
            mLastRecommendationIndex = mSessionPagerFragment.getCurrentVisibleRecommendationIndex();
        }
        super.onStop();
    }

    /**
     * Besides ending the helper, this flushes queued analytics as the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUiHelper.onDestroy();
        ((PacoApplication) getApplication()).getMixpanel().flush();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12345) { // Show second dialog after coming back from settings
            // Only if usage is supported, otherwise we should not continue
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Utility.usageStatsActivityExists(this)) {
                if (Utility.isUsageStatsPermissionGranted(this)) {
                    // The thank-you dialog is shown after the permission is granted, and the
                    // not-granted one after it is not.
                    mPermissionDialogFragment = PermissionDialogFragment.newInstance(PermissionDialogFragment.THANK_YOU_DIALOG);
                    // Records the outcome so checkLollipopPermission can later detect a
                    // revocation.
                    Utility.setStatsPermissionGrantedLastSession(this, true);
                    Analytics.trackDialog(this, "permission_granted");
                } else {
                    mPermissionDialogFragment = PermissionDialogFragment.newInstance(PermissionDialogFragment.PERMISSION_NOT_GRANTED_DIALOG);
                    Utility.setStatsPermissionGrantedLastSession(this, false);
                    Analytics.trackDialog(this, "permission_not_granted");
                }

                mPermissionDialogFragment.show(getSupportFragmentManager(), "PermissionDialogFragment");
            }
        } else {
            // FB Dialog
            mUiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override
                public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                    Log.e(LOG_TAG, String.format("Error: %s", error.toString()));
                }

                @Override
                public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                    // Both fields are set by onFacebookShareClicked, and a completion without them
                    // is not tracked.
                    if (mSharedRecommendation != null && mSharedPacoText != null) {
                        Analytics.trackShare(MainActivity.this, mSharedRecommendation.appId, mSharedPacoText);
                    }
                }
            });
        }
    }

    /**
     * Builds the people profile sent in mixpanelTracking. A JSONException is logged and the keys
     * added before it are still returned. The usage flag is the live permission state on Lollipop
     * and later and true below it, and a missing referrer is sent as None.
     */
    private JSONObject buildPersonObject() {

        JSONObject properties = new JSONObject();
        try {
            properties.put("install_date", new Date(Utility.getInstallDate(this)));
            properties.put("last_use", new Date());
            properties.put("installed_apps", Utility.getNumInstalledApps(this));
            properties.put("amount_of_shortcuts", Utility.getNumShortcutSessions(this));
            properties.put("device_name", Build.MODEL);
            properties.put("Number of sessions", Utility.getSessionNumber(this));
            properties.put("Number of installed apps", Utility.getNumInstalledApps(this));
            properties.put("Number of installed specials", Utility.getNumSpecialInstalledApps(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                properties.put("Usage-based recommendation", Utility.isUsageStatsPermissionGranted(this));
            } else {
                properties.put("Usage-based recommendation", true);
            }
            properties.put("Installed App Categories", Utility.getCategoriesInstalledApps(this));
            properties.put("Group", Utility.getGroupId(this));

            String referrer = PreferenceManager
                    .getDefaultSharedPreferences(this)
                    .getString("referrer", null);

            properties.put("Install source",
                    (referrer == null) ? "None" : referrer);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
        return properties;
    }

    /*

        DATA COLLECTION SERVICES

     */

    private void startServices() {

        // Reset current alarm intervals
        Utility.storeAlarmIntervals(this, 0, 0, 0, 0, 0, 0);

        // Start data collection
        String intents[] = {
                DataCollectionService.ACTION_COLLECT_INSTALLED_APPS,
                DataCollectionService.ACTION_COLLECT_RECENT_TASKS,
                DataCollectionService.ACTION_COLLECT_FOREGROUND_SERVICES
        };

        // Each collection action starts only when its repeating alarm is not already set, so
        // actions with a running alarm are not started again.
        for (int i = 0; i < intents.length; i++) {
            if (!Utility.isAlarmServiceSet(this, intents[i], DataCollectionService.class)) {
                Intent intent = new Intent(this, DataCollectionService.class);
                intent.setAction(intents[i]);
                startService(intent);
            }
        }

        // Get location
        if (!Utility.isAlarmBroadcastSet(this, LocationBroadcastReceiver.ACTION_GET_LOCATION, LocationBroadcastReceiver.class)) {
            // The location request goes out as a broadcast to its receiver, again only when its
            // alarm is not set.
            Intent intent = new Intent(this, LocationBroadcastReceiver.class);
            intent.setAction(LocationBroadcastReceiver.ACTION_GET_LOCATION);
            sendBroadcast(intent);
        }

        // The sync intent is given mCallbackHandler along with fixed package and build values, so
        // it runs on every call to startServices.
        Intent intent = AraIntentService.makeActionSyncIntent(this, mCallbackHandler, "com.ralneza", 62, "build-62");
        startService(intent);
    }

    /**
     * Advances the welcome pager. Once the flow is dismissed and the field is nulled, the call
     * does nothing.
     */
    @Override
    public void onNextPressed() {
        if (mWelcomePagerFragment != null) {
            mWelcomePagerFragment.moveNext();
        }
    }

    @Override
    public void onSkipPressed() {
        onWelcomeFlowFinished();
    }

    /**
     * The welcome page's skip button, bound by android:onClick in its layout.
     */
    public void onSkipPressed(View view) {
        onSkipPressed();
    }

    @Override
    public void onStartPressed() {
        if (mWelcomePagerFragment != null) mWelcomePagerFragment.moveNext();
    }

    /**
     * Marks the user as returning so a later fresh start builds the welcome pager in returning
     * mode, then removes the current one.
     */
    @Override
    public void onWelcomeFlowFinished() {
        Utility.setIsReturningUser(this, true);
        dismissWelcomeFlow();
    }

    /**
     * Bus subscriber that logs the shortcut dialog stage, the app and whether it was accepted.
     */
    @Subscribe
    public void trackShortcutDialog(ShortcutOpenedEvent event) {
        Analytics.trackShowShortcutDialogEvent(this, event.appId, event.stage, event.accept);
        Analytics.trackDialogBehaviour(this, "shortcut", event.accept);
    }

    /**
     * Counts a session started from a shortcut and reports the conversion through TrackingService.
     * It then tags later analytics events as shortcut sessions until the property is set back to
     * false.
     */
    @Subscribe
    public void trackShortcutNewSession(ShortcutNewSessionEvent event) {
        Utility.incNumShortcutSessions(this);
        startService(TrackingService.makeShortcutConversionActionIntent(this, event.appId));
        updateSuperProperty("Shortcut_session", true);
    }

    /**
     * Records the button press, then opens the shortcut dialog for that app.
     */
    @Override
    public void onShortenTimeButtonClicked(Recommendation shortcutApp) {
        Analytics.trackShowShortcutButtonEvent(this, shortcutApp.appId);
        openShortcutDialog(shortcutApp);
    }

    @Override
    public void onCancelShortenTimeEvent() {
        closeShortcutDialog();
    }

    private void openShortcutDialog(Recommendation shortcutApp) {
        ShortcutNewSessionDialogFragment dialog = ShortcutNewSessionDialogFragment.newInstance(shortcutApp);
        dialog.show(getSupportFragmentManager(), "ShortenTimeDialogFragment");
    }

    /**
     * Looks the dialog up by the tag used in openShortcutDialog. dismissAllowingStateLoss works
     * even after state is saved, and executing the transaction removes the dialog before the
     * caller goes on.
     */
    private void closeShortcutDialog() {
        ShortcutNewSessionDialogFragment fragment = (ShortcutNewSessionDialogFragment)
                getSupportFragmentManager().findFragmentByTag("ShortenTimeDialogFragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onSummaryFragmentButtonClicked(int idButton) {
        switch (idButton) {
            case R.id.load_new_apps_btn:
                updateSuperProperty("Shortcut_session", false);
                // commitAllowingStateLoss lets the removal proceed even after state is saved, at
                // the cost that the removal may not survive recreation. Nulling the field makes
                // initSession build a fresh pager for the new session.
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(mSessionPagerFragment)
                        .commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                mSessionPagerFragment = null;
                startLoading(); // show spinner while waiting for new recs
                startNewSession();
                break;
            // Asks for usage access again; showLollipopPermissionDialog still checks the version,
            // the session number and the current grant.
            case R.id.improve_button:
                showLollipopPermissionDialog();
                break;
        }
    }

    /**
     * Starts a session from a shortcut. It posts the event, closes the dialog, places a
     * returning-user welcome pager, drops the session pager and loads a new session with the
     * spinner showing.
     */
    @Override
    public void onStartNewSessionWithWelcomeScreen(String appId) {
        PacoApplication.getBus().post(new ShortcutNewSessionEvent(appId));
        closeShortcutDialog();
        mWelcomePagerFragment = WelcomePagerFragment.newInstance(true);
        // The new pager is added to the welcome container, so any fragment already in it stays.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.welcome_fragment, mWelcomePagerFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        getSupportFragmentManager()
                .beginTransaction()
                .remove(mSessionPagerFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();

        // Nulling the field makes initSession build a fresh pager at page 0, since
        // resetMaxPageSeen sets the max page seen to zero. The old session is left too, so a
        // queue too short for the new one is synced (onLoadFinished) rather than waited on.
        mSessionPagerFragment = null;
        mSession = null;
        Utility.resetMaxPageSeen(this);
        startLoading(); // show spinner while waiting for new recs
        startNewSession();
    }

    /**
     * Install posts the accepted event, reports the click with whether a tracking URL exists, and
     * opens the store listing. Open only posts the event.
     */
    @Override
    public void onShortcutDialogFragmentButtonClicked(int idButton, Recommendation recommendation) {
        switch (idButton) {
            case R.id.install_shortcut_app_button:
                PacoApplication.getBus().post(new ShortcutOpenedEvent(true, "Install", recommendation.appId));
                startService(TrackingService.makeShortcutInstallClickedActionIntent(this,
                        recommendation.appId,
                        recommendation.trackingUrl != null,
                        false,
                        false));

                Utility.openAppInGooglePlay(this, recommendation.appId, recommendation.trackingUrl, recommendation.installReferrer);
                break;
            case R.id.open_shortcut_app_button:
                PacoApplication.getBus().post(new ShortcutOpenedEvent(true, "Open", recommendation.appId));
                break;
        }
    }

    /**
     * Pressed on the error screen: shows the spinner and forces a new session. After
     * MSG_NOT_ENOUGH_APPS or MSG_APP_VERSION_KILLED, mRetries is already zero.
     */
    @Override
    public void onRetryPressed() {
        startLoading();
        startNewSession();
    }

    /*

        DIALOGS LOLLIPOP

     */
    private void showLollipopPermissionDialog() {
        // Check that device has usage permission support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Utility.usageStatsActivityExists(this) && Utility.getSessionNumber(this) > 1) {
            // The request prompt needs a session number above 1 as well as support and no current
            // grant. Once it is shown, that is stored, so the finished-load handler stops offering
            // it and checkLollipopPermission starts watching for a revocation.
            if (!Utility.isUsageStatsPermissionGranted(this)) {
                mPermissionDialogFragment = PermissionDialogFragment.newInstance(PermissionDialogFragment.PERMISSION_REQUEST_DIALOG);
                mPermissionDialogFragment.show(getSupportFragmentManager(), "PermissionDialogFragment");
                Utility.setHasStatsPermissionDialogBeenShown(this);
                Analytics.trackDialog(this, "ask_for_permission");
            }
        }
    }

    /**
     * Shown from the finished-load handler at session 6 unless the user is stored as having rated.
     * It shares the dialog field and tag with the permission prompts.
     */
    private void showRatingDialog() {
        if (!Utility.getHasUserRatedApp(this)) {
            mPermissionDialogFragment = PermissionDialogFragment.newInstance(PermissionDialogFragment.ASK_USER_FOR_RATING_DIALOG);
            mPermissionDialogFragment.show(getSupportFragmentManager(), "PermissionDialogFragment");
            Analytics.trackDialog(this, "ask_for_review");
        }
    }

    /**
     * Acts only after the request prompt was shown and only when the last stored result was a
     * grant. Clearing that flag shows the warning once per revocation, and onActivityResult sets
     * it again after a new grant.
     */
    private void checkLollipopPermission() {
        // Check that device has usage permission support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Utility.usageStatsActivityExists(this) && Utility.getHasStatsPermissionDialogBeenShown(this)) {
            // Permission was granted last session but has been revoked since
            if (!Utility.isUsageStatsPermissionGranted(this) && Utility.getStatsPermissionGrantedLastSession(this)) {
                mPermissionDialogFragment = PermissionDialogFragment.newInstance(PermissionDialogFragment.PERMISSION_NOT_GRANTED_DIALOG);
                mPermissionDialogFragment.show(getSupportFragmentManager(), "PermissionDialogFragment");
                Utility.setStatsPermissionGrantedLastSession(this, false);
                Analytics.trackDialog(this, "permission_not_granted");
            }
        }
    }

    /**
     * restartLoader replaces loader 0 with one built from these args, so SessionLoader gets the
     * create flag even when a loader already exists; initLoader would keep the existing loader.
     */
    private void startNewSession() {
        Bundle args = new Bundle();
        args.putBoolean(SessionLoader.CREATE_SESSION_KEY, true);
        getLoaderManager().restartLoader(0, args, this);
    }

    /**
     * Called from onStart, so the notification is cleared on every start, not only when the
     * activity was opened from it.
     */
    private void dismissNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the id of the notification this activity is opened from.
        notificationManager.cancel(PacoApplication.NOTIFICATION_ID);
    }

    /*

        MIXPANEL TRACKING

    */

    private void mixpanelTracking() {
        // Sends the people profile and the full super property set; updateSuperProperty later
        // changes single keys.
        MixpanelAPI mixpanel = ((PacoApplication) getApplication()).getMixpanel();
        mixpanel.getPeople().set(buildPersonObject());
        mixpanel.registerSuperProperties(buildMixpanelSuperProperties());
    }

    /**
     * Super properties for later events. The referrer falls back to None and the usage flag
     * follows the same version rule as buildPersonObject. A JSONException keeps the keys added
     * before it.
     */
    private JSONObject buildMixpanelSuperProperties() {
        String referrer = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("referrer", null);

        JSONObject properties = new JSONObject();
        try {
            properties.put("Referrer",
                    (referrer == null) ? "None" : referrer);
            properties.put("session_number", Utility.getSessionNumber(this));
            properties.put("via_notification", mViaNotification);
            properties.put("via_ongoing_notification", mViaOngoingNotification);
            properties.put("num_installed_apps", Utility.getNumInstalledApps(this));
            properties.put("Group", Utility.getGroupId(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                properties.put("usage_based_recommendation", Utility.isUsageStatsPermissionGranted(this));
            } else {
                properties.put("usage_based_recommendation", true);
            }

        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        return properties;
    }

    /**
     * Registers a one-key property object. If the put throws, the exception is printed and the
     * empty object is still registered.
     */
    private void updateSuperProperty(String key, Object value) {
        MixpanelAPI mixpanel = ((PacoApplication) getApplicationContext()).getMixpanel();
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.registerSuperProperties(properties);
    }

    /**
     * Called before every forced new session; stopLoading runs only from SyncCallbackHandler once
     * a load ends.
     */
    public void startLoading() {
        mLoadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Bus subscriber that replaces the recommendations area with an ErrorFragment for the event's
     * error code. It runs only while registered, between onResume and onPause.
     */
    @Subscribe
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.recommendations_fragment, ErrorFragment.newInstance(event.error))
                .commit();
    }

    /**
     * Removes the welcome pager and nulls the field, so onNextPressed and onStartPressed stop
     * acting.
     */
    private void dismissWelcomeFlow() {
        getSupportFragmentManager()
                .beginTransaction()
                .remove(mWelcomePagerFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        mWelcomePagerFragment = null;
    }

    /**
     * Builds the session pager if none exists, then posts MSG_FINISHED_LOADING so the handler
     * shows it on a later main-thread turn. The start page is the smaller of the max page seen and
     * mLastRecommendationIndex: 4 and 2 give page 2, and 4 and Integer.MAX_VALUE give page 4.
     */
    private void initSession(boolean skipWelcome) {
        if (mSessionPagerFragment == null) {
            int savedPage = Math.min(Utility.getMaxPageSeen(this), mLastRecommendationIndex);
            mSessionPagerFragment = SessionPagerFragment.newInstance(savedPage);
        }

        // Treated as a new session. The alarm is set for expirationDate minus startDate (start
        // 1000 and expiry 5000 give 4000). The session count then grows, avatars reset, and the
        // pager restarts at page 0, replacing any built above.
        if (skipWelcome) {
            long time = mSession.expirationDate - mSession.startDate;
            Utility.setNewAppsAvailableAlarm(this, time);
            Utility.incSessionNumber(this);
            Utility.resetPacoAvatars(this);
            mSessionPagerFragment = SessionPagerFragment.newInstance(0);
        }

        mCallbackHandler.sendEmptyMessage(MSG_FINISHED_LOADING);
    }

    /**
     * Persists state changes that the pager reports for the session's recommendations.
     */
    @Override
    public void onSessionStateChanged(Session session) {
        DbUtility.updateRecommendationsSession(getContentResolver(), session);
    }

    @Override
    public Session getSession() {
        return mSession;
    }

    /**
     * Requires a loaded mSession and a position within its recommendations list.
     */
    @Override
    public Recommendation getRecommendation(int position) {
        return mSession.recommendations.get(position);
    }

    /**
     * Remembers the item and its first explanation for onActivityResult, so the item needs at
     * least one explanation. The native share dialog is used when available and tracked by the
     * helper. Otherwise an open session gets the feed dialog, and a closed one queues the share
     * and opens a session with mStatusCallback.
     */
    @Override
    public void onFacebookShareClicked(int position) {
        mSharedRecommendation = mSession.recommendations.get(position);
        mSharedPacoText = mSharedRecommendation.explanations.get(0).text;
        if (FacebookDialog.canPresentShareDialog(getApplicationContext(),
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setName(getString(R.string.facebook_share_name))
                    .setCaption(getString(R.string.facebook_share_caption))
                    .setDescription(mSharedPacoText)
                    .setPicture(mSharedRecommendation.iconUrl120dp)
                    .setLink(getString(R.string.facebook_share_link))
                    .setApplicationName(mSharedRecommendation.title)
                    .build();
            mUiHelper.trackPendingDialogCall(shareDialog.present());

        } else {
            // Fallback. For example, publish the post using the Feed Dialog
            com.facebook.Session session = com.facebook.Session.getActiveSession();
            if (session != null && session.isOpened()) {
                publishFeedDialog(position);
            } else {
                mPendingAction = PENDING_ACTION_SHARE;
                // No need to specify permissions, default ones are enough
                com.facebook.Session.openActiveSession(this, true, mStatusCallback);
            }
        }
    }

    /**
     * Needs an open active session, which onFacebookShareClicked checks before calling. On
     * completion a toast reports the outcome: a post id means posted, no error with no id or a
     * cancel exception means cancelled, and anything else means an error.
     */
    private void publishFeedDialog(int position) {
        Bundle params = new Bundle();
        params.putString("name", getString(R.string.facebook_share_name));
        params.putString("caption", getString(R.string.facebook_share_caption));
        Recommendation recommendation = mSession.recommendations.get(position);
        params.putString("description", recommendation.explanations.get(0).text);
        params.putString("link", getString(R.string.facebook_share_link));
        params.putString("picture", recommendation.iconUrl120dp);

        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(this,
                        com.facebook.Session.getActiveSession(),
                        params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values,
                                   FacebookException error) {
                if (error == null) {
                    // When the story is posted, echo the success
                    // and the post Id.
                    final String postId = values.getString("post_id");
                    if (postId != null) {
                        Toast.makeText(MainActivity.this,
                                "Posted story, id: "+postId,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // User clicked the Cancel button
                        Toast.makeText(MainActivity.this.getApplicationContext(),
                                "Publish cancelled",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    // User clicked the "x" button
                    Toast.makeText(MainActivity.this.getApplicationContext(),
                            "Publish cancelled",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Generic, ex: network error
                    Toast.makeText(MainActivity.this.getApplicationContext(),
                            "Error posting story",
                            Toast.LENGTH_SHORT).show();
                }
            }
        })
                .build();

        feedDialog.show();
    }

    /**
     * args is null from the initLoader calls and carries the create flag from startNewSession.
     */
    @Override
    public Loader<Session> onCreateLoader(int id, Bundle args) {
        Log.i(LOG_TAG, "onCreateLoader");
        return new SessionLoader(this, args);
    }

    /**
     * A null session with fewer than 3 retries counts a retry, then starts collection and sync if
     * no active session is held, or posts the kill message when the kill flag is set. A non-null
     * session resets the counter, checks the alarms, and either starts a new session if it has
     * ended or calls initSession. A null session after 3 retries posts MSG_NOT_ENOUGH_APPS; null
     * deliveries raise mRetries to 1, 2 and 3, and the fourth posts the error.
     */
    @Override
    public void onLoadFinished(Loader<Session> loader, Session session) {
        Log.i(LOG_TAG, "onLoadFinished, session: " + session + ", retries: " + mRetries);
        if (session == null && mRetries < 3) {
            mRetries++;
            if (!PrefUtils.getKillSwitchFlag(this)) {
                if (mSession == null || !mSession.isActive()) {
                    Log.d(LOG_TAG, "session null, run services");
                    startServices();
                }
            } else {
                mCallbackHandler.sendEmptyMessage(MSG_APP_VERSION_KILLED);
            }
        } else if (session != null) {
            // Repeating alarms are set again whenever any of them is found unset.
            if (!Utility.areAllAlarmsSet(this)) {
                Log.d(LOG_TAG, "session ok, restart alarms");
                Utility.setRepeatingAlarms(this, 31);
            } else {
                Log.d(LOG_TAG, "session ok, all alarms working");
            }

            mRetries = 0;
            mSession = session;

            for (Recommendation rec : session.recommendations) {
                Log.i(LOG_TAG, "Rec: " + rec.title);
            }

            if (!session.isActive()) {
                Log.d(LOG_TAG, "session expired, start a new one");
                startNewSession();
            } else {
                // A max page seen of 0 marks a session not yet paged through, which initSession
                // treats as new.
                initSession(Utility.getMaxPageSeen(this) == 0);
            }
        } else {
            Log.d(LOG_TAG, "no session, 3 retries, send error message");
            mCallbackHandler.sendEmptyMessage(MSG_NOT_ENOUGH_APPS);
        }
        // Runs for every outcome: the ongoing-notification state is cleared, and the notification
        // is shown again when preferences enable it.
        Utility.setLastStateOngoingNotification(this, false);
        if (PrefUtils.getOngoingNotificationEnabled(this)) {
            Utility.showOngoingNotification(this, false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Session> loader) {
        Log.i(LOG_TAG, "onLoaderReset");
    }

    /**
     * Persists acceptance and starts loader 0, which onCreate skipped while the terms were
     * pending.
     */
    @OnClick(R.id.accept_terms_button)
    public void onTermsAccepted() {
        Analytics.trackTermsAction(getApplicationContext(), true);
        Utility.setUserHasAcceptedTerms(this);
        getLoaderManager().initLoader(0, null, this);
        mTermsContainer.setVisibility(View.GONE);
    }

    /**
     * Rejecting closes the activity. Acceptance stays unset, so the terms show again on the next
     * launch.
     */
    @OnClick(R.id.reject_terms_button)
    public void onTermsReject() {
        Analytics.trackTermsAction(getApplicationContext(), false);
        finish();
    }

    @Override
    public void onPermissionRequestPositivePress(int dialogType) {
        switch (dialogType) {
            // The rating prompt opens the store. Every other type sends the user to the
            // usage-access settings, and the result returns as request code 12345.
            case PermissionDialogFragment.ASK_USER_FOR_RATING_DIALOG:
                if (mPermissionDialogFragment != null) {
                    mPermissionDialogFragment.dismiss();
                    // ask for user review
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PacoApplication.PACO_PLAY_STORE_URL)));
                }
                break;
            default:
                if (mPermissionDialogFragment != null) {
                    mPermissionDialogFragment.dismiss();
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, 12345);
                }
                break;
        }

    }

    /**
     * Every dialog type only closes the dialog held in the field.
     */
    @Override
    public void onPermissionRequestNegativePress(int dialogType) {
        if (mPermissionDialogFragment != null) {
            mPermissionDialogFragment.dismiss();
        }
    }

}
