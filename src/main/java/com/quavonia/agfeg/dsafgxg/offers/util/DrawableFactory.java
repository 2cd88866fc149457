/*
 * Builds state-dependent drawables and text colours in code. Pressed takes priority over selected,
 * selected over disabled, and the normal entry is the fallback. The button background runs three
 * rounded shapes through the same selector.
 */
package com.quavonia.agfeg.dsafgxg.offers.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {
    private static final int PRESSED = android.R.attr.state_pressed;
    private static final int SELECTED = android.R.attr.state_selected;
    private static final int ENABLED = android.R.attr.state_enabled;

    /** drawables: {normal, disabled or selected, pressed}. */
    public static StateListDrawable createSelector(Drawable[] drawables) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the order sets priority and
        // the empty set must come last; a view that is both pressed and selected shows
        // drawables[2].
        selector.addState(new int[] { PRESSED }, drawables[2]);
        selector.addState(new int[] { SELECTED }, drawables[1]);
        // The negated attribute matches a view that is not enabled.
        selector.addState(new int[] { -ENABLED }, drawables[1]);
        selector.addState(new int[0], drawables[0]);
        return selector;
    }

    /**
     * Uses the same priority as createSelector, but the parameter order differs from the array
     * order, so each colour is placed next to its own state.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int selected, int disabled) {
        return new ColorStateList(
                new int[][] { { PRESSED }, { SELECTED }, { -ENABLED }, {} },
                new int[] { pressed, selected, disabled, normal });
    }

    /** A rounded button: blue, darker while pressed. */
    public static StateListDrawable createButtonBackground() {
        // The middle shape is the look for disabled or selected.
        return createSelector(new Drawable[] { rounded(0xff3a7bd5), rounded(0xff9e9e9e), rounded(0xff1f4f99) });
    }

    private static GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The radius is in pixels, not dp.
        shape.setCornerRadius(8);
        return shape;
    }
}
