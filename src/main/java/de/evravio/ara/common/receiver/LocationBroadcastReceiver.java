package de.evravio.ara.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralneza.util.Utility;

import de.evravio.ara.common.datacollection.model.LocationRecord;

import java.util.ArrayList;

/**
 * Keeps the newest last known location as a LocationRecord for the next sync and re-arms its
 * alarm.
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = LocationBroadcastReceiver.class.getSimpleName();

    public static final String ACTION_GET_LOCATION = "de.evravio.ara.common.receiver.action.GET_LOCATION";
    /**
     * Preference key of the records kept since the last sync, a JSON array.
     */
    public static final String KEY_LOCATIONS = "collectedLocations";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_GET_LOCATION.equals(intent.getAction())) {
            return;
        }
        Location newest = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(false)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            Log.w(LOG_TAG, "no location permission");
        }
        if (newest != null) {
            LocationRecord record = new LocationRecord();
            record.timestamp = newest.getTime();
            record.latitude = newest.getLatitude();
            record.longitude = newest.getLongitude();
            record.accuracy = newest.getAccuracy();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            ArrayList<LocationRecord> records = de.evravio.ara.common.util.Utility.sGson.fromJson(
                    prefs.getString(KEY_LOCATIONS, "[]"), new TypeToken<ArrayList<LocationRecord>>() {}.getType());
            records.add(record);
            prefs.edit().putString(KEY_LOCATIONS, de.evravio.ara.common.util.Utility.sGson.toJson(records)).apply();
        }
        Utility.setRepeatingAlarms(context, Utility.ALARM_LOCATION);
    }
}
