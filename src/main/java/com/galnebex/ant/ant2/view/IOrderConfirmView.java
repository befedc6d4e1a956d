/*
 * Declares callbacks for default and detail address lists, an order result string, and three
 * payment payloads: a PrePay with total_fee, AliPay params with order_amount, and a tn and rid
 * pair, plus dialog hooks.
 */
package com.galnebex.ant.ant2.view;

import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;

import java.util.List;

public interface  IOrderConfirmView {

    void returnDefaultAddress(List<AddressModel> result);

    void returnData(String result);

    void returnDetailAddress(List<AddressModel> result);

    void returnWeixinPay(PrePay prePay, String total_fee);

    void returnAliPayParams(String info,String order_amount);

    void returnXianxiaPay(String tn,String rid);

    void hideDialog();

    void showDialog();
}
