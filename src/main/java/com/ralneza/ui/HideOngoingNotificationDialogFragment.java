/*
 * Shows a policy warning asking whether to turn off the ongoing notification, and passes the
 * answer to the host activity. The positive button calls onHideOngoingNotification and the
 * negative one calls onKeepOngoingNotification. Closing the dialog any other way calls neither.
 * onAttach throws ClassCastException when the activity does not implement
 * HideNotificationListener.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralneza.R;

public class HideOngoingNotificationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private HideNotificationListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (HideNotificationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + HideNotificationListener.class.getSimpleName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Both buttons share this fragment as their listener, so onClick tells them apart by the
        // which argument.
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.policy_warning)
                .setPositiveButton(R.string.turn_off_notification, this)
                .setNegativeButton(R.string.display_notification, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                mListener.onHideOngoingNotification();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                mListener.onKeepOngoingNotification();
                break;
        }
    }

    public interface HideNotificationListener {
        public void onHideOngoingNotification();
        public void onKeepOngoingNotification();
    }

}
