package com.ralneza.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.ralneza.AppHarness;
import com.ralneza.R;
import com.ralneza.util.PrefUtils;
import com.ralneza.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Idling first lets the dialog appear. Idling after lets the button's handler finish before
     * the asserts.
     */
    private static void press(int button) {
        AppHarness.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHarness.idle();
    }

    /** The switches keep their state, the ongoing one asks first; Facebook, legal link, version. */
    @Test
    public void settingsKeepTheSwitchesAndOpenTheLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // The ongoing notification is posted before the screen opens, so switching it off can be
        // seen to cancel it.
        Utility.showOngoingNotification(app, false);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertEquals("build-62 (62) · group 0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
        Switch daily = settings.findViewById(R.id.switcher);
        Switch ongoing = settings.findViewById(R.id.ongoing_switcher);
        // On a fresh install both switches start on.
        assertTrue(daily.isChecked() && ongoing.isChecked());
        daily.performClick();
        assertFalse(Utility.areNotificationsEnabled(app));
        ongoing.performClick();
        // Turning the ongoing switch off asks first with a policy warning.
        assertTrue(AppHarness.dialogTexts().contains(settings.getString(R.string.policy_warning)));
        press(AlertDialog.BUTTON_NEGATIVE);
        // The negative button keeps both the switch and the stored setting on.
        assertTrue(ongoing.isChecked() && PrefUtils.getOngoingNotificationEnabled(app));
        ongoing.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PrefUtils.getOngoingNotificationEnabled(app));
        // Confirming switches the setting off and removes the notification with that ID.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Utility.ONGOING_NOTIFICATION_ID));

        settings.findViewById(R.id.fb_button).performClick();
        // Without the Facebook app installed, the button opens the web page.
        assertEquals("https://www.facebook.com/000000000000000", shadowOf(app).getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        settings.findViewById(R.id.fb_button).performClick();
        assertEquals("fb://page/000000000000000", shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.legal_button).performClick();
        assertEquals("http://www.app-site.example/impressum", shadowOf(app).getNextStartedActivity().getDataString());
        controller.pause().stop().destroy();

        // A new activity must read both switches back as off from storage.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertFalse(((Switch) controller.get().findViewById(R.id.switcher)).isChecked());
        assertFalse(((Switch) controller.get().findViewById(R.id.ongoing_switcher)).isChecked());
        assertFalse(Utility.areNotificationsEnabled(app));
        controller.pause().stop().destroy();
    }
}
