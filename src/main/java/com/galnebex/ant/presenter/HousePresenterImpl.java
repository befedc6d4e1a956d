/*
 * Loads home-page entries for a location, then the specialist-page entries, and hands each list to
 * the house view. getHomePage shows loading and posts code 17. Any parsed reply to 17, OK or not,
 * then posts code 18 through getSpecialistPage. Loading is hidden only on the 18 reply or on a
 * failure, so the prompt spans both requests. A reply to 17 that does not parse into a ResultModel
 * starts no second request and leaves loading shown.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.model.SpecialistPageModel;
import com.galnebex.ant.view.IHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class HousePresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IHouseView mIHouseView;

    public HousePresenterImpl(Context pContext, IHouseView pIHouseView) {
        mContext = pContext;
        mIHouseView = pIHouseView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Empty or unparsable lists are passed on as null, so the view gets null instead of an empty
     * list.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);

        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {

                switch (code) {

                    case 17:
                        // the specialist page is requested once the home page has answered
                        getSpecialistPage();

                        List<HomePageModel> lHomePageModels = JSON.parseArray(lResultModel.data, HomePageModel.class);

                        if (ListUtils.getSize(lHomePageModels) > 0) {

                            mIHouseView.returnHome(lHomePageModels);

                        } else {
                            mIHouseView.returnHome(null);
                        }

                        break;

                    case 18:
                        mIHouseView.hideLoad();
                        List<SpecialistPageModel> lSpecialistPageModels = JSON.parseArray(lResultModel.data, SpecialistPageModel.class);

                        if (ListUtils.getSize(lSpecialistPageModels) > 0) {

                            mIHouseView.returnSpecialist(lSpecialistPageModels);

                        } else {
                            mIHouseView.returnSpecialist(null);
                        }


                        break;

                }
            } else {
                switch (code) {

                    // The specialist page is still requested when the home-page reply is not OK,
                    // and the home view gets null.
                    case 17:
                        getSpecialistPage();

                        mIHouseView.returnHome(null);

                        break;
                    case 18:

                        mIHouseView.hideLoad();
                        mIHouseView.returnSpecialist(null);

                        break;
                }
            }


        }
    }


    /**
     * Starts the two-step load. The loading prompt shown here stays up until the code 18 reply or
     * a failure.
     */
    public void getHomePage(String Location) {
        mIHouseView.showLoad();

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/GetHomeUrl");
        lRequestParams.addBodyParameter("Location", Location);
        HttpAsyncTask.post(17, lRequestParams, true, this);


    }

    /**
     * Also callable on its own. Its code 18 reply hides loading whether or not getHomePage showed
     * it.
     */
    public void getSpecialistPage() {

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/GetFzhuanUrl");
        lRequestParams.addBodyParameter("UserID", "");
        HttpAsyncTask.post(18, lRequestParams, true, this);

    }


    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Loading is hidden on any failure of either request.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);

        mIHouseView.hideLoad();
        // The toast and printout are skipped when the exception's text starts with the
        // NullPointerException class name; loading is still hidden.
        if (!ex.toString().startsWith("java.lang.NullPointerException")){
            ToastUtils.show(mContext, Constant.FAILURE);
            System.out.println(ex.getMessage());
        }


    }
}
