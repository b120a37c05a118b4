/*
 * This drawable draws only after setCount has received a positive count. It draws a filled circle
 * touching the top and right edges, with the count text centred in it. setCount caps the text at
 * "99+" and invalidates, so the host redraws. Alpha changes both paints, while a color filter
 * tints only the circle.
 */
package com.app.lanvabex.ui.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import th.lanvabex.saleshooq.R;

/**
 * A red circle with a count in its top right corner, drawn over an icon; nothing for a count of 0.
 */
public class BadgeDrawable extends Drawable {
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private String mCount = "";
    private boolean mWillDraw;

    public BadgeDrawable(Context context) {
        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.red));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.white));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Ten scaled pixels, so the text follows the user's font-size setting.
        mTextPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 10);
    }

    public void setCount(int count) {
        // A count of 150 shows "99+". A negative count formats as, say, "-3" but is never drawn,
        // because mWillDraw needs a count above 0.
        mCount = count > 99 ? "99+" : Integer.toString(count);
        mWillDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        // For 48 by 48 bounds the radius is 12, so the centre is 12 pixels left of the right edge
        // and 12 below the top.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextBounds);
        // drawText's y is the baseline. Adding half the measured text height moves the middle of
        // the glyphs close to centerY.
        canvas.drawText(mCount, centerX, centerY + mTextBounds.height() / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBadgePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and everything outside the circle are transparent, so the drawable
        // reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
