/*
 * Loads a user's collected products page by page and deletes collected entries, reporting to an
 * ICollectView. loadData posts code 2008 with a PageIndex, and deleteCollect posts 2007. Replies
 * return through onSuccessCallBack into onMvpNetWorkDataReceived, which switches on those codes,
 * and failures come through onFailureCallBack2. Neither request method shows the loader, though
 * both reply paths and the failure path hide it.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.CollectModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.ICollectView;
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

public class CollectPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    ICollectView mICollectView;
    Context mContext;

    public CollectPresenter(Context pContext, ICollectView pICollectView) {
        mContext = pContext;
        mICollectView = pICollectView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * For an OK 2008 reply, the boolean passed to returnData is true only when at least ten items
     * came back. For example, 10 or 12 items give true, 7 items give false, and a null parse gives
     * false with an empty list. A refused 2008 passes false and null; code 2007 passes the server
     * message, or null on refusal.
     */
    @Override
    public void onMvpNetWorkDataReceived(String pResult, final int pReqCode) {
        LogUtil.d(pResult);
        ResultModel lResultModel = JSON.parseObject(pResult, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (pReqCode) {
                    case 2008:
                        mICollectView.hideLoad();
                        List<CollectModel> lCollectModels = JSON.parseArray(lResultModel.data, CollectModel.class);
                        if (lCollectModels == null) {
                            mICollectView.returnData(false, new ArrayList<CollectModel>());
                        } else if (lCollectModels.size() >= 10) {
                            mICollectView.returnData(true, lCollectModels);
                        } else {
                            mICollectView.returnData(false, lCollectModels);
                        }
                        break;
                    case 2007:
                        mICollectView.hideLoad();
                        mICollectView.returnDeleteData(lResultModel.message);
                        break;
                }
            } else {
                switch (pReqCode) {
                    case 2008:
                        mICollectView.hideLoad();
                        mICollectView.returnData(false, null);
                        break;
                    case 2007:
                        mICollectView.hideLoad();
                        mICollectView.returnDeleteData(null);
                        break;
                }
            }
        }
    }

    /**
     * PageIndex is passed through unchanged as a string, and the built parameters are logged
     * before posting under code 2008.
     */
    public void loadData(String userID, String PageIndex) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetCollectProductDataTable");
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("PageIndex", PageIndex);
        LogUtil.d(lRequestParams.toString());
        HttpAsyncTask.post(2008, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Hides the loader and shows the generic toast for either request code. The view gets no
     * returnData or returnDeleteData call in this case.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mICollectView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * All four identifiers go to the server as given, and the reply is routed under code 2007 to
     * returnDeleteData.
     */
    public void deleteCollect(String CollectID, String ProID, String UserID, String Type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/DeleteCollectData");
        lRequestParams.addBodyParameter("CollectID", CollectID);
        lRequestParams.addBodyParameter("ProID", ProID);
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("Type", Type);
        HttpAsyncTask.post(2007, lRequestParams, false, this);
    }
}
