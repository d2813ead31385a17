package com.ralneza.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralneza.BuildConfig;
import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.data.AraContract;
import com.ralneza.ui.MainActivity;
import com.ralneza.util.DbUtility;
import com.ralneza.util.IOUtility;
import com.ralneza.util.ModelHelper;
import com.ralneza.util.PrefUtils;
import com.ralneza.util.Utility;

import de.evravio.ara.common.api.SyncRequest;
import de.evravio.ara.common.api.SyncRequestRecommendationSession;
import de.evravio.ara.common.api.SyncRequestSessionShortcut;
import de.evravio.ara.common.api.SyncResponse;
import de.evravio.ara.common.datacollection.model.LocationRecord;
import de.evravio.ara.common.datacollection.service.DataCollectionService;
import de.evravio.ara.common.receiver.LocationBroadcastReceiver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Syncs with the server, and posts the daily and the session-end notifications.
 */
public class AraIntentService extends IntentService {

    private static final String LOG_TAG = AraIntentService.class.getSimpleName();

    public static final String ACTION_SYNC = "com.ralneza.service.action.SYNC";
    public static final String ACTION_NOTIFY = "com.ralneza.service.action.NOTIFY";
    public static final String ACTION_NEW_APPS = "com.ralneza.service.action.NEW_APPS";

    /**
     * Replies to the sync's handler. MainActivity starts a new session on any code but 1 to 3, and
     * shows the kill-switch screen on 3.
     */
    public static final int MSG_SYNC_DONE = 0;
    public static final int MSG_APP_VERSION_KILLED = 3;
    public static final int MSG_SYNC_FAILED = 4;

    private static final String EXTRA_MESSENGER = "messenger";
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_VERSION_CODE = "versionCode";
    private static final String EXTRA_VERSION_NAME = "versionName";

    public AraIntentService() {
        super("AraIntentService");
    }

    /**
     * The handler travels as a Messenger and gets one reply when the sync ends.
     */
    public static Intent makeActionSyncIntent(Context context, Handler handler, String packageName,
                                              int versionCode, String versionName) {
        return new Intent(context, AraIntentService.class)
                .setAction(ACTION_SYNC)
                .putExtra(EXTRA_MESSENGER, new Messenger(handler))
                .putExtra(EXTRA_PACKAGE_NAME, packageName)
                .putExtra(EXTRA_VERSION_CODE, versionCode)
                .putExtra(EXTRA_VERSION_NAME, versionName);
    }

    /**
     * The base URL of the server; the system property ara.server replaces the built-in one.
     */
    public static String getServerEndpoint() {
        return System.getProperty("ara.server", BuildConfig.SERVER_ENDPOINT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_SYNC.equals(action)) {
            Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
            // The repeating sync alarm starts this action without extras.
            int result = intent.hasExtra(EXTRA_PACKAGE_NAME)
                    ? sync(intent.getStringExtra(EXTRA_PACKAGE_NAME), intent.getIntExtra(EXTRA_VERSION_CODE, 0),
                            intent.getStringExtra(EXTRA_VERSION_NAME))
                    : sync(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
            if (messenger != null) {
                try {
                    messenger.send(Message.obtain(null, result));
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, e.getMessage(), e);
                }
            }
        } else if (ACTION_NOTIFY.equals(action)) {
            // New apps are ready only once the shown session has run out.
            if (Utility.areNotificationsEnabled(this) && !Utility.isSessionActive(this)) {
                showNotification();
            }
        } else if (ACTION_NEW_APPS.equals(action)) {
            Utility.setLastStateOngoingNotification(this, true);
            if (PrefUtils.getOngoingNotificationEnabled(this)) {
                Utility.showOngoingNotification(this, true);
            }
        }
    }

