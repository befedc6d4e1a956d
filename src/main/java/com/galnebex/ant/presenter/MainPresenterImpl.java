/*
 * Sends one POST under request code 1 and turns the reply into a boolean for the view. getNul
 * starts the request. onSuccessCallBack2 reports true when the reply parses to a ResultModel whose
 * result is the string "true", reports false when it parses with any other result, and reports
 * nothing when parsing yields null.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IMainView;

import org.xutils.http.RequestParams;

public class MainPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {
    Context mContext;
    IMainView mIMainView;

    public MainPresenterImpl(IMainView pIMainView, Context pContext) {
        mIMainView = pIMainView;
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

    }

    public void getNul() {
        RequestParams lRequestParams = new RequestParams("https://app.sample-portal.example/Portal/App.aspx?app=24");
        HttpAsyncTask.post(1, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        System.out.println(result);
        // 实体类不为空==解析成功
        if (JSON.parseObject(result, ResultModel.class) != null) {
            ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
            if(lResultModel.result.equals("true")){
                mIMainView.returnData(true);
            }else{
                mIMainView.returnData(false);
            }
        }
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // A failed request 1 also reports true, so a failure and a "true" reply reach the view in
        // the same way.
        if(reqCode == 1){
            mIMainView.returnData(true);
        }
    }
}
