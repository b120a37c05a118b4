/*
 * CoordinatorLayout behavior that keeps its view above a Snackbar. The layout pairs it with each
 * SnackbarLayout sibling, and the view moves up by the Snackbar's visible height. When the
 * Snackbar is removed, the view animates back to translation zero.
 */
package com.app.lanvabex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;

public class MoveUp extends CoordinatorLayout.Behavior<View> {

    public MoveUp() { super();
    }

    public MoveUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Math.min keeps the shift at zero or upward. For example, a 48 px Snackbar sliding in at
        // translationY 20 gives 20 - 48 = -28.
        float translationY = Math.min(0, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
        ViewCompat.setTranslationY(child, translationY);
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        ViewCompat.animate(child).translationY(0f).start();
    }

}
