/*
 * Builds one of several dialogs, chosen by the type constant in its arguments, with content drawn
 * by PacoDialogLinearLayout for that type. For types with accept and reject buttons, clicks go to
 * the host activity with the type attached. The host must implement PermissionDialogListener.
 * Dismissing the rating dialog marks the app as rated, whichever way it was closed.
 */
package com.ralneza.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ralneza.R;
import com.ralneza.ui.views.PacoDialogLinearLayout;
import com.ralneza.util.Utility;

/**
 * A dialog box that asks user for the OBSERVATION PERMISSION REQUEST, thanks him or
 * informs about rejection of permission
 */
public class PermissionDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_DIALOG_TYPE = "arg_dialog_type";

    /**
     * Dialog types passed to newInstance; each one picks the content of PacoDialogLinearLayout and
     * is passed back to the listener on a button press.
     */
    public static final int PERMISSION_REQUEST_DIALOG = 0;
    public static final int THANK_YOU_DIALOG = 1;
    public static final int PERMISSION_NOT_GRANTED_DIALOG = 2;
    public static final int ASK_USER_FOR_RATING_DIALOG = 3;
    public static final int PERMISSION_SHARE_ON_FACEBOOK = 4;

    private int mDialogType;

    private PermissionDialogListener mDialogListener;

    public static PermissionDialogFragment newInstance(int dialogType) {

        PermissionDialogFragment dialogFragment = new PermissionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Type and listener are set here rather than in onAttach, so both exist only once the
        // dialog has been built; onDismiss relies on mDialogType from this point on.
        mDialogType = getArguments().getInt(ARG_DIALOG_TYPE);
        // The cast throws ClassCastException when the host activity does not implement the
        // listener.
        mDialogListener = (PermissionDialogListener) getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        PacoDialogLinearLayout view = new PacoDialogLinearLayout(getActivity(), null, mDialogType);

        builder.setView(view);

        // THANK_YOU_DIALOG and PERMISSION_SHARE_ON_FACEBOOK get no button listeners, so those
        // types never reach the listener through onClick.
        if (mDialogType != THANK_YOU_DIALOG && mDialogType != PERMISSION_SHARE_ON_FACEBOOK) {
            view.findViewById(R.id.reject_button).setOnClickListener(this);
            view.findViewById(R.id.accept_button).setOnClickListener(this);
        }

        return builder.create();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.reject_button:
                mDialogListener.onPermissionRequestNegativePress(mDialogType);
                break;
            case R.id.accept_button:
                mDialogListener.onPermissionRequestPositivePress(mDialogType);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // mark the app as rated once the rating dialog is dismissed
        if (mDialogType == ASK_USER_FOR_RATING_DIALOG && isAdded()) {
            Utility.setHasUserRatedApp(getActivity());
        }
    }

    /**
     * When the user interacts with a permission request dialog,
     * a listener delegates the decision to the calling activity
     */
    public interface PermissionDialogListener {
        void onPermissionRequestPositivePress(int dialogType);

        void onPermissionRequestNegativePress(int dialogType);
    }

}
