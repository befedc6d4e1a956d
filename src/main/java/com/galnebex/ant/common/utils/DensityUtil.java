/*
 * Returns the screen's logical density, the px-per-dp scale factor.
 */
package com.galnebex.ant.common.utils;

import android.content.Context;

public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
