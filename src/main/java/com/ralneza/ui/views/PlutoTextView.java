/*
 * Text view that swaps its typeface for one of five condensed fonts bundled as assets, picked from
 * the fontFamily and textStyle attributes given in XML. Each font is loaded on first need and kept
 * in a static field, so it is shared by every instance in the process.
 */
package com.ralneza.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralneza.R;

public class PlutoTextView extends TextView {

    /**
     * Each stays null until its font is first requested; later views reuse the loaded typeface
     * instead of reading the asset again.
     */
    private static Typeface sLightItalicTypeface, sLightTypeface, sMediumItalicTypeface,
            sMediumTypeface, sRegularTypeface;

    public PlutoTextView(Context context) {
        this(context, null);
    }

    public PlutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAndSetTypeface(context, attrs);
    }

    private void initAndSetTypeface(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PlutoTextView);
        String family = null;

        // Only fontFamily is read in this loop; a family other than light or medium, or none at
        // all, ends in the regular font.
        int N = attributes.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = attributes.getIndex(i);
            switch (attr)
            {
                case R.styleable.PlutoTextView_android_fontFamily:
                    family = attributes.getString(i);
                    break;
            }
        }
        int style = attributes.getInt(R.styleable.PlutoTextView_android_textStyle, Typeface.NORMAL);
        // Tests the italic bit alone, so bold italic (3 & 2 == 2) counts as italic and bold by
        // itself is ignored; medium with bold gets plain medium.
        boolean isItalic = (style & Typeface.ITALIC) == Typeface.ITALIC;
        if (isItalic && "light".equals(family)) {
            if (sLightItalicTypeface == null) {
                sLightItalicTypeface = Typeface.createFromAsset(context.getAssets(), "PlutoCondLight-Italic.otf");
            }
            setTypeface(sLightItalicTypeface);
        } else if ("light".equals(family)) {
            if (sLightTypeface == null) {
                sLightTypeface = Typeface.createFromAsset(context.getAssets(), "PlutoCondLight.otf");
            }
            setTypeface(sLightTypeface);
        } else if (isItalic && "medium".equals(family)) {
            if (sMediumItalicTypeface == null) {
                sMediumItalicTypeface = Typeface.createFromAsset(context.getAssets(), "PlutoCondMedium-Italic.otf");
            }
            setTypeface(sMediumItalicTypeface);
        } else if ("medium".equals(family)) {
            if (sMediumTypeface == null) {
                sMediumTypeface = Typeface.createFromAsset(context.getAssets(), "PlutoCondMedium.otf");
            }
            setTypeface(sMediumTypeface);
        } else {
            if (sRegularTypeface == null) {
                sRegularTypeface = Typeface.createFromAsset(context.getAssets(), "PlutoCondRegular.otf");
            }
            setTypeface(sRegularTypeface);
        }
        // Recycled only after the last read, since the typed array can't be used once it is
        // returned.
        attributes.recycle();
    }
}
