package com.galnebex.ant.ant2.pay.weixinpay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The WeChat APP-pay parameters of an order, parsed with fastjson from the reply's "other" after
 * its "package" key was renamed "packageValue"; OrderID names the order they pay.
 */
public class PrePay {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String OrderID;

    /** Asks WeChat to pay with these parameters; its answer comes to wxapi.WXPayEntryActivity. */
    public void pay(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid, false);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
