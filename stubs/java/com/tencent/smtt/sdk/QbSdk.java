/*
 * Plain stand-in for the Tencent X5 browser engine's QbSdk (a renderer, not rebuilt): no served
 * version has the initX5Environment form that the app calls. The engine is never loaded here, so
 * the app's web views are the system ones (see WebView).
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public enum WebviewInitType {
        FIRSTUSE_AND_PRELOAD, FIRSTUSE_ONLY, PRELOAD_ONLY
    }

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }

    /** Reports at once that set-up is done and that the X5 core is not in use. */
    public static void initX5Environment(Context context, WebviewInitType type, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
