/*
 * Drives the order confirmation screen: it loads addresses and submits orders to the ANT2 server,
 * then routes each reply by its request tag to an IOrderConfirmView callback. Replies arrive
 * through onSuccessCallBack into onMvpNetWorkDataReceived. An OK result is parsed with fastjson,
 * while any other result sends null to the matching callback. Both pay methods post to the same
 * order endpoint and first record the pay type in mCurrentType. The tag-2030 reply reads that type
 * to choose between returnAliPayParams and returnXianxiaPay, so the field must be set before that
 * reply is handled.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.activity.cart.ConfirmActivity;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IOrderConfirmView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderConfirmPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IOrderConfirmView mIOrderConfirmView;
    /**
     * Holds the pay type of the latest goAliPay or goWeixinPay call. It is -1 until then, which
     * matches neither branch of the tag-2030 handler. One field serves all submissions, so a reply
     * is dispatched with whichever type was set last.
     */
    int mCurrentType = -1;

    public OrderConfirmPresenter(Context context, IOrderConfirmView pIOrderConfirmView) {
        mContext = context;
        mIOrderConfirmView = pIOrderConfirmView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        LogUtil.d(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        // A reply that parses to null is dropped without any view call, so a dialog opened by
        // showDialog stays up in that case.
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (code) {
                    case 2018:
                        mIOrderConfirmView.hideDialog();
                        List<AddressModel> lAddressModels = JSON.parseArray(lResultModel.data, AddressModel.class);
                        if (lAddressModels == null) {
                            mIOrderConfirmView.returnDefaultAddress(new ArrayList<AddressModel>());
                        } else {
                            mIOrderConfirmView.returnDefaultAddress(lAddressModels);
                        }
                        break;
                    case 2022://地址详情
                        List<AddressModel> pAddressModels = JSON.parseArray(lResultModel.data, AddressModel.class);
                        if (pAddressModels == null) {
                            mIOrderConfirmView.returnDetailAddress(new ArrayList<AddressModel>());
                        } else {
                            mIOrderConfirmView.returnDetailAddress(pAddressModels);
                        }
                        break;
                    case 2026: //微信支付
                        mIOrderConfirmView.hideDialog();
                        // Every occurrence of the text package in the other field, keys and values
                        // alike, becomes packageValue before parsing into PrePay; package is a
                        // reserved word in Java and cannot be a field name.
                        String json = lResultModel.other.replaceAll("package", "packageValue");
                        PrePay prePay = JSON.parseObject(json, PrePay.class);
                        mIOrderConfirmView.returnWeixinPay(prePay, lResultModel.message);
                        break;
                    case 2030:
                        mIOrderConfirmView.hideDialog();
                        // Only pay types 2 and 0 produce a callback: currentPay 2 goes to
                        // returnAliPayParams and 0 to returnXianxiaPay, while any other value just
                        // closes the dialog.
                        if (mCurrentType == 2) {
                            mIOrderConfirmView.returnAliPayParams(lResultModel.other, lResultModel.message);
                        } else if (mCurrentType == 0) {
                            mIOrderConfirmView.returnXianxiaPay(lResultModel.other, lResultModel.message);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (code) {
                    case 2018:
                        mIOrderConfirmView.hideDialog();
                        mIOrderConfirmView.returnDefaultAddress(null);
                        break;
                    case 2022:
                        mIOrderConfirmView.returnDetailAddress(null);
                        break;
                    case 2026:
                        mIOrderConfirmView.hideDialog();
                        // The server message is passed on only when it equals the fixed off-shelf
                        // notice; any other failure text becomes null, so the view sees either
                        // that notice or nothing.
                        if ("商品已经下架暂时无法购买!".equals(lResultModel.message)) {
                            mIOrderConfirmView.returnWeixinPay(null, lResultModel.message);
                        } else {
                            mIOrderConfirmView.returnWeixinPay(null, null);
                        }
                        break;
                    case 2030:
                        mIOrderConfirmView.hideDialog();
                        // Uses the same pay-type routing as the OK branch, with the same off-shelf
                        // notice filter applied to the message.
                        if (mCurrentType == 2) {
                            if ("商品已经下架暂时无法购买!".equals(lResultModel.message)) {
                                mIOrderConfirmView.returnAliPayParams(null, lResultModel.message);
                            } else {
                                mIOrderConfirmView.returnAliPayParams(null, null);
                            }
                        } else if (mCurrentType == 0) {
                            if ("商品已经下架暂时无法购买!".equals(lResultModel.message)) {
                                mIOrderConfirmView.returnXianxiaPay(null, lResultModel.message);
                            } else {
                                mIOrderConfirmView.returnXianxiaPay(null, null);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        // The superclass handler runs first, then the reply is dispatched by its tag.
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mIOrderConfirmView.hideDialog();
        ToastUtils.show(mContext, Constant.FAILURE);
        LogUtil.d(ex.toString());
        // For the two order submission tags only, the view is cast to ConfirmActivity and its flag
        // set to true, so these requests need the view to be that activity; address requests skip
        // this step.
        if (reqCode == 2030 || reqCode == 2026) {
            ConfirmActivity mConfirmActivity = (ConfirmActivity) mIOrderConfirmView;
            mConfirmActivity.flag = true;
        }

    }

    /**
     * 加载默认地址
     */
    public void loadDefaultAddress(String userId, String type) {
        // Opens the dialog that the tag-2018 handler closes on either result; loadAddress opens
        // none and its handler closes none.
        mIOrderConfirmView.showDialog();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetAddressDataTable");
        lRequestParams.addBodyParameter("UserID", userId);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2018, lRequestParams, false, this);
    }

    /**
     * 支付宝/线下支付
     */
    public void goAliPay(String userID, String address, String amount, String shipment, String deliveryTime, String proID, int currentPay, String remark, String price, String number) {
        mIOrderConfirmView.showDialog();
        // Recorded before posting so the tag-2030 reply can pick its pay callback; the same value
        // is also sent as the PayType field.
        mCurrentType = currentPay;
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/AddOrderData");
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Address", address);
        lRequestParams.addBodyParameter("Amount", amount);
        lRequestParams.addBodyParameter("Shipment", shipment);
        lRequestParams.addBodyParameter("DeliveryTime", deliveryTime);
        lRequestParams.addBodyParameter("ProID", proID);
        lRequestParams.addBodyParameter("PayType", currentPay + "");
        lRequestParams.addBodyParameter("Remark", remark);
        lRequestParams.addBodyParameter("Price", price);
        lRequestParams.addBodyParameter("Num", number);
        HttpAsyncTask.post(2030, lRequestParams, false, this);
    }

    /**
     * 加载地址详情数据
     */
    public void loadAddress(String addressID) {
        // The reply, tag 2022, is parsed from the data field as AddressModel items for
        // returnDetailAddress.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetAddressDetail");
        lRequestParams.addBodyParameter("AddressID", addressID);
        HttpAsyncTask.post(2022, lRequestParams, false, this);
    }

    /**
     * 微信支付
     */
    public void goWeixinPay(String userID, String address, String amount, String shipment, String deliveryTime, String proID, int currentPay, String remark, String price, String number) {
        mIOrderConfirmView.showDialog();
        // Sends the same fields to the same endpoint as goAliPay, but tag 2026 makes the reply
        // deliver a PrePay parsed from the other field instead of the raw string.
        mCurrentType = currentPay;
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/AddOrderData");
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Address", address);
        lRequestParams.addBodyParameter("Amount", amount);
        lRequestParams.addBodyParameter("Shipment", shipment);
        lRequestParams.addBodyParameter("DeliveryTime", deliveryTime);
        lRequestParams.addBodyParameter("ProID", proID);
        lRequestParams.addBodyParameter("PayType", currentPay + "");
        lRequestParams.addBodyParameter("Remark", remark);
        lRequestParams.addBodyParameter("Price", price);
        lRequestParams.addBodyParameter("Num", number);
        HttpAsyncTask.post(2026, lRequestParams, false, this);
    }
}
