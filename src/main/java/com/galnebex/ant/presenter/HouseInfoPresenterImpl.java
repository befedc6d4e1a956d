/*
 * Checks, adds and removes a user's collect mark on an item identified by PutID. Each answer goes
 * to the view through isCollect with the request code: 31 for the check, 32 for add and 33 for
 * remove. An empty UserID skips the check silently, while add and remove show a toast instead of
 * posting. Loading is shown only for add and remove, but it is hidden on every reply and failure.
 */
package com.galnebex.ant.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IHouseInfoView;
import com.galnebex.ant.common.help.Ip;

import org.xutils.http.RequestParams;

public class HouseInfoPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context         mContext;
    IHouseInfoView  mIHouseInfoView;


    public HouseInfoPresenterImpl(Context pContext, IHouseInfoView pIHouseInfoView) {
        mContext = pContext;
        mIHouseInfoView = pIHouseInfoView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Any OK reply to 32 or 33 reports true, including a successful removal, so the view needs the
     * code to tell the two apart. Any non-OK reply reports false. An unparsed reply reports
     * nothing.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);

        if (lResultModel != null) {

            if (lResultModel.result.equals(Constant.OK)) {

                // the query request reports the collect state in the message text
                if (code==31){

                    // Only this exact message text means not collected; any other message on an OK
                    // reply counts as collected.
                    if (lResultModel.message.equals("未收藏")){
                        mIHouseInfoView.isCollect(false,code);
                    }else {
                        mIHouseInfoView.isCollect(true,code);
                    }
                }else {
                    mIHouseInfoView.isCollect(true,code);

                }



            }else {
                mIHouseInfoView.isCollect(false,code);

            }
        }

    }

    /**
     * Without a user ID no request is made, so the view keeps whatever state it had.
     */
    public void queryCollect(String UserID,String PutID){

        if (!TextUtils.isEmpty(UserID)){
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usercollect/IsUserCollect");

            lRequestParams.addBodyParameter("UserID", UserID);
            lRequestParams.addBodyParameter("PutID", PutID);
            HttpAsyncTask.post(31, lRequestParams, true, this);
        }


    }

    /**
     * Shows loading only when a request is actually sent; it is hidden in both callbacks.
     */
    public void collect(String UserID,String PutID){
        if (TextUtils.isEmpty(UserID)){
            ToastUtils.show(mContext,"未登录");
        }else {
            mIHouseInfoView.showLoad();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usercollect/InsertAttention");

            lRequestParams.addBodyParameter("UserID", UserID);
            lRequestParams.addBodyParameter("PutID", PutID);
            HttpAsyncTask.post(32, lRequestParams, true, this);
        }


    }

    /**
     * Same flow as collect, on the delete endpoint with code 33.
     */
    public void cancelCollect(String UserID,String PutID){
        if (TextUtils.isEmpty(UserID)){
            ToastUtils.show(mContext,"未登录");
        }else {
            mIHouseInfoView.showLoad();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usercollect/DeleteAttention");

            lRequestParams.addBodyParameter("UserID", UserID);
            lRequestParams.addBodyParameter("PutID", PutID);
            HttpAsyncTask.post(33, lRequestParams, true, this);
        }


    }
    /**
     * Loading is hidden before parsing, so it clears even if the reply yields no isCollect call.
     */
    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);

        mIHouseInfoView.hideLoad();

        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * A failure hides loading and shows a toast, but the view gets no isCollect call.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);

        mIHouseInfoView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);

    }
}
