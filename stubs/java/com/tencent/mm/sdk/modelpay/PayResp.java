// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a {@link PayReq}. */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.TYPE_PAY;
    }
}
