package com.ralneza.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

/**
 * Marked so the view may be inflated inside RemoteViews.
 */
@RemoteViews.RemoteView
public class RemoteCountDownTimer extends TextView {

    private static final String LOG_TAG = RemoteCountDownTimer.class.getName();
    private static final int TICK_WHAT = 1;

    /**
     * Each message schedules the next one a second later, so once started the log repeats every
     * second until the view leaves its window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(LOG_TAG, "COUNTING");
            sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1000);
        }
    };

    public RemoteCountDownTimer(Context context) {
        super(context);

        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), 1000);
    }

    public RemoteCountDownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view put back into a window counts on.
        if (!mHandler.hasMessages(TICK_WHAT)) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, TICK_WHAT), 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeMessages(TICK_WHAT);
        super.onDetachedFromWindow();
    }
}
