package de.evravio.ara.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.otto.Bus;

/**
 * Holds the process-wide event bus and the Mixpanel instance.
 */
public class AraApplication extends Application {

    private static final String MIXPANEL_TOKEN = "00000000000000000000000000000000";

    /**
     * Posts from any thread are delivered on the main thread, where the subscribers live.
     */
    private static final Bus sBus = new Bus() {
        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        post(event);
                    }
                });
            }
        }
    };

    private MixpanelAPI mMixpanel;

    @Override
    public void onCreate() {
        super.onCreate();
        mMixpanel = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN);
    }

    public static Bus getBus() {
        return sBus;
    }

    public MixpanelAPI getMixpanel() {
        return mMixpanel;
    }
}
