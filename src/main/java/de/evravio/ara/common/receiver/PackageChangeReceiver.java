package de.evravio.ara.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.evravio.ara.common.tracking.service.TrackingService;

/**
 * Hands an installed package to the tracking, and tells the open screens about installs and
 * removals with the "appInstalled" and "appUninstalled" broadcasts.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            context.startService(TrackingService.makeAppInstalledActionIntent(context, packageName));
            context.sendBroadcast(new Intent("appInstalled").putExtra("appId", packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            context.sendBroadcast(new Intent("appUninstalled").putExtra("appId", packageName));
        }
    }
}
