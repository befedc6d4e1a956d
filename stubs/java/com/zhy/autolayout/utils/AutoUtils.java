// Replacement for the AutoLayout library (com.zhy.autolayout), written from this app's calls:
// scaling of a view's sizes from a 720 px wide design to the screen.
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Sizes in the layouts given to autoSize are px of a 720 px wide design; autoSize scales them by
 * the screen's (portrait) width / 720.
 */
public class AutoUtils {

    private static final float DESIGN_WIDTH = 720f;

    /** Scales the view's padding and, for a TextView, its text size. */
    public static void autoSize(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float scale = Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
    }
}
