// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's link to WeChat, made by {@link WXAPIFactory}. */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request; its answer comes back to the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands the answer an entry activity was started with to handler; false if the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
