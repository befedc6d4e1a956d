// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what {@link IWXAPI#handleIntent} finds in an intent from WeChat. */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
