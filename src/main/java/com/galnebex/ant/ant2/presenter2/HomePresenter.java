/*
 * Loads the home screen's content by posting requests to the mall and user-attention services and
 * passing each parsed JSON list to the home view. A numeric code tags each request, and one
 * dispatcher maps the reply for that code to a view method. A non-OK server result sends null to
 * the same method, and a transport failure hides the dialog and shows a toast.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.HomeModel;
import com.galnebex.ant.ant2.model.MarketTimeSetModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IHomeView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class HomePresenter extends MvpNetCallbackPresenter implements MvpPresenter {
    IHomeView mIHomeView;
    Context mContext;

    public HomePresenter(Context context,IHomeView pIHomeView) {
        mContext=context;
        mIHomeView = pIHomeView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * Does nothing if the envelope parses to null. Otherwise it routes by the request code given
     * when posting.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        LogUtil.d(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (code) {
                    case 2036://首页图片
                        // A reply with no data gives a null list, which the view receives
                        // unchanged.
                        List<HomeModel> lHomeModels = JSON.parseArray(lResultModel.data, HomeModel.class);
                        mIHomeView.returnData(lHomeModels);
                        break;
                    case 17:
                        // Code 17 carries the home page entries requested by getHomePage.
                        List<HomePageModel> lHomePageModels = JSON.parseArray(lResultModel.data, HomePageModel.class);
                        if (ListUtils.getSize(lHomePageModels) >= 0) {
                            mIHomeView.returnHome(lHomePageModels);
                        } else {
                            mIHomeView.returnHome(null);
                        }

                        break;
                    case 2039://获取时间设置
                        List<MarketTimeSetModel> lMarketTimeSetModels = JSON.parseArray(lResultModel.data, MarketTimeSetModel.class);
                        mIHomeView.returnTimeSet(lMarketTimeSetModels);
                        break;
                }
            } else {
                switch (code) {
                    case 2036:
                        mIHomeView.returnData(null);
                        break;
                    case 17:
                        mIHomeView.returnHome(null);
                        break;
                    case 2039:
                        mIHomeView.returnTimeSet(null);
                        break;
                }
            }
        }
    }


    /**
     * Sends successful replies of all three codes to the dispatcher above.
     */
    @Override
    public void onSuccessCallBack(int reqCode, String result) {
        super.onSuccessCallBack(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mIHomeView.hideDialog();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    public void loadData() {
        // Both requests are posted back to back without waiting, so their replies can arrive in
        // either order. The home page entries are always requested for location "9".
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetHomeImg");
        HttpAsyncTask.post(2036, lRequestParams, true, this);
        getHomePage("9");
    }
    /**
     * 获取home页面信息
     */
    public void getHomePage(String Location) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/GetHomeUrl");
        lRequestParams.addBodyParameter("Location", Location);
        HttpAsyncTask.post(17, lRequestParams, true, this);

    }
    /*
	 * 获取时间设置
	 * */
    public void getTimeSet() {
        // Not part of loadData, so callers must request the time settings separately. The reply
        // arrives as code 2039.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetTimeSet");
        HttpAsyncTask.post(2039, lRequestParams, true, this);
    }
}
