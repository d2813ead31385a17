package de.evravio.ara.common.receiver;

import static com.ralneza.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ralneza.R;
import com.ralneza.ui.MainActivity;
import com.ralneza.ui.SessionPagerFragment;

import de.evravio.ara.common.tracking.data.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: an app installed or removed on the device reaches the tracking and the shortcut dialog. */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void installAndRemovalReachTrackingAndShortcutDialog() throws Exception {
        firstSession(data -> { }, (activity, controller) -> {
            // The install button is clicked before the install, so the app is tracked as installed
            // from a recommendation.
            page(activity, "com.example.avg").findViewById(R.id.install_button).performClick();
            install("com.example.avg");
            // The package broadcast only starts services. Tracking is updated once they run.
            runStartedServices();
            assertTrue(new DbAdapter(app).isAppInstalled("com.example.avg"));

            // with usage access the summary page offers the shortcut app com.example.trapoca
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    app.getPackageManager().resolveActivity(new Intent(app, MainActivity.class), 0));
            // Usage stats are allowed for this app's uid. With a resolvable settings screen, this
            // counts as usage access.
            shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            ((SessionPagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.recommendations_fragment))
                    .showRecommendation(5);
            // Index 5 follows the five recommendations (0 to 4), which is the summary page.
            idle();
            activity.findViewById(R.id.shorten_time_button).performClick();
            idle();
            View open = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShortenTimeDialogFragment"))
                    .getDialog().findViewById(R.id.open_shortcut_app_button);
            // Until the shortcut app is installed, its button cannot be clicked.
            assertFalse(open.isClickable());
            install("com.example.trapoca");
            assertTrue(open.isClickable());
            assertEquals("com.example.trapoca", last("appInstalled").getStringExtra("appId"));
            removed(true);
            // A removal with EXTRA_REPLACING is an update, so the button stays clickable.
            assertTrue(open.isClickable());
            removed(false);
            // A real removal disables the button and is broadcast as appUninstalled.
            assertFalse(open.isClickable());
            assertEquals("com.example.trapoca", last("appUninstalled").getStringExtra("appId"));
        });
    }

    /**
     * Sent to the receivers declared in the manifest, as the system would.
     */
    private void removed(boolean replacing) {
        broadcastToManifest(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.trapoca"))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    /**
     * Returns the latest broadcast with this action, or null if none. Each match overwrites the
     * earlier ones.
     */
    private Intent last(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            found = action.equals(intent.getAction()) ? intent : found;
        }
        return found;
    }
}
