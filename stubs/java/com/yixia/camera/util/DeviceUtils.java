// Plain stand-in for the yixia video recording SDK (com.yixia.camera): its device check.
package com.yixia.camera.util;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /** Whether this is a ZTE phone (by maker or model name). */
    public static boolean isZte() {
        return (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase(Locale.US).contains("zte");
    }
}
