// Plain stand-in for ShareSDK (cn.sharesdk), a sign-in and share service: no platform is available here.
package cn.sharesdk.framework;

import android.content.Context;

/** Entry point of the stand-in: initSDK does nothing; every platform it hands out refuses sign-in. */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
