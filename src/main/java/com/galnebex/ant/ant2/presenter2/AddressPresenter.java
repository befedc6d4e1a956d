/*
 * Lists and deletes a user's saved addresses and fetches the street list, all on behalf of an
 * IAddressView. loadData posts code 2012, deleteAddress posts 2013 and getStreet posts 2038, each
 * through HttpAsyncTask with this presenter as the callback. Replies come back via
 * onSuccessCallBack to onMvpNetWorkDataReceived, which switches on the same codes. The street
 * request never touches the loader, while list and delete both show it before posting and hide it
 * on a reply or a failure.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IAddressView;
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

public class AddressPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    IAddressView mIAddressView;
    Context mContext;

    public AddressPresenter(Context pContext, IAddressView pIAddressView) {
        mContext = pContext;
        mIAddressView = pIAddressView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * For a Constant.OK reply, code 2012 parses data as AddressModel items and substitutes an
     * empty list when parsing yields null. The view can then tell "no addresses" (an empty list)
     * from "request refused" (null, sent by the else branch). Code 2013 passes on the server
     * message, and 2038 passes parsed StreetModel items without changing the loader.
     */
    @Override
    public void onMvpNetWorkDataReceived(String pResult, final int pReqCode) {
        LogUtil.d(pResult);
        ResultModel lResultModel = JSON.parseObject(pResult, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (pReqCode) {
                    case 2012:
                        mIAddressView.hideLoad();
                        List<AddressModel> lAddressModels = JSON.parseArray(lResultModel.data, AddressModel.class);
                        if (lAddressModels == null) {
                            mIAddressView.returnData(new ArrayList<AddressModel>());
                        } else {
                            mIAddressView.returnData(lAddressModels);
                        }
                        break;
                    case 2013:
                        mIAddressView.hideLoad();
                        mIAddressView.returnDeleteData(lResultModel.message);
                        break;
                    case 2038:
                        List<StreetModel> lStreetModels = JSON.parseArray(lResultModel.data, StreetModel.class);
                        mIAddressView.returnStreetData(lStreetModels);
                        break;
                }
            } else {
                switch (pReqCode) {
                    case 2012:
                        mIAddressView.hideLoad();
                        mIAddressView.returnData(null);
                        break;
                    case 2013:
                        mIAddressView.hideLoad();
                        mIAddressView.returnDeleteData(null);
                        break;
                    case 2038:
                        mIAddressView.returnStreetData(null);
                        break;
                }
            }
        }
    }

    /**
     * Shows the loader before posting; the matching hideLoad comes from the 2012 branches of
     * onMvpNetWorkDataReceived or from onFailureCallBack2.
     */
    public void loadData(String userID, String type) {
        mIAddressView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetAddressDataTable");
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2012, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Hides the loader for every request code, including 2038, which never showed it, then shows
     * the generic failure toast.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mIAddressView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * Only the AddressID is sent. The reply's message, or null on refusal, reaches
     * returnDeleteData, and the address list is not reloaded here.
     */
    public void deleteAddress(String addressID) {
        mIAddressView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/DeleteAddressData");
        lRequestParams.addBodyParameter("AddressID", addressID);
        HttpAsyncTask.post(2013, lRequestParams, false, this);
    }

    public void getStreet() {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetStreet");
        HttpAsyncTask.post(2038, lRequestParams, false, this);
    }
}
