package com.app.lanvabex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.app.lanvabex.ui.activity.BadgeDrawable;

import th.lanvabex.saleshooq.R;

/**
 * The type Utils.
 */
public class Utils {

    /**
     * Sets badge count.
     *
     * @param context the context
     * @param icon    the icon
     * @param count   the count
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {

        // The icon must contain a layer with id ic_badge.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        BadgeDrawable badge;

        // Reuse drawable if possible
        if (reuse != null && reuse instanceof BadgeDrawable) {
            // Reusing the existing badge avoids creating a new drawable on every count change.
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // Mutates so that the layer change does not affect other drawables sharing the same
        // constant state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
}
