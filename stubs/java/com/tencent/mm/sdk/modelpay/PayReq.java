// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A payment of a prepaid order, signed by the app's server. */
public class PayReq extends BaseReq {

    static final int TYPE_PAY = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
