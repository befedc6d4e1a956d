// Plain stand-in for ShareSDK (cn.sharesdk), a sign-in and share service: no platform is available here.
package cn.sharesdk.framework;

/** The account data of a platform; nothing is stored here, since no sign-in succeeds. */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
