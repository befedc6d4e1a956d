/*
 * Logs debug messages under one tag; a null message logs as "null".
 */
package com.galnebex.ant.ant2.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ant";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
