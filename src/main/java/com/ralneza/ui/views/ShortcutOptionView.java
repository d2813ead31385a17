/*
 * Round option badge that draws a thin blue ring across its width and, inside the ring, either a
 * green tick path or its value as white centered text. The tick is chosen when the value set
 * through setValue equals the one-character string tested in onDraw. Sizes are given in dp or sp
 * and converted to pixels with the view's display metrics.
 */
package com.ralneza.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralneza.R;

public class ShortcutOptionView extends View {

    /**
     * Converted once per instance and truncated to int; 1 dp at density 2 is 2 px.
     */
    private final int mCircleStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    private final int mTickStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    private static final int TEXT_SIZE = 22;
    private static final int TEXT_STROKE_WIDTH = 1;
    /**
     * Offsets of the tick's three points from the view center: start left and up (0,1), low point
     * left and down (2,3), end right and up (4,5). At density 2 on a 100x100 view they give
     * (36,46), (46,62) and (66,38).
     */
    private final int[] mDimensionsTick = {
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()),
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())};

    private Path mPath;
    private String mValue;

    public ShortcutOptionView(Context context) {
        super(context);
    }

    public ShortcutOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortcutOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // initialize paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.paco_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mCircleStrokeWidth);

        // draw
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - mCircleStrokeWidth, paint);

        // 22 sp scaled by the font scale, for example 44 px at a scaled density of 2.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics());
        if ("\u2714".equals(mValue)) {
            paint.setColor(getResources().getColor(R.color.paco_green));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mTickStrokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.BUTT);

            // Built from the view size at the first tick draw and then reused, so later draws keep
            // those coordinates.
            if (mPath == null) {
                mPath = new Path();
                mPath.moveTo(getWidth() / 2 - mDimensionsTick[0], getHeight() / 2 - mDimensionsTick[1]);
                mPath.lineTo(getWidth() / 2 - mDimensionsTick[2], getHeight() / 2 + mDimensionsTick[3]);
                mPath.lineTo(getWidth() / 2 + mDimensionsTick[4], getHeight() / 2 - mDimensionsTick[5]);
            }
            canvas.drawPath(mPath, paint);
        } else {
            paint.setColor(getResources().getColor(R.color.white));
            paint.setTextSize(textSize);
            paint.setStrokeWidth(TEXT_STROKE_WIDTH);
            paint.setStyle(Paint.Style.FILL);
            Rect bounds = new Rect();
            // The bounds give the height of the actual glyphs, which is used below for vertical
            // centering.
            paint.getTextBounds(mValue, 0, mValue.length(), bounds);

            // x centers the measured width. y starts at the middle, takes off half the glyph
            // height, then subtracts ascent and descent, with ascent negative: height 100, glyph
            // height 16, ascent -20 and descent 5 give 50 - 8 + 20 - 5 = 57.
            canvas.drawText(mValue, getWidth() / 2 - paint.measureText(mValue) / 2, getHeight() / 2 - bounds.height() / 2 - paint.ascent() - paint.descent(), paint);
        }
    }
}
