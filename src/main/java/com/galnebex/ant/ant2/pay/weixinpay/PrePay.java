package com.galnebex.ant.ant2.pay.weixinpay;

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
}
