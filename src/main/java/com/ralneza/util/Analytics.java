/*
 * Static helpers that report screens, dialogs, actions, shares and shortcut events through the
 * application object to two sinks. Screen and event hits go to a Google Analytics Tracker, and
 * named events with JSON properties go to the object returned by getMixpanel(). Each method casts
 * the application context to the app's application class, so it throws ClassCastException if
 * another class is in use. A JSONException is logged, and only the event for that sink is dropped.
 */
package com.ralneza.util;

import android.content.Context;
import android.util.Log;

import com.ralneza.PacoApplication;
import com.ralneza.model.Recommendation;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.evravio.ara.common.AraApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    // events
    public static final String REFRESH_APPS_ACTION = "Refresh apps";
    public static final String REVIEW_APP_ACTION = "review_app";
    public static final String OPEN_ACTION = "open";
    public static final String OPEN_NOTIFICATION_ACTION = "open_notification";
    public static final String VIEW_SCREENSHOT_ACTION = "view_screenshot";
    public static final String VIEW_DESCRIPTION_ACTION = "view_description";
    /**
     * Sent as the action of every trackInstallAction hit.
     */
    public static final String INSTALL_ACTION = "Click on Rec Install";
    public static final String ERROR_EVENT = "error_event";
    /**
     * Also the event name sent by trackTermsAction.
     */
    public static final String EVENT_TERMS_ACTION = "Terms action";

    // screens
    public static final String WELCOME_SCREEN = "tutorial_screen_1";
    public static final String TUTORIAL_SCREEN = "tutorial_screen_2";
    public static final String ANALYZING_SCREEN = "tutorial_screen_3";
    public static final String NEW_SESSION_SCREEN = "new_session_screen";
    public static final String SUMMARY_SCREEN = "summary";
    public static final String SETTINGS_SCREEN = "settings";
    public static final String APP_SCREEN_1 = "app_screen_1";
    public static final String APP_SCREEN_2 = "app_screen_2";
    public static final String APP_SCREEN_3 = "app_screen_3";
    public static final String APP_SCREEN_4 = "app_screen_4";
    public static final String APP_SCREEN_5 = "app_screen_5";
    
    /**
     * Index i holds the name of app screen i+1, so a screen name can be looked up by position;
     * index 2 gives app_screen_3.
     */
    public static final String[] sScreenNames = new String[]{
            APP_SCREEN_1,
            APP_SCREEN_2,
            APP_SCREEN_3,
            APP_SCREEN_4,
            APP_SCREEN_5
    };

    // dialogs
    public static final String DIALOG = "dialog";

    private static final String LOG_TAG = Analytics.class.getSimpleName();

    /**
     * Sends the event Dialog with the dialog name only; trackDialogBehaviour sends the same event
     * name plus Accept, so the two differ only by that property.
     */
    public static void trackDialog(Context context, String dialogName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Dialog name", dialogName);
            // The put runs before this, so a JSONException from it skips the track call.
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            app.getMixpanel().track("Dialog", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public static void trackDialogBehaviour(Context context, String dialogName, boolean accept) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Dialog name", dialogName);
            properties.put("Accept", accept);
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            app.getMixpanel().track("Dialog", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public static void trackScreen(Context context, String screenName) {
        // The screen name is set on the shared tracker before the view hit is built, so the hit
        // carries it. The hit is sent before the JSON block, so it still goes out if that block
        // fails.
        Tracker t = ((PacoApplication) context.getApplicationContext()).getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

        JSONObject properties = new JSONObject();
        try {
            properties.put("Page name", screenName);
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            app.getMixpanel().track("Page View", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Sends the same hit and event as trackScreen, with extra properties read from recommendation,
     * so recommendation must not be null.
     */
    public static void trackRecommendationScreen(Context context, String screenName, Recommendation recommendation) {
        Tracker t = ((PacoApplication) context.getApplicationContext()).getTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());

        JSONObject properties = new JSONObject();
        try {
            properties.put("Page name", screenName);
            properties.put("App name", recommendation.appId);
            // These flags are derived rather than copied: boostedId 0, specialId 7 and a null
            // trackingUrl give Boosted false, Special true and Promoted false.
            properties.put("Boosted", recommendation.boostedId != 0);
            properties.put("Special", recommendation.specialId != 0);
            properties.put("Promoted", recommendation.trackingUrl != null);
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            app.getMixpanel().track("Page View", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }

    }

    /**
     * Sends only a Tracker event, in category PACO, with the caller's action and label; nothing
     * goes to getMixpanel().
     */
    public static void trackAction(Context context, String action, String label) {
        PacoApplication app = (PacoApplication) context.getApplicationContext();
        Tracker t = app.getTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("PACO")
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void trackInstallAction(Context context, Recommendation recommendation) {
        PacoApplication app = (PacoApplication) context.getApplicationContext();
        Tracker t = app.getTracker();
        // Boosted goes as an extra hit parameter holding the string true or false, because set
        // takes string values.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("PACO")
                .setAction(INSTALL_ACTION)
                .setLabel(recommendation.appId)
                .set("Boosted", String.valueOf(recommendation.boostedId != 0))
                .build());
    }

    /**
     * Share, shortcut and terms events go only to getMixpanel() and send no Tracker hit.
     */
    public static void trackShare(Context context, String appId, String pacoText) {
        try {
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            JSONObject properties = new JSONObject();
            properties.put("App Name", appId);
            properties.put("Paco Text", pacoText);
            app.getMixpanel().track("Share", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public static void trackShowShortcutButtonEvent(Context context, String appId) {
        try {
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            JSONObject properties = new JSONObject();
            properties.put("App Name", appId);
            app.getMixpanel().track("Shortcut Button Displayed", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    /**
     * stage is passed through as given, and Accept records the caller's flag for that stage.
     */
    public static void trackShowShortcutDialogEvent(Context context, String appId, String stage, boolean accept) {
        try {
            PacoApplication app = (PacoApplication) context.getApplicationContext();
            JSONObject properties = new JSONObject();
            properties.put("App Name", appId);
            properties.put("Stage", stage);
            properties.put("Accept", accept);
            app.getMixpanel().track("Shortcut Dialogue Displayed", properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }

    public static void trackTermsAction(Context context, boolean termsAccepted) {
        try {
            // Unlike the other methods, this one casts to AraApplication, so it needs an
            // application class of that type.
            AraApplication app = (AraApplication) context.getApplicationContext();
            JSONObject properties = new JSONObject();
            properties.put("Accept", termsAccepted);
            app.getMixpanel().track(EVENT_TERMS_ACTION, properties);
        } catch (JSONException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }
}
