// Plain stand-in for ShareSDK (cn.sharesdk), a sign-in and share service: no platform is available here.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of a platform action (sign-in / user info). */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
