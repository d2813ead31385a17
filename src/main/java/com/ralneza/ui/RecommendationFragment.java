/*
 * Shows one recommended app as a scrolling page: a header tinted with the icon's color, the icon,
 * title and category, a description that collapses to three lines, explanation texts, up to three
 * screenshots that drift sideways, and an install or open button. The host activity must implement
 * Callback and SessionProvider. onCreate reads the app id and position from the arguments.
 * onActivityCreated then fetches the Recommendation at position minus one, restores the saved
 * avatar index, builds the view and starts the screenshot animation. The avatar index is written
 * back to default shared preferences on each pause.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.PacoApplication;
import com.ralneza.R;
import com.ralneza.events.AppOpenedEvent;
import com.ralneza.events.DescriptionOpenedEvent;
import com.ralneza.events.InstallClickedEvent;
import com.ralneza.events.RecommendationSeenEvent;
import com.ralneza.events.ScreenshotOpenedEvent;
import com.ralneza.model.Recommendation;
import com.ralneza.model.RecommendationExplanation;
import com.ralneza.ui.views.ObservableScrollView;
import com.ralneza.util.Analytics;
import com.ralneza.util.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.evravio.ara.common.tracking.service.TrackingService;

import java.util.ArrayList;
import java.util.Random;

public class RecommendationFragment extends Fragment implements View.OnClickListener,
        ObservableScrollView.OnScrollChangedListener {

    private static final String LOG_TAG = RecommendationFragment.class.getSimpleName();

    /**
     * Both badge arrays are indexed by the same mPacoAvatarIndex, which is drawn from
     * sPacoBadges.length, so the two arrays need equal lengths.
     */
    private static final int[] sSpecialPacoBadges = new int[] { R.drawable.paco_specials_1, R.drawable.paco_specials_2,
            R.drawable.paco_specials_3, R.drawable.paco_specials_4, R.drawable.paco_specials_5,
            R.drawable.paco_specials_6 };
    private static final int[] sPacoBadges = new int[] { R.drawable.paco_app_screen_1, R.drawable.paco_app_screen_2,
            R.drawable.paco_app_screen_3, R.drawable.paco_app_screen_4, R.drawable.paco_app_screen_5,
            R.drawable.paco_app_screen_6 };

    private static final String ARG_APP_ID = "appid";
    private static final String ARG_POSITION = "position";
    private static final String ARG_RECOMMENDATION = "recommendation";
    /**
     * Milliseconds for one pass of the screenshot slide; with REVERSE repeat mode, a full
     * back-and-forth cycle takes twice this.
     */
    private static final int DURATION = 20000;
    /**
     * In dp; setUpView converts it to mPixelsOffsetHeader, which onScrollChanged adds to the pin
     * threshold.
     */
    private static final int HEADER_OFFSET = 32;
    /**
     * Used as a prefix with the position appended, so each page keeps its own avatar, e.g.
     * "pacoAvatarIndex2".
     */
    public static final String KEY_PACO_AVATAR = "pacoAvatarIndex";
    private static final Random sRandom = new Random();

    private ImageView mAppIcon;
    private TextView mAppName;
    private GridLayout mAppScreenshots;
    /**
     * Pixel width of one screenshot slot including left and right padding; launchAnimation
     * multiplies it by the child count.
     */
    private int mAnimationScroll;
    private TextView mCategory;
    private boolean mDescriptionCollapsed;
    private TextView mAppDescription;
    private TextView mShowMoreLess;
    private View mDescriptionContainer;
    private Button mInstallButton;
    private ObservableScrollView mObservableScrollView;
    private View mStickyView;
    private View mStickyOverflowView;
    /**
     * The icon color forced to full opacity; it tints the header and the install button.
     */
    private int mDominantColor;
    private ImageView mHeader;
    private String mAppId;
    /**
     * Page position as passed in; every session lookup, log and event uses mPosition - 1 as the
     * index.
     */
    private int mPosition;

    private int mPixelsOffsetHeader;
    private Callback mListener;
    private LinearLayout mExplanations;
    private ArrayList<TextView> mListExplanationTexts;
    private Recommendation mRecommendation;

    /**
     * -1 means no avatar chosen yet; a badge is then picked at random when the first explanation
     * or the special block is built.
     */
    private int mPacoAvatarIndex;
    /**
     * Created only on Jelly Bean and later and stays null otherwise; every add or remove is
     * guarded by the same version check.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    /**
     * Last value given to setUserVisibleHint, so that onActivityCreated can track a screen that
     * became visible before its data was loaded.
     */
    private boolean mVisible;

    /**
     * Keeps the values in the arguments Bundle rather than in fields, so they are restored when
     * the system re-creates the fragment.
     */
    public static RecommendationFragment newInstance(String appId, int position) {
        RecommendationFragment f = new RecommendationFragment();

        Bundle args = new Bundle();
        args.putString(ARG_APP_ID, appId);
        args.putInt(ARG_POSITION, position);
        f.setArguments(args);

        return f;
    }

    /**
     * Implemented by the host activity; the share button calls it with the zero-based index
     * (mPosition - 1).
     */
    public interface Callback {
        public void onFacebookShareClicked(int position);
    }

    /** Called when a fragment is first attached to its activity. */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time instead of at the first share click if the host is missing the
        // interface.
        if (activity instanceof Callback)
            mListener = (Callback) activity;
        else
            throw new ClassCastException(activity.toString() + " must implement Callback");

        // onActivityCreated casts the activity to SessionProvider, so this check ensures that cast
        // cannot fail later.
        if (!(activity instanceof SessionProvider))
            throw new ClassCastException(activity.toString() + " must implement "
                    + SessionProvider.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get args ...
        Bundle args = getArguments();
        if (args != null) {
            mAppId = args.getString(ARG_APP_ID);
            // Defaults to 0 when the key is absent.
            mPosition = args.getInt(ARG_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommendation, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the zero-based index, matching the one used for the session lookup.
        Log.d("session", "onStart recommendation screen: " + (mPosition - 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("session", "onDestroyView recommendation screen: " + (mPosition - 1));
    }

    /**
     * Needs mRecommendation and mPacoAvatarIndex to be set first, and findViewsById must run
     * before any view field is used.
     */
    private void setUpView(View view) {
        // 32 dp becomes 64 px at density 2.0, for example.
        mPixelsOffsetHeader = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_OFFSET, getResources()
                .getDisplayMetrics());

        // fetch views
        findViewsById(view);

        // set dominant color for the header
        int c = mRecommendation.dominantIconColor;
        // Color.rgb always sets alpha to 255, so a translucent 0x80FF0000 becomes 0xFFFF0000.
        mDominantColor = Color.rgb(Color.red(c), Color.green(c), Color.blue(c));
        mHeader.setImageResource(Utility.getBackgroundDrawableForColor(mDominantColor));

        // A non-zero specialId shows the special stripe and block; it also makes every explanation
        // use the bordered layout.
        if (mRecommendation.specialId != 0)
        {
            setUpSpecial(view);
        }
        
        // set sticky elements
        RequestCreator creator = Picasso
                    .with(getActivity())
                    .load(Utility.getDrawableForUrl(getActivity(), mRecommendation.iconUrl120dp, R.drawable.icon_placeholder))
                    .placeholder(R.drawable.icon_placeholder);          
        // Picasso loads asynchronously and shows the placeholder until the icon arrives.
        creator.into(mAppIcon);
        mAppName.setText(mRecommendation.title);
        mCategory.setText(mRecommendation.categoryName);

        // fill description, truncated to three lines with an ellipsis
        mAppDescription.setText(Html.fromHtml(mRecommendation.description));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Truncation needs the laid-out line count, so it runs in a global layout callback
            // rather than right after setText.
            mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = mAppDescription.getViewTreeObserver();
                    // Removes itself at once, so each registration truncates only once; onClick
                    // registers it again when the text collapses.
                    obs.removeOnGlobalLayoutListener(this);
                    if (mAppDescription.getLineCount() > 3) {
                        // getLineEnd(2) is the end of the third line; three characters are cut to
                        // make room for the dots. For example, if that line ends at index 150, the
                        // first 147 characters plus "..." remain.
                        int lineEndIndex = mAppDescription.getLayout().getLineEnd(2);
                        String text = mAppDescription.getText().subSequence(0, lineEndIndex - 3) + "...";
                        // The new text is a plain String, so onClick reloads the HTML description
                        // before expanding.
                        mAppDescription.setText(text);
                    }
                }
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppDescription.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        }

        // ClickableSpan inside the TextView
        mAppDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // Created even when there are no explanations, so the list is never null.
        mListExplanationTexts = new ArrayList<TextView>();
        if (mRecommendation.explanations != null) {
            displayExplanationTexts();
        }

        setInstallButtonColor(mDominantColor);

        // Must come before launchAnimation, which counts the screenshot children this adds.
        setUpScreenshots();

        // Collapsed description is default !
        mDescriptionCollapsed = true;
        mShowMoreLess.setText(R.string.show_description);

        // listen on clicks
        mInstallButton.setOnClickListener(this);
        mAppIcon.setOnClickListener(this);
        mShowMoreLess.setOnClickListener(this);
        mObservableScrollView.setOnScrollChangedListener(this);

        // width of one screenshot including its padding, used by the animation
        float scale = getResources().getDisplayMetrics().density;
        // 8 dp rounded to pixels: at density 1.5 this is 12.5, which truncates to 12.
        int dpAsPixels = (int) (8 * scale + 0.5f);
        int widthScreenShot = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 155, getResources()
                .getDisplayMetrics());
        // At density 2.0: 155 dp gives 310 px, padding gives 16 px per side, so one slot is 310 +
        // 32 = 342 px.
        mAnimationScroll = widthScreenShot + dpAsPixels * 2;

        View shareButton = view.findViewById(R.id.share_button);
        // Shown only when there is at least one explanation; otherwise the button keeps the
        // visibility set in the layout.
        if (mRecommendation.explanations != null && mRecommendation.explanations.size() > 0) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
    }

    @Override
    public void onPause() {
        // Saved before super.onPause so that a re-created page shows the same badge.
        savePacoAvatar();
        super.onPause();
    }

    private void savePacoAvatar() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // apply() writes in the background and does not block the UI thread.
        prefs.edit().putInt(KEY_PACO_AVATAR + mPosition, mPacoAvatarIndex).apply();
    }

    private int restorePacoAvatar() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // Returns -1 when nothing has been saved, which triggers a random pick later.
        return prefs.getInt(KEY_PACO_AVATAR + mPosition, -1);
    }

    private void setUpScreenshots() {
        // Shows at most three: five URLs give 3, two give 2, and an empty list adds no views.
        int numberScreenshots = 3;
        if (mRecommendation.screenshotUrls154x164dp.size() < 3) {
            numberScreenshots = mRecommendation.screenshotUrls154x164dp.size();
        }
        for (int i = 0; i < numberScreenshots; i++) {
            final Context context = getActivity();
            ImageView imageView = new ImageView(context);

            float scale = getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (8 * scale + 0.5f);

            imageView.setPadding(dpAsPixels, 0, dpAsPixels, 0);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Each tap tracks the action and posts ScreenshotOpenedEvent before opening
                    // the gallery.
                    Analytics.trackAction(getActivity(), Analytics.VIEW_SCREENSHOT_ACTION, String.valueOf(mPosition));

                    // fire event
                    PacoApplication.getBus().post(new ScreenshotOpenedEvent(mPosition));

                    // launch activity
                    Intent intent = new Intent(context, ScreenshotsActivity.class);

                    // The gallery receives the full list of large URLs, not just the three
                    // thumbnails shown.
                    intent.putStringArrayListExtra("screenshots", mRecommendation.screenshotUrlsMax);
                    startActivity(intent);
                }
            });

            // Thumbnails are resized to the dimen sizes and center-cropped, so every slot has the
            // same size.
            Picasso.with(context)
                    .load(Utility.getDrawableForUrl(context, mRecommendation.screenshotUrls154x164dp.get(i),
                            R.drawable.screenshot_placeholder))
                    .placeholder(R.drawable.screenshot_placeholder)
                    .resizeDimen(R.dimen.screenshots_width, R.dimen.screenshots_height).centerCrop().into(imageView);

            mAppScreenshots.addView(imageView);
        }
    }

    private void displayExplanationTexts() {
        int i = 0;
        for (RecommendationExplanation explanation : mRecommendation.explanations) {
            LinearLayout explanationView;
            TextView reasonTextView;
            // The first explanation gets the avatar layout only on a non-special page, because a
            // special page shows its avatar in the special block.
            if (i == 0 && mRecommendation.specialId == 0) {
                explanationView = (LinearLayout) View.inflate(getActivity(), R.layout.explanation_with_paco, null);
                ImageView pacoBadge = (ImageView) explanationView.findViewById(R.id.paco_badge);
                reasonTextView = (TextView) explanationView.findViewById(R.id.explanationText);

                // The index is picked here only if neither the restore nor setUpSpecial has set
                // it, and the same index is used for both badge arrays.
                if (mPacoAvatarIndex == -1) {
                    mPacoAvatarIndex = getRandomPacoBadge();
                }
                Picasso.with(getActivity()).load(sPacoBadges[mPacoAvatarIndex]).into(pacoBadge);
                

            } else {
                // Later explanations, and all of them on a special page, get a 1 dp gray border
                // from createBorder.
                explanationView = (LinearLayout) View.inflate(getActivity(), R.layout.explanation, null);
                reasonTextView = (TextView) explanationView.findViewById(R.id.explanationText);
                reasonTextView.setBackgroundDrawable(createBorder());
            }
            reasonTextView.setText(explanation.text);
            reasonTextView.setTextColor(getResources().getColor(R.color.light_gray));
            reasonTextView.invalidate();

            // save
            mListExplanationTexts.add(reasonTextView);

            mExplanations.addView(explanationView);
            i++;
        }
    }

    /**
     * Called from setUpView with getView(), so the view and getView() are the same root here.
     */
    private void setUpSpecial(View view) {
        if (mPacoAvatarIndex == -1) {
            mPacoAvatarIndex = getRandomPacoBadge();
        }
        // enable special stripe
        getView().findViewById(R.id.special_stripe).setVisibility(View.VISIBLE);
        
        View specialContainer = view.findViewById(R.id.special_container);
        specialContainer.setVisibility(View.VISIBLE);
        
        TextView specialText = (TextView) specialContainer.findViewById(R.id.special_text);
        specialText.setText(Html.fromHtml(mRecommendation.specialText));
        specialText.setMovementMethod(LinkMovementMethod.getInstance());
        
        ImageView pacoBadge = (ImageView) specialContainer.findViewById(R.id.special_paco_badge);
        Picasso.with(getActivity()).load(sSpecialPacoBadges[mPacoAvatarIndex]).into(pacoBadge);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This cast is safe in this class because onAttach rejected any host that is not a
        // SessionProvider.
        SessionProvider sessionProvider = (SessionProvider) getActivity();
        mRecommendation = sessionProvider.getRecommendation(mPosition - 1);

        // setUserVisibleHint can run before mRecommendation exists, and then skips tracking. This
        // catches that case once the data is loaded, with the same bound on the screen names.
        if(mVisible && mPosition - 1 < PacoApplication.APPS_PER_SESSION) {
            Analytics.trackRecommendationScreen(getActivity(), Analytics.sScreenNames[mPosition - 1], mRecommendation);
        }

        // Must come before setUpView, because setUpSpecial and displayExplanationTexts read the
        // index.
        mPacoAvatarIndex = restorePacoAvatar();

        setUpView(getView());
        launchAnimation();
    }

    private int getRandomPacoBadge() {
        // Returns 0 to 5 for the six entries.
        return sRandom.nextInt(sPacoBadges.length);
    }

    @Override
    public void onResume() {
        super.onResume();

        int idButtonStateText = R.string.install;
        // Checked on each resume, so the label changes to open after the user installs the app
        // from Play and comes back.
        if (de.evravio.ara.common.util.Utility.isAppInstalled(getActivity(), mRecommendation.appId)) {
            idButtonStateText = R.string.open;
        }
        mInstallButton.setText(idButtonStateText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            int position = mPosition - 1;
            // Records the zero-based index as the furthest page seen.
            Utility.updateMaxPageSeen(getActivity(), position);
            // fire event
            PacoApplication.getBus().post(new RecommendationSeenEvent(mAppId));

            // track screen view
            if (position < PacoApplication.APPS_PER_SESSION && mRecommendation != null) {
                Analytics.trackRecommendationScreen(getActivity(), Analytics.sScreenNames[position], mRecommendation);
            }
        }
        // Stored for both true and false, so onActivityCreated tracks only a page that is
        // currently visible.
        mVisible = isVisibleToUser;
    }

    private void findViewsById(View view) {
        mAppName = (TextView) view.findViewById(R.id.app_name);
        mAppIcon = (ImageView) view.findViewById(R.id.app_icon);
        mDescriptionContainer = view.findViewById(R.id.description_container);
        mAppDescription = (TextView) view.findViewById(R.id.app_description);
        mAppScreenshots = (GridLayout) view.findViewById(R.id.app_screenshots);
        mShowMoreLess = (TextView) view.findViewById(R.id.show_more_less);
        mCategory = (TextView) view.findViewById(R.id.category_text);
        mInstallButton = (Button) view.findViewById(R.id.install_button);
        mObservableScrollView = (ObservableScrollView) view.findViewById(R.id.scroll_view);
        mStickyView = view.findViewById(R.id.sticky);
        mStickyOverflowView = view.findViewById(R.id.stickyOverflow);
        mExplanations = (LinearLayout) view.findViewById(R.id.explanations);
        mHeader = (ImageView) view.findViewById(R.id.headerImage);
    }

    /**
     * Builds a state list: pressed and focused use the activated drawable, and any other state
     * uses the deactivated drawable tinted with the given color.
     */
    private void setInstallButtonColor(int color) {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(
                R.drawable.install_button_deactivated);
        drawable.setColor(color);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(
                R.drawable.install_button_activated));
        states.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(
                R.drawable.install_button_activated));
        // The empty state set matches every state, so it must be added last or it would hide the
        // pressed and focused entries.
        states.addState(new int[] {}, drawable);

        // if color is brighter than grey
        int colorBrightness = (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));

        if (colorBrightness >= 128) {
            mInstallButton.setTextColor(getResources().getColor(android.R.color.black));
        }
        mInstallButton.setBackgroundDrawable(states);
    }

    /**
     * Animates only when the screenshot strip is wider than the screen. With a 720 px screen and
     * three 342 px slots (1026 px), each child slides 306 px left and back, forever.
     */
    public void launchAnimation() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;

        int count = mAppScreenshots.getChildCount();
        int widthScreenShotsBar = mAnimationScroll * count;
        if (screenWidth < widthScreenShotsBar) {
            float scrolling = screenWidth - widthScreenShotsBar;

            // One animation object is started on every child, so the screenshots move together.
            TranslateAnimation animation = new TranslateAnimation(0, scrolling, 0, 0);

            animation.setDuration(DURATION);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(true);

            for (int i = 0; i < mAppScreenshots.getChildCount(); i++) {
                mAppScreenshots.getChildAt(i).startAnimation(animation);
            }
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        switch (id) {
        case R.id.show_more_less:
            // Reloads the full HTML text, because the collapsed text may have been cut to a plain
            // String by the layout listener.
            mAppDescription.setText(Html.fromHtml(mRecommendation.description));
            if (mDescriptionCollapsed) {
                Analytics.trackAction(getActivity(), Analytics.VIEW_DESCRIPTION_ACTION, String.valueOf(mPosition));
                // fire event
                PacoApplication.getBus().post(new DescriptionOpenedEvent(mPosition, mRecommendation.appId));

                // Posted so the scroll runs after the expanded text is laid out, and stops 240 px
                // above the description container.
                mObservableScrollView.post(new Runnable() {
                    public void run() {
                        mObservableScrollView.smoothScrollTo(0, mDescriptionContainer.getTop() - 240);
                    }

                });

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Stops the listener from cutting the expanded text back to three lines.
                    mAppDescription.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Registers the listener again so that the next layout cuts the collapsed text
                    // to three lines with dots.
                    mAppDescription.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                }

            }
            mDescriptionCollapsed = !mDescriptionCollapsed;
            mShowMoreLess.setText(mDescriptionCollapsed ? R.string.show_description : R.string.hide_description);
            // With Integer.MAX_VALUE the line count is effectively unlimited.
            mAppDescription.setMaxLines(mDescriptionCollapsed ? 3 : Integer.MAX_VALUE);
            break;
        case R.id.share_button:
            mListener.onFacebookShareClicked(mPosition - 1);
            break;
        case R.id.app_icon:
        case R.id.install_button:
            openApp();
            break;
        }
    }

    /**
     * Uses the same installed check as onResume. An installed app gets a conversion tracking
     * service start and is then opened; otherwise the install is tracked, an InstallClickedEvent
     * is posted and Play opens with the tracking URL and referrer.
     */
    private void openApp() {
        Activity activity = getActivity();
        if (de.evravio.ara.common.util.Utility.isAppInstalled(activity, mRecommendation.appId)) {
            Analytics.trackAction(activity, Analytics.OPEN_ACTION, mRecommendation.appId);
            PacoApplication.getBus().post(new AppOpenedEvent(mRecommendation.appId));

            activity.startService(TrackingService.makeConversionActionIntent(activity, mRecommendation.appId));
            Utility.openApp(activity, mRecommendation.appId);
        } else {
            Analytics.trackInstallAction(activity, mRecommendation);

            PacoApplication.getBus().post(
                    new InstallClickedEvent(mPosition - 1, mRecommendation.appId, mRecommendation.specialId,
                            mRecommendation.boostedId, mRecommendation.trackingUrl));

            Utility.openAppInGooglePlay(activity, mRecommendation.appId, mRecommendation.trackingUrl,
                    mRecommendation.installReferrer);
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        int stickyHeight = mStickyView.getHeight();
        int minHeight = stickyHeight / 2 + mPixelsOffsetHeader;

        if (scrollY >= minHeight) {
            mStickyView.setTranslationY(scrollY - minHeight);
            mStickyOverflowView.setTranslationY(scrollY - minHeight);
        } else {
            mStickyView.setTranslationY(0);
            mStickyOverflowView.setTranslationY(0);
        }
    }

    /**
     * Returns a new gray rectangle drawn as a 1 dp stroke outline only, not filled.
     */
    private ShapeDrawable createBorder() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(R.color.light_gray));
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
        shapeDrawable.getPaint().setStrokeWidth(strokeWidth);

        return shapeDrawable;
    }

}
