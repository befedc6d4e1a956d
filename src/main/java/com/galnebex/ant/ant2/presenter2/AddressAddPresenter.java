/*
 * Sends new-address and street-list requests to the server and routes each reply back to an
 * IAddressAddView. loadData and getStreet show the loader, build a RequestParams on the Ip.ANT2_IP
 * base and post it with request code 2014 or 2038. HttpAsyncTask reports back through
 * onSuccessCallBack, which forwards to onMvpNetWorkDataReceived, or through onFailureCallBack2.
 * The dispatcher parses the reply into a ResultModel and picks the view callback by request code,
 * so each code used in a post needs a matching case there.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IAddressAddView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class AddressAddPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    IAddressAddView mIAddressAddView;
    Context mContext;

    public AddressAddPresenter(Context pContext, IAddressAddView pIAddressAddView) {
        mContext = pContext;
        mIAddressAddView = pIAddressAddView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Parses pResult as a ResultModel. When result equals Constant.OK, the view gets the server
     * message for code 2014, or the data field parsed as StreetModel items for 2038; otherwise the
     * same callback receives null, so the view must read null as a refusal. A request code that
     * matches no case leaves the loader showing.
     */
    @Override
    public void onMvpNetWorkDataReceived(String pResult, final int pReqCode) {
        LogUtil.d(pResult);
        ResultModel lResultModel = JSON.parseObject(pResult, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (pReqCode) {
                    case 2014:
                        mIAddressAddView.hideLoad();
                        mIAddressAddView.returnData(lResultModel.message);
                        break;
                    case 2038:
                        mIAddressAddView.hideLoad();
                        List<StreetModel> lStreetModels = JSON.parseArray(lResultModel.data, StreetModel.class);
                        mIAddressAddView.returnStreetData(lStreetModels);
                        break;
                }
            } else {
                switch (pReqCode) {
                    case 2014:
                        mIAddressAddView.hideLoad();
                        mIAddressAddView.returnData(null);
                        break;
                    case 2038:
                        mIAddressAddView.hideLoad();
                        mIAddressAddView.returnStreetData(null);
                        break;
                }
            }
        } else {
            // A reply that does not parse to a ResultModel still dismisses the loader, but neither
            // returnData nor returnStreetData is called.
            mIAddressAddView.hideLoad();
        }
    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Any failure hides the loader and shows Constant.FAILURE, whichever request code failed.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mIAddressAddView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * Arguments map to the server's parameter names as given, so area is sent as County and
     * consignee as Name; IsDefault and SID are passed through unchanged as strings.
     */
    public void loadData(String userID, String consignee, String phone, String province, String city, String area, String address, String IsDefault, String SID) {
        mIAddressAddView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/AddAddress");
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Name", consignee);
        lRequestParams.addBodyParameter("Phone", phone);
        lRequestParams.addBodyParameter("Province", province);
        lRequestParams.addBodyParameter("City", city);
        lRequestParams.addBodyParameter("County", area);
        lRequestParams.addBodyParameter("Address", address);
        lRequestParams.addBodyParameter("IsDefault", IsDefault);
        lRequestParams.addBodyParameter("SID", SID);
        HttpAsyncTask.post(2014, lRequestParams, true, this);
    }

    public void getStreet() {
        mIAddressAddView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetStreet");
        HttpAsyncTask.post(2038, lRequestParams, false, this);
    }
}
