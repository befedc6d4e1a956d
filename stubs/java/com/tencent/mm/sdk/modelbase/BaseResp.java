// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -1 error, -2 cancelled by the user. */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
