/*
 * Shows an error message picked by an integer code from the fragment arguments, and logs an
 * analytics event for codes 1 to 3 once the activity exists. The code is stored on the button as
 * its tag. The click handler uses it to choose between opening the store page for code 3 and
 * asking the host activity to retry. onAttach checks that the host activity implements
 * OnRetryPressedListener.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.PacoApplication;
import com.ralneza.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_ERROR = "error";

    private OnRetryPressedListener mListener;
    private int mError;

    /**
     * Keeps the code in the arguments so it survives the framework recreating the fragment; a
     * field set here would be lost.
     */
    public static ErrorFragment newInstance(int error) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ERROR, error);
        fragment.setArguments(args);
        return fragment;
    }

    public ErrorFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnRetryPressedListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnRetryPressedListener.class.getSimpleName());
        }
        mListener = (OnRetryPressedListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        Bundle args = getArguments();
        // Without arguments the code stays 0, which shows the network message and logs no event.
        mError = 0;
        if (args != null) {
            mError = args.getInt(ARG_ERROR);
        }

        Button nextButton = (Button) view.findViewById(R.id.next_button);
        // The tag is boxed as an Integer and onClick casts it back to int, so it must stay an int.
        nextButton.setTag(mError);

        TextView errorMessage = (TextView) view.findViewById(R.id.error_message);
        nextButton.setOnClickListener(this);

        // Any code other than 1, 2 or 3 keeps the network message; code 3 also relabels the button
        // to the update text.
        int messageId = R.string.error_network;
        if (mError == 1) {
            messageId = R.string.error_oops;
        } else if (mError == 2) {
            messageId = R.string.error_not_enough_apps;
        } else if (mError == 3) {
            messageId = R.string.error_app_version_killed;
            nextButton.setText(getResources().getString(R.string.update));
        }
        errorMessage.setText(messageId);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mError already holds the argument value here. If put throws
        // JSONException, the trace is printed and that event is not sent.
        PacoApplication app = (PacoApplication) getActivity().getApplication();
        try {
            if (mError == 1) {
                app.getMixpanel().track("error_event", new JSONObject().put("error", "NETWORK ERROR"));
            } else if (mError == 2) {
                app.getMixpanel().track("error_event", new JSONObject().put("error", "NOT ENOUGH APPS"));
            } else if (mError == 3) {
                app.getMixpanel().track("error_event", new JSONObject().put("error", "APP VERSION KILLED"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int error = (int) view.getTag();
        switch (error) {
            // Code 3 opens the app's store listing through an ACTION_VIEW intent instead of
            // retrying; every other code, 0 included, calls onRetryPressed.
            case 3:
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.ralneza")));
                break;
            default:
                mListener.onRetryPressed();
                break;
        }
    }

    /**
     * Implemented by the host activity; onAttach throws ClassCastException when it is missing.
     */
    public interface OnRetryPressedListener {
        public void onRetryPressed();
    }

}
