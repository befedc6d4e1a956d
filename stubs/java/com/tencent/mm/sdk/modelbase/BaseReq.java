// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {

    public abstract int getType();
}
