/*
 * Shows one screenshot, whose URL comes from the fragment arguments, in a full view loaded with
 * Picasso. The fragment acts as the Picasso callback, so a successful load hides the loading
 * progress bar.
 */
package com.ralneza.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralneza.R;
import com.ralneza.util.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ScreenshotFragment extends Fragment implements Callback {

    private static final String ARG_SCREENSHOT = "screenshot";
    private View mLoadingProgressBar;

    /**
     * Stores the URL in the arguments so it survives re-creation by the pager.
     */
    public static Fragment newInstance(String url) {
        ScreenshotFragment f = new ScreenshotFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SCREENSHOT, url);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screenshot, container, false);

        mLoadingProgressBar = view.findViewById(R.id.loading_progressbar);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView screenshot = (ImageView) view.findViewById(R.id.screenshot);

        // Stays null when no arguments are set; the null value is then passed on to
        // Utility.getDrawableForUrl.
        String screenshotUrl = null;
        Bundle args = getArguments();
        if (args != null) {
            screenshotUrl = args.getString(ARG_SCREENSHOT);
        }

        // This fragment is passed as the Picasso callback.
        Picasso.with(getActivity())
                .load(Utility.getDrawableForUrl(getActivity(), screenshotUrl, R.drawable.screenshot_placeholder))
                .into(screenshot, this);
    }

    @Override
    public void onSuccess() {
        // Runs only after a successful load; onError does nothing, so on failure the progress bar
        // stays visible.
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }
}
