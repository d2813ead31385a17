package com.ralneza.ui;

import static com.ralneza.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.ralneza.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1 and 4: what a page shows, and the gallery a tapped screenshot opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageAndScreenshotsTest {

    @Test
    public void pageShowsTheAppAndItsHeaderFollowsTheScroll() throws Exception {
        firstSession(data -> {
            // without the first app the special com.example.fast is among the five
            data.getAsJsonArray("apps").remove(0);
            // "Lists for all. " repeated 50 times is 750 characters, long enough for the collapsed
            // description to be cut with an ellipsis.
            data.getAsJsonArray("apps").get(0).getAsJsonObject().addProperty("description", "Lists for all. ".repeat(50));
            data.getAsJsonArray("apps").get(0).getAsJsonObject().addProperty("color", "#d32f2f");
            data.getAsJsonArray("apps").get(1).getAsJsonObject().addProperty("color", "#0288d1");
        }, (activity, controller) -> {
            View page = page(controller.get(), "com.example.bring");
            // Images load asynchronously, so this polls until the real picture replaces the
            // placeholder.
            assertTrue(waitFor(() -> shows(page.findViewById(R.id.app_icon), R.drawable.bring_icon)));
            assertTrue(texts(page).contains("You plan your week.\nGreat for shared households.\nShare\nShopping List\nLifestyle\nInstall"));
            // The header background comes from the app's colour: #d32f2f gives the red header.
            assertEquals(R.drawable.back_red, shadowOf(image(page, R.id.headerImage)).getCreatedFromResId());
            ViewGroup explanations = page.findViewById(R.id.explanations);
            assertNotNull(image(explanations.getChildAt(0), R.id.paco_badge));
            // This looks the view up directly because image() would throw on a view that is not
            // there.
            assertNull(explanations.getChildAt(1).findViewById(R.id.paco_badge));
            ViewGroup shots = page.findViewById(R.id.app_screenshots);
            assertEquals(3, shots.getChildCount());
            assertTrue(waitFor(() -> shows(shots.getChildAt(2), R.drawable.bring_sc_3)));

            TextView description = page.findViewById(R.id.app_description);
            TextView more = page.findViewById(R.id.show_more_less);
            assertTrue(description.getText().toString().endsWith("..."));
            // The collapsed description is limited to three lines.
            assertEquals(3, description.getLineCount());
            more.performClick();
            idle();
            assertEquals("Show less", more.getText().toString());
            // Expanding lifts the line limit completely; collapsing again brings the ellipsis
            // back.
            assertEquals(Integer.MAX_VALUE, description.getMaxLines());
            more.performClick();
            idle();
            assertEquals("Show more", more.getText().toString());
            assertTrue(description.getText().toString().endsWith("..."));

            View sticky = page.findViewById(R.id.sticky);
            page.findViewById(R.id.scroll_view).scrollTo(0, 200);
            // The sticky header is pushed down by the scroll minus half its height minus 32. A
            // 100-pixel header at scroll 200 gets 200 - 50 - 32 = 118.
            assertEquals(200 - sticky.getHeight() / 2 - 32, sticky.getTranslationY(), 0);
            page.findViewById(R.id.scroll_view).scrollTo(0, 10);
            // At a small scroll the formula would go negative, and the header stays at 0 instead.
            assertEquals(0, sticky.getTranslationY(), 0);

            View special = page(controller.get(), "com.example.fast");
            assertEquals(View.VISIBLE, special.findViewById(R.id.special_stripe).getVisibility());
            assertTrue(texts(special).startsWith("Special: free premium features this week.\n"));
            assertTrue(waitFor(() -> image(special, R.id.special_paco_badge) != null));
            // #0288d1, hue 201, lies in azure's sector (195 to 225)
            View cleaner = page(controller.get(), "com.example.cleaner");
            assertEquals(R.drawable.back_azure, shadowOf(image(cleaner, R.id.headerImage)).getCreatedFromResId());
        });
    }

    @Test
    public void tappedScreenshotOpensTheGallery() throws Exception {
        firstSession(data -> { }, (activity, controller) -> {
            View page = page(controller.get(), "com.example.bring");
            ((ViewGroup) page.findViewById(R.id.app_screenshots)).getChildAt(1).performClick();
            // The started intent is replayed into a real gallery activity, so it gets the same
            // extras the page sent.
            ActivityController<ScreenshotsActivity> gallery = Robolectric.buildActivity(ScreenshotsActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            ViewPager pager = gallery.get().findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            assertTrue(waitFor(() -> showing(pager, R.drawable.bring_sc_1)));
            pager.setCurrentItem(2, false);
            assertTrue(waitFor(() -> showing(pager, R.drawable.bring_sc_3)));
            // The gallery is outside the harness's controller, so it is torn down here.
            gallery.pause().stop().destroy();
        });
    }

    /** Whether the pager shows the loaded screenshot RES; lets time pass for Picasso's batched delivery. */
    private static boolean showing(ViewPager pager, int res) {
        // Each poll advances the main looper 100 ms so batched image deliveries can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The pager also keeps neighbouring pages as children. Only the one whose left edge
            // equals the scroll offset is in view.
            if (page.getLeft() == pager.getScrollX() && shows(page.findViewById(R.id.screenshot), res)) {
                // A page counts as loaded only once its progress bar is gone.
                return page.findViewById(R.id.loading_progressbar).getVisibility() == View.GONE;
            }
        }
        return false;
    }

    private static Drawable image(View view, int id) {
        return ((ImageView) view.findViewById(id)).getDrawable();
    }

    /** Whether the image view shows the one-coloured picture RES rather than a placeholder. */
    private static boolean shows(View image, int res) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // The resources are one colour, so one pixel identifies the picture. A placeholder is not
        // a BitmapDrawable or differs at that pixel.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1)
                == BitmapFactory.decodeResource(image.getResources(), res).getPixel(1, 1);
    }
}
