/*
 * Submits changes to an existing address and loads the street list, routing replies to an
 * IAddressEditView. loadData posts to EditAddress under request code 2015, and getStreet posts to
 * GetStreet under 2038. Results return through onSuccessCallBack into onMvpNetWorkDataReceived,
 * and failures come through onFailureCallBack2. Only the street request shows the loader in this
 * class, so only code 2038 drives showLoad and hideLoad.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.StreetModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IAddressEditView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class AddressEditPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    IAddressEditView mIAddressEditView;
    Context mContext;

    public AddressEditPresenter(Context pContext, IAddressEditView pIAddressEditView) {
        mContext = pContext;
        mIAddressEditView = pIAddressEditView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * When result equals Constant.OK, code 2015 hands the server message to returnData and code
     * 2038 parses data into StreetModel items; otherwise each callback receives null. Only the
     * 2038 branches call hideLoad, because getStreet is the only caller of showLoad.
     */
    @Override
    public void onMvpNetWorkDataReceived(String pResult, final int pReqCode) {
        LogUtil.d(pResult);
        ResultModel lResultModel = JSON.parseObject(pResult, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (pReqCode) {
                    case 2015:
                        mIAddressEditView.returnData(lResultModel.message);
                        break;
                    case 2038:
                        mIAddressEditView.hideLoad();
                        List<StreetModel> lStreetModels = JSON.parseArray(lResultModel.data, StreetModel.class);
                        mIAddressEditView.returnStreetData(lStreetModels);
                        break;
                }
            } else {
                switch (pReqCode) {
                    case 2015:
                        mIAddressEditView.returnData(null);
                        break;
                    case 2038:
                        mIAddressEditView.hideLoad();
                        mIAddressEditView.returnStreetData(null);
                        break;
                }
            }
        } else {
            // Reached when the reply does not parse to a ResultModel. The loader is hidden even
            // for an edit request, and no data callback fires.
            mIAddressEditView.hideLoad();
        }
    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * The failure toast shows for both request codes, but hideLoad runs only for 2038, since
     * loadData never opened the loader here.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        ToastUtils.show(mContext, Constant.FAILURE);
        if (reqCode == 2038) {
            mIAddressEditView.hideLoad();
        }
        System.out.println(ex.toString());
    }

    /**
     * AddressID selects the record to change. The other parameters use the same server names as
     * the add request, with area sent as County and consignee as Name.
     */
    public void loadData(String addressID, String userID, String consignee, String phone, String province, String city, String area, String address, String IsDefault, String SID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/EditAddress");
        lRequestParams.addBodyParameter("AddressID", addressID);
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Name", consignee);
        lRequestParams.addBodyParameter("Phone", phone);
        lRequestParams.addBodyParameter("Province", province);
        lRequestParams.addBodyParameter("City", city);
        lRequestParams.addBodyParameter("County", area);
        lRequestParams.addBodyParameter("Address", address);
        lRequestParams.addBodyParameter("IsDefault", IsDefault);
        lRequestParams.addBodyParameter("SID", SID);
        HttpAsyncTask.post(2015, lRequestParams, true, this);
    }

    public void getStreet() {
        mIAddressEditView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/address/GetStreet");
        HttpAsyncTask.post(2038, lRequestParams, false, this);
    }
}
