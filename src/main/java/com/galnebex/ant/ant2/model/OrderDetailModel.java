package com.galnebex.ant.ant2.model;

/**
 * Every value, amounts and times included, is a String, so callers must parse before doing
 * arithmetic or comparison.
 */
public class OrderDetailModel {
    public String OrderID;//订单ID
    public String OrderNo;//订单号
    public String OrderStatus;//订单状态
    public String TotalAmount;//订单总金额
    public String ActualAmount;//实际付款金额
    public String PayAmount;//卖家实收金额
    public String PayType;//付款方式
    public String OrderTime;//下单时间
    public String PayTime;//付款时间
    public String DeliveryTime;//商家发货时间
    public String LastUpdateTime;//最后更新时间
    public String Address;//收货地址
    public String Shipment;//运费
    public String PayNo;//付款单号
    public String PayStatus;//付款状态
    public String Detals;//订单明细
    public String Remark;//订单备注
}
