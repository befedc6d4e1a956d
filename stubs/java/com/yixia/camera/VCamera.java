// Plain stand-in for the yixia video recording SDK (com.yixia.camera): its setup calls return.
package com.yixia.camera;

import android.content.Context;

public class VCamera {

    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Context context) {
    }
}
