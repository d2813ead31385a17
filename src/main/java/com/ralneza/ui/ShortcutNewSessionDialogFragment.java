/*
 * Dialog that walks the user through two steps for a recommended shortcut app: install it, then
 * open it. Install state is checked in onResume and kept current by a receiver for install and
 * uninstall broadcasts. When the app is present, a usage-events service is started with this
 * fragment's handler, and the handler's reply either enables the open step (what 0) or starts a
 * new session (what 1). Button clicks go to the host activity's Callback, and onDismiss posts a
 * ShortcutOpenedEvent on the application bus depending on whether and how the app was opened.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.events.ShortcutOpenedEvent;
import com.ralneza.model.Recommendation;
import com.ralneza.service.UsageEventsService;
import com.ralneza.ui.views.ShortcutOptionView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.evravio.ara.common.api.SyncRequestSessionShortcut;
import de.evravio.ara.common.util.Utility;

import java.lang.ref.WeakReference;

public class ShortcutNewSessionDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button mOpenButton;
    private Button mInstallButton;
    private ShortcutOptionView mShortcutOpenView;
    private ShortcutOptionView mShortcutInstallView;

    /**
     * Values reported in ShortcutOpenedEvent to tell which step was current when the dialog
     * closed.
     */
    private static final String OPTION_OPEN = "Open";
    private static final String OPTION_INSTALL = "Install";

    private Recommendation mRecommendation;
    private UsageEventsCallbackHandler mHandler;
    private Callback mListener;
    /**
     * True only while mReceiver is registered, so onPause unregisters at most once per onResume;
     * unregistering a receiver that is not registered throws.
     */
    private boolean mReceiverRegistered;
    /**
     * mAppOpened is set by both opening paths, mAppOpenedManually only by the open button;
     * onDismiss uses the pair to choose which event, if any, to post.
     */
    private boolean mAppOpened;
    private String mOptionSelected;
    private boolean mAppOpenedManually;

    /**
     * The recommendation travels in the arguments bundle under "recommendation" so it survives
     * re-creation of the fragment; onCreateDialog reads it back from there.
     */
    public static ShortcutNewSessionDialogFragment newInstance(Recommendation rec) {
        ShortcutNewSessionDialogFragment fragment = new ShortcutNewSessionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("recommendation", rec);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRecommendation = getArguments().getParcelable("recommendation");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.PacoShortcutDialog);
        final View view = View.inflate(getActivity(), R.layout.dialog_shortcut, null);
        builder.setView(view);

        mShortcutInstallView = (ShortcutOptionView) view.findViewById(R.id.shortcut_install_view);
        // Step labels start as plain numbers; markFirstStep and undoSteps change them later.
        mShortcutInstallView.setValue("1");
        mShortcutOpenView = (ShortcutOptionView) view.findViewById(R.id.shortcut_open_view);
        mShortcutOpenView.setValue("2");


        mInstallButton = (Button) view.findViewById(R.id.install_shortcut_app_button);
        mInstallButton.setOnClickListener(this);
        mOpenButton = (Button) view.findViewById(R.id.open_shortcut_app_button);
        mOpenButton.setOnClickListener(this);
        // The open step stays inactive until the app is found installed.
        mOpenButton.setClickable(false);


        ((TextView) view.findViewById(R.id.app_name)).setText(mRecommendation.title);
        ((TextView) view.findViewById(R.id.category_text)).setText(mRecommendation.categoryName);
        Picasso.with(getActivity())
                .load(com.ralneza.util.Utility.getDrawableForUrl(getActivity(), mRecommendation.iconUrl120dp,
                        R.drawable.icon_placeholder))
                .into((ImageView) view.findViewById(R.id.app_icon));

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement both Callback and SessionProvider; openNewSession casts the
        // activity to SessionProvider, so the check fails early here instead of at that cast.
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.install_shortcut_app_button:
                installApp();
                break;
            case R.id.open_shortcut_app_button:
                openApp();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration at the end of onResume.
        if (mReceiverRegistered) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler holds the activity only weakly, so a reply that arrives after the activity
        // is gone, or after this fragment left it, is dropped.
        mHandler = new UsageEventsCallbackHandler((MainActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the usage-events service runs, the open button is disabled again right after
        // markFirstStep enabled it, and the dialog cannot be cancelled; the handler restores
        // cancelability when the service replies.
        if (Utility.isAppInstalled(getActivity(), mRecommendation.appId)) {
            markFirstStep();
            mOpenButton.setClickable(false);
            setCancelable(false);
            getActivity().startService(UsageEventsService.makeUsageEventServiceIntent(getActivity(),
                    mHandler, mRecommendation.appId, Build.VERSION.SDK_INT));
        } else {
            undoSteps();
        }
        // Registered on every resume and unregistered on every pause; install changes made while
        // the dialog was paused are caught by the installed check above instead.
        IntentFilter filter = new IntentFilter();
        filter.addAction("appInstalled");
        filter.addAction("appUninstalled");
        getActivity().registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
    }

    private void installApp() {
        mListener.onShortcutDialogFragmentButtonClicked(R.id.install_shortcut_app_button, mRecommendation);

    }

    /**
     * Reached from handler message 1. Reads the session's shortcut JSON, stamps it with the
     * current time in whole seconds (5_999 ms gives 5), and stores it as the last installed
     * shortcut app. The stored shortcut app is cleared when it matches the session's, and then the
     * host starts a new session with the welcome screen.
     */
    private void openNewSession() {
        mAppOpened = true;
        String jsonApp = ((SessionProvider) getActivity()).getSession().jsonShortcutApp;
        SyncRequestSessionShortcut sessionShortcut = Utility.sGson.fromJson(jsonApp, new TypeToken<SyncRequestSessionShortcut>() {
        }.getType());
        sessionShortcut.executionTS = System.currentTimeMillis() / 1000;
        Utility.setLastShortcutAppInstalled(getActivity(), Utility.sGson.toJson(sessionShortcut));

        if (Utility.getSessionShortcutApp(getActivity()).equals(Utility.getShortcutApp(getActivity()))) {
            Utility.removeShortcutApp(getActivity());
        }

        mListener.onStartNewSessionWithWelcomeScreen(mRecommendation.appId);
    }

    /**
     * Marking the open as manual makes onDismiss post no event; the listener has already been told
     * about the click here.
     */
    private void openApp() {
        mAppOpened = true;
        mAppOpenedManually = true;
        mListener.onShortcutDialogFragmentButtonClicked(R.id.open_shortcut_app_button, mRecommendation);
        com.ralneza.util.Utility.openApp(getActivity(), mRecommendation.appId);
    }

    /**
     * Shows the install step as done and makes the open button highlighted and active; the current
     * option becomes OPTION_OPEN.
     */
    private void markFirstStep() {
        mOptionSelected = OPTION_OPEN;
        markStep(mShortcutInstallView, "\u2714", mInstallButton, R.drawable.button_shortcut, false);
        mOpenButton.setBackground(getResources().getDrawable(R.drawable.next_button));
        mOpenButton.setClickable(true);
    }

    /**
     * Returns to the initial state: install is the active step and open is inactive.
     */
    private void undoSteps() {
        mOptionSelected = OPTION_INSTALL;
        markStep(mShortcutInstallView, "1", mInstallButton, R.drawable.next_button, true);
        markStep(mShortcutOpenView, "2", mOpenButton, R.drawable.button_shortcut, false);
    }

    private void markStep(ShortcutOptionView optionView, String value, Button button, int idBackgroundButton,
                          boolean buttonClickable) {
        optionView.setValue(value);
        // invalidate makes the custom view redraw with the new value.
        optionView.invalidate();
        button.setBackground(getResources().getDrawable(idBackgroundButton));
        button.setClickable(buttonClickable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Not opened: report the step that was current, as not opened. Opened through the service
        // reply: report opened at OPTION_OPEN. Opened by the button: post nothing.
        if (!mAppOpened) {
            PacoApplication.getBus().post(new ShortcutOpenedEvent(false, mOptionSelected, mRecommendation.appId));
        } else if (!mAppOpenedManually) {
            PacoApplication.getBus().post(new ShortcutOpenedEvent(true, OPTION_OPEN, mRecommendation.appId));
        }
        super.onDismiss(dialog);
    }

    public interface Callback {
        void onShortcutDialogFragmentButtonClicked(int buttonId, Recommendation recommendation);

        void onStartNewSessionWithWelcomeScreen(String packageName);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts about this dialog's app are handled, and only while the fragment is
            // attached; any action other than "appInstalled" is treated as an uninstall.
            String appId = intent.getStringExtra("appId");
            if (appId.equals(mRecommendation.appId)) {
                if (isAdded()) {
                    if (intent.getAction().equals("appInstalled")) {
                        markFirstStep();
                    } else {
                        undoSteps();
                    }
                }
            }
        }
    };

    /**
     * Non-static inner class so it can call this fragment's methods; it checks isAdded before
     * touching any view.
     */
    private class UsageEventsCallbackHandler extends Handler {

        private WeakReference<MainActivity> mActivity;

        public UsageEventsCallbackHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            // Any reply clears the non-cancelable state set in onResume; what values other than 0
            // and 1 change nothing else.
            if (activity != null && isAdded()) {
                setCancelable(true);
                switch (msg.what) {
                    case 0:
                        markFirstStep();
                        break;
                    case 1:
                        openNewSession();
                        break;
                }
            }
        }
    }
}
