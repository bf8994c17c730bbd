/*
 * Stand-in for com.flyco.roundview.RoundViewDelegate of FlycoRoundView (not served by any registry):
 * gives its view a rounded background from the layout attributes rv_backgroundColor,
 * rv_cornerRadius, rv_strokeWidth, rv_strokeColor and rv_isRadiusHalfHeight (those the app's
 * resources declare; the others are left as the view has them).
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

class RoundViewDelegate {
    private static final String[] NAMES = {
            "rv_backgroundColor", "rv_cornerRadius", "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight"
    };

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private boolean radiusHalfHeight;
    private boolean styled;

    RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        if (attrs == null) {
            return;
        }
        String pkg = context.getPackageName();
        int[] ids = new int[NAMES.length];
        int declared = 0;
        for (int i = 0; i < NAMES.length; i++) {
            ids[i] = context.getResources().getIdentifier(NAMES[i], "attr", pkg);
            if (ids[i] != 0) {
                declared++;
            }
        }
        if (declared == 0) {
            return;
        }
        int[] sorted = new int[declared];
        for (int i = 0, j = 0; i < NAMES.length; i++) {
            if (ids[i] != 0) {
                sorted[j++] = ids[i];
            }
        }
        Arrays.sort(sorted);
        TypedArray ta = context.obtainStyledAttributes(attrs, sorted);
        try {
            int bg = index(sorted, ids[0]);
            int radius = index(sorted, ids[1]);
            int strokeWidth = index(sorted, ids[2]);
            int strokeColor = index(sorted, ids[3]);
            int half = index(sorted, ids[4]);
            if (bg >= 0 && ta.hasValue(bg)) {
                background.setColor(ta.getColor(bg, 0));
                styled = true;
            }
            if (radius >= 0 && ta.hasValue(radius)) {
                background.setCornerRadius(ta.getDimension(radius, 0));
                styled = true;
            }
            if (strokeWidth >= 0 && ta.hasValue(strokeWidth)) {
                background.setStroke(ta.getDimensionPixelSize(strokeWidth, 0),
                        strokeColor >= 0 ? ta.getColor(strokeColor, 0) : 0);
                styled = true;
            }
            if (half >= 0 && ta.hasValue(half)) {
                radiusHalfHeight = ta.getBoolean(half, false);
                styled |= radiusHalfHeight;
            }
        } finally {
            ta.recycle();
        }
        if (styled) {
            view.setBackground(background);
        }
    }

    /** Position of the attribute id in the sorted array; -1 when the app does not declare it. */
    private static int index(int[] sorted, int id) {
        return id == 0 ? -1 : Arrays.binarySearch(sorted, id);
    }

    /** With rv_isRadiusHalfHeight the corners are half the height, so the ends are round. */
    void onSizeChanged(int height) {
        if (radiusHalfHeight) {
            background.setCornerRadius(height / 2f);
        }
    }
}