    private void showNotification() {
        Intent intent = new Intent(this, MainActivity.class).putExtra(PacoApplication.KEY_VIA_NOTIFICATION, true);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.paco_has_apps_title))
                .setContentText(getString(R.string.paco_has_apps_text))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, PacoApplication.NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(PacoApplication.NOTIFICATION_ID, notification);
    }

    /**
     * Sends the queue, the changed sessions and the collected data, and stores what the server
     * answers. Returns the reply code for the handler.
     */
    private int sync(String packageName, int versionCode, String versionName) {
        ContentResolver resolver = getContentResolver();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        IOUtility.updateSessionsWithTrackedApps(this);

        SyncRequest request = new SyncRequest();
        request.packageName = packageName;
        request.versionCode = versionCode;
        request.versionName = versionName;
        request.installationId = Utility.getInstallationId(this);
        request.queue = ModelHelper.buildSyncRequestRecommendationQueue(resolver);
        request.sessions = IOUtility.buildSyncRequestRecommendationSessions(ModelHelper.getSessions(resolver));
        String lastShortcut = de.evravio.ara.common.util.Utility.getLastShortcutAppInstalled(this);
        if (lastShortcut != null) {
            request.lastShortcut = de.evravio.ara.common.util.Utility.sGson.fromJson(lastShortcut, SyncRequestSessionShortcut.class);
        }
        request.installedApps = readList(prefs, DataCollectionService.KEY_INSTALLED_APPS, new TypeToken<ArrayList<String>>() {});
        request.recentTasks = readList(prefs, DataCollectionService.KEY_RECENT_TASKS, new TypeToken<ArrayList<String>>() {});
        request.foregroundServices = readList(prefs, DataCollectionService.KEY_FOREGROUND_SERVICES, new TypeToken<ArrayList<String>>() {});
        request.locations = readList(prefs, LocationBroadcastReceiver.KEY_LOCATIONS, new TypeToken<ArrayList<LocationRecord>>() {});

        SyncResponse response;
        try {
            response = post(getServerEndpoint() + "/sync", de.evravio.ara.common.util.Utility.sGson.toJson(request));
        } catch (IOException e) {
            Log.e(LOG_TAG, "sync failed: " + e.getMessage());
            return MSG_SYNC_FAILED;
        }

        prefs.edit().putInt(PacoApplication.LAST_APP_VERSIONCODE, versionCode).apply();
        if (response.versionKilled) {
            PrefUtils.setKillSwitchFlag(this, true);
            return MSG_APP_VERSION_KILLED;
        }
        PrefUtils.setKillSwitchFlag(this, false);

        DbUtility.replaceQueue(resolver, IOUtility.getQueueFromResponse(response));
        Utility.storeAlarmIntervals(this, response.syncInterval, response.collectInstalledAppsInterval,
                response.collectRecentTasksInterval, response.collectForegroundServicesInterval,
                response.locationInterval, response.sessionLength);
        de.evravio.ara.common.util.Utility.setShortcutApp(this, response.shortcut == null ? ""
                : de.evravio.ara.common.util.Utility.sGson.toJson(response.shortcut));
        de.evravio.ara.common.util.Utility.setLastShortcutAppInstalled(this, null);
        prefs.edit()
                .putInt(PacoApplication.KEY_APP_GROUP_ID, response.groupId)
                .putInt(PacoApplication.KEY_APP_AB_TEST_ID, response.abTestId)
                .putBoolean(PacoApplication.KEY_PREF_FIRST_SYNC_DONE, true)
                .remove(DataCollectionService.KEY_RECENT_TASKS)
                .remove(DataCollectionService.KEY_FOREGROUND_SERVICES)
                .remove(LocationBroadcastReceiver.KEY_LOCATIONS)
                .apply();

        if (request.sessions != null) {
            for (SyncRequestRecommendationSession session : request.sessions) {
                ContentValues values = new ContentValues();
                values.put(AraContract.SessionEntry.VERSION_SENT_TO_SERVER, session.version);
                resolver.update(AraContract.SessionEntry.CONTENT_URI, values,
                        AraContract.SessionEntry.LUID + "=?", new String[]{String.valueOf(session.luid)});
            }
        }
        return MSG_SYNC_DONE;
    }

    private static <T> ArrayList<T> readList(SharedPreferences prefs, String key, TypeToken<ArrayList<T>> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : de.evravio.ara.common.util.Utility.sGson.<ArrayList<T>>fromJson(json, type.getType());
    }

    private static SyncResponse post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            SyncResponse response = de.evravio.ara.common.util.Utility.sGson.fromJson(reader, SyncResponse.class);
            reader.close();
            if (response == null) {
                throw new IOException("empty answer");
            }
            return response;
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
