/*
 * Loads the attribute list for a screen popup from the mall API and hands it to the view.
 * loadScreenData posts Type and CID under request code 2019. The success callback routes the body
 * into onMvpNetWorkDataReceived, which parses the ResultModel envelope and then the data array.
 * The failure callback only hides the loading state and shows a toast.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IScreenPopView;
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

public class ScreenPopPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IScreenPopView mIScreenPopView;

    public ScreenPopPresenter(Context mContext, IScreenPopView mIScreenPopView) {
        this.mContext = mContext;
        this.mIScreenPopView = mIScreenPopView;
    }

    @Override
    public void onMvpCreate() {
    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Acts only on request code 2019. A body that parses to no ResultModel leads to no view call
     * at all.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int method) {
        LogUtil.d(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (method) {
                    case 2019:
                        mIScreenPopView.hideLoad();
                        // When the result is OK but data does not parse to a list, the view still
                        // gets an empty list. This keeps it apart from the null sent below for a
                        // non-OK result.
                        List<ScreenModel> mScreenModels = JSON.parseArray(lResultModel.data, ScreenModel.class);
                        if (mScreenModels == null) {
                            List<ScreenModel> mScreenModels2 = new ArrayList<>();
                            mIScreenPopView.returnScreenData(mScreenModels2);
                        } else {
                            mIScreenPopView.returnScreenData(mScreenModels);
                        }
                        break;
                }
            } else {
                // A non-OK result hands the view null rather than an empty list.
                switch (method) {
                    case 2019:
                        mIScreenPopView.hideLoad();
                        mIScreenPopView.returnScreenData(null);
                        break;
                }
            }
        }
    }

    @Override
    public void onSuccessCallBack(int method, String result) {
        super.onSuccessCallBack(method, result);
        onMvpNetWorkDataReceived(result, method);
    }

    /**
     * On a network failure the view gets no returnScreenData call, only hideLoad and a toast with
     * Constant.FAILURE.
     */
    @Override
    public void onFailureCallBack2(int method, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(method, ex, isOnCallback);
        mIScreenPopView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    /**
     * Type and CID go out as form body fields. The 2019 code passed to post is the value the
     * response switch checks, so the two must stay in step.
     */
    public void loadScreenData(String type, String CID){
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetAttributesDataTable");
        lRequestParams.addBodyParameter("Type",type);
        lRequestParams.addBodyParameter("CID",CID);

        HttpAsyncTask.post(2019, lRequestParams, false, ScreenPopPresenter.this);
    }
}
