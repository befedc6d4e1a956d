// Plain stand-in for ShareSDK (cn.sharesdk), a sign-in and share service: no platform is available here.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A sign-in platform (QQ, Wechat, SinaWeibo...) that is not available here: asking for its user
 * reports an error to the listener, on the main thread, as a refused sign-in would.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    /** The signed-in account's data; empty, since no sign-in succeeds here. */
    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Signs in and reads the user: here it always ends in onError. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(Platform.this, ACTION_USER_INFOR,
                            new UnsupportedOperationException(mName + " sign-in is not available in this build"));
                }
            }
        });
    }
}
