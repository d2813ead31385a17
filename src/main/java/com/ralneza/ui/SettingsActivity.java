/*
 * Settings screen with a version line, switches for notifications and for the ongoing
 * notification, and buttons that open a support page and a legal page. Both switches are set from
 * stored preferences before their listener is attached. onCheckedChanged then stores each change
 * and sends a tracking event. Turning the ongoing switch on shows the notification; turning it off
 * opens a dialog. The dialog answers through HideNotificationListener: hide cancels the
 * notification, and keep restores it and rechecks the switch.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralneza.BuildConfig;
import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.util.Analytics;
import com.ralneza.util.PrefUtils;
import com.ralneza.util.Utility;

import de.evravio.ara.common.AraApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        HideOngoingNotificationDialogFragment.HideNotificationListener{

    /**
     * Not private, because the generated injector assigns these fields directly.
     */
    @InjectView(R.id.switcher) Switch mNotificationsSwitch;
    @InjectView(R.id.ongoing_switcher) Switch mOngoingNotificationSwitch;

    // The id of the facebook support page
    private static final String FACEBOOK_PAGE_ID = "000000000000000";

    /**
     * Fraction of the icon's intrinsic size used when it is drawn on a button.
     */
    private static final double SCALE_ICON_BUTTON = 0.35;
    /**
     * Padding in dp, converted to pixels with dpToPx.
     */
    private static final int PADDING_ICON_BUTTON = 5;

    private static final String LOG_TAG = SettingsActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // Bind views
        ButterKnife.inject(this);

        // Analytics
        Analytics.trackScreen(this, Analytics.SETTINGS_SCREEN);

        // Bind views
        Button fbButton = ButterKnife.findById(this, R.id.fb_button);
        Button legalButton = ButterKnife.findById(this, R.id.legal_button);
        TextView versionTextView = ButterKnife.findById(this, R.id.version);
        try {
            // If the package lookup fails, the version text keeps its layout content.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
            // The version format string receives the version name, the version code and the group
            // id, in that order.
            versionTextView.setText(getString(R.string.version, packageInfo.versionName,
                    packageInfo.versionCode, Utility.getGroupId(this)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Set listeners for buttons
        fbButton.setOnClickListener(this);
        legalButton.setOnClickListener(this);

        // Set to the stored value before the listener is attached, so neither this nor the same
        // value set again in onResume fires a change.
        mNotificationsSwitch.setChecked(Utility.areNotificationsEnabled(this));
        mNotificationsSwitch.setOnCheckedChangeListener(this);

        // Set before its listener is attached, like the notifications switch, but it is not reset
        // in onResume.
        mOngoingNotificationSwitch.setChecked(PrefUtils.getOngoingNotificationEnabled(this));
        mOngoingNotificationSwitch.setOnCheckedChangeListener(this);

        // Set icon buttons
        setIconButton(fbButton, R.drawable.fb_logo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the listener is attached. Only a change from the shown value triggers
        // onCheckedChanged, which saves the value and sends tracking.
        mNotificationsSwitch.setChecked(Utility.areNotificationsEnabled(this));
    }

    private void setIconButton(Button button, int idIcon){
        Drawable img = getResources().getDrawable(idIcon);
        // Example with a 100 px icon and density 2.0: the padding is 10 px, so the bounds run from
        // left 10 to right 45 (35 + 10) and from top 0 to bottom 35.
        img.setBounds(dpToPx(PADDING_ICON_BUTTON), 0 , (int)(img.getIntrinsicWidth() * SCALE_ICON_BUTTON  + dpToPx(PADDING_ICON_BUTTON)), (int)(img.getIntrinsicHeight() * SCALE_ICON_BUTTON ));
        button.setCompoundDrawables(img, null, null, null);
        // A negative gap equal to the scaled icon width, 35 px in the example, moves the button
        // text back over the space the icon takes.
        button.setCompoundDrawablePadding(-(int) (img.getIntrinsicWidth() * SCALE_ICON_BUTTON ));
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the logical density. For example, density 2.0 turns 5 dp into 10 px.
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    public void onClick(View v) {
        // Stays null for any other id, so nothing is started.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fb_button:
                intent = Utility.getOpenInFacebookIntent(this, FACEBOOK_PAGE_ID);
                break;
            case R.id.legal_button:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.app-site.example/impressum"));
                break;
        }

        if (intent != null) {
            // Android clears this activity from the task when the task is reset, so returning to
            // the app does not land on the opened page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any other switch that reports here is treated as the notifications switch.
        if (buttonView.getId() == R.id.ongoing_switcher) {
            // The new value is stored before tracking, so a tracking failure does not lose it.
            PrefUtils.setOngoingNotificationEnabled(this, isChecked);

            JSONObject props = new JSONObject();
            try {
                props.put("Value", isChecked ? "On" : "Off");
                ((AraApplication)getApplication()).getMixpanel().track("Change ongoing notification", props);
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }

            if (isChecked) {
                // The notification is shown again in its last saved state.
                Utility.showOngoingNotification(this, Utility.getLastStateOngoingNotification(this));
            } else {
                // Unchecking does not cancel the notification: the preference is already false,
                // and the dialog then either cancels the notification or reverts the choice.
                DialogFragment dialog = new HideOngoingNotificationDialogFragment();
                dialog.show(getFragmentManager(), "HideOngoingNotificationDialogFragment");
            }
        } else {
            Utility.setNotificationsEnabled(this, isChecked);

            PacoApplication app = (PacoApplication)getApplication();
            JSONObject props = new JSONObject();
            try {
                props.put("Value", isChecked ? "On" : "Off");
                app.getMixpanel().track("Change notification", props);
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onHideOngoingNotification() {
        // Cancels the notification and keeps the stored value false.
        Utility.cancelOngoingNotification(this);
        PrefUtils.setOngoingNotificationEnabled(this, false);
    }

    @Override
    public void onKeepOngoingNotification() {
        // Reverts the earlier uncheck: stores true and shows the notification again.
        PrefUtils.setOngoingNotificationEnabled(this, true);
        Utility.showOngoingNotification(this, Utility.getLastStateOngoingNotification(this));
        // The switch is rechecked without its listener, so the change is neither shown nor
        // tracked a second time.
        mOngoingNotificationSwitch.setOnCheckedChangeListener(null);
        mOngoingNotificationSwitch.setChecked(true);
        mOngoingNotificationSwitch.setOnCheckedChangeListener(this);
    }
}
