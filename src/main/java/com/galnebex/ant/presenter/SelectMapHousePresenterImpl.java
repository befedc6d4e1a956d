/*
 * Sends a paged community search to the server and turns the reply into calls on the
 * select-map-house view. getData builds a POST with the search name, apartment, page index, a
 * fixed page size of 10 and the current location when the application has one. It posts under
 * request code 30 with this presenter as the callback. A successful reply is parsed from its JSON
 * envelope and, for code 30, passed to the view with a has-more flag. A failed request shows a
 * toast and tells the view the network failed.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.ISelectMapHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class SelectMapHousePresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {
    ISelectMapHouseView mISelectMapHouseView;
    Context mContext;
    public SelectMapHousePresenterImpl(ISelectMapHouseView pISelectMapHouseView, Context pContext){
        this.mISelectMapHouseView = pISelectMapHouseView;
        mContext = pContext;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
        // A null envelope is ignored, so no view callback fires for that response.
        if(resultModel != null){
            // Only a result equal to Constant.OK counts as success; any other value for code 30 is
            // reported to the view as no data.
            if(resultModel.result.equals(Constant.OK)){
                switch (code){
                    case 30:
                        List<MyReleaseModel> myReleaseModels = JSON.parseArray(resultModel.data, MyReleaseModel.class);
                        if(ListUtils.getSize(myReleaseModels) > 0){
                            // The page size sent is 10, so more than 9 items means a full page
                            // came back and more may follow: 10 items gives returnData(true, true,
                            // list), 7 items gives returnData(true, false, list).
                            if(ListUtils.getSize(myReleaseModels) > 9){
                                mISelectMapHouseView.returnData(true, true, myReleaseModels);
                            }else{
                                mISelectMapHouseView.returnData(true, false, myReleaseModels);
                            }
                        }else{
                            // An empty or null parsed list reports no data and no further pages.
                            mISelectMapHouseView.returnData(false, false, null);
                        }
                        break;

                }
            }else{
                switch (code){
                    case 30:
                        mISelectMapHouseView.returnData(false, false, null);
                        break;

                }
            }
        }
    }


    /**
     * Sends the caller's page index unchanged, so the caller keeps the paging count; the name and
     * apartment values are sent as given.
     */
    public void getData(String CommunityName, String pApartment, int pageIndex){
        RequestParams params = new RequestParams(Ip.ANT2_IP + "/area/GetCommunity");
        params.addBodyParameter("CommunityName", CommunityName);
        // Without a location fix, both coordinate keys are still sent, as empty strings.
        if(TAApplication.getApplication().mAMapLocation != null){
            params.addBodyParameter("longitude",TAApplication.getApplication().mAMapLocation.getLongitude() + "");
            params.addBodyParameter("Latitude",TAApplication.getApplication().mAMapLocation.getLatitude() + "");
        }else{
            params.addBodyParameter("longitude","");
            params.addBodyParameter("Latitude","");
        }
        params.addBodyParameter("pageSize","10");
        params.addBodyParameter("pageIndex",pageIndex + "");
        params.addBodyParameter("Apartment", pApartment);
        // Request code 30 ties the reply back to the matching cases in onMvpNetWorkDataReceived
        // and onFailureCallBack2.
        HttpAsyncTask.post(30,params, true, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        // The base class handles the callback first; then the raw reply is printed and dispatched
        // with its request code.
        super.onSuccessCallBack2(reqCode, result);
        System.out.println(result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // Only code 30 gets a toast and a view callback; other codes go through the base class
        // alone.
        switch (reqCode){
            case 30:
                ToastUtils.show(mContext, Constant.FAILURE);
                mISelectMapHouseView.netFailure();
                break;
        }
    }
}
