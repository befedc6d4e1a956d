/*
 * Loads another user's profile, pages through that user's listed items, and follows or unfollows
 * them. Results go to one of two views. Codes 21, 23 and 24 use the info view, set by the first
 * constructor. Code 22 uses the fragment view, set by the second, so each instance serves one of
 * those groups. getInfo, getInfoAttention and getInfoCancelAttention show a loading prompt that
 * the matching success or failure branch hides. A reply that does not parse into a ResultModel
 * runs no branch, so that prompt is not hidden.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.HouseExInfoModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IHouseExFragmentView;
import com.galnebex.ant.view.IHouseExpertsInfoView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class HouseExpertsInfoPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IHouseExpertsInfoView mIHouseExpertsInfoView;
    IHouseExFragmentView mIHouseExFragmentView;

    /**
     * Sets only the info view, for codes 21, 23 and 24.
     */
    public HouseExpertsInfoPresenterImpl(Context pContext, IHouseExpertsInfoView pIHouseExpertsInfoView) {
        mContext = pContext;
        mIHouseExpertsInfoView = pIHouseExpertsInfoView;
    }


    /**
     * The reversed parameter order selects this overload, which sets only the fragment view, for
     * code 22.
     */
    public HouseExpertsInfoPresenterImpl(IHouseExFragmentView pIHouseExFragmentView, Context pContext) {
        mIHouseExFragmentView = pIHouseExFragmentView;
        mContext = pContext;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * OK replies run the per-code success branch and non-OK replies show a per-code toast or empty
     * result. An unparsed reply does nothing.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);


        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);

        if (lResultModel != null) {

            if (lResultModel.result.equals(Constant.OK)) {

                switch (code) {
                    case 21:


                        // The profile arrives as a JSON array, and only its first element is
                        // shown.
                        List<HouseExInfoModel> lHouseExInfoModels = JSON.parseArray(lResultModel.data, HouseExInfoModel.class);
                        // Loading is hidden before the size check, so an empty result still clears
                        // the prompt before the toast.
                        mIHouseExpertsInfoView.hideLoad();

                        if (ListUtils.getSize(lHouseExInfoModels) > 0) {

                            mIHouseExpertsInfoView.returnInfo(lHouseExInfoModels.get(0));
                        } else {
                            ToastUtils.show(mContext, "获取数据失败");
                        }


                        break;

                    case 22:
                        List<MyReleaseModel> pHouseExInfoFragmentModels = JSON.parseArray(lResultModel.data, MyReleaseModel.class);
                        // An empty page is reported as no data with no further pages.
                        if (ListUtils.getSize(pHouseExInfoFragmentModels) > 0) {

                            // a full page of 10 means more pages may follow
                            if (ListUtils.getSize(pHouseExInfoFragmentModels) > 9) {
                                mIHouseExFragmentView.returnData(true, true, pHouseExInfoFragmentModels);

                            } else {
                                mIHouseExFragmentView.returnData(true, false, pHouseExInfoFragmentModels);

                            }

                        } else {
                            mIHouseExFragmentView.returnData(false, false, null);
                        }

                        break;
                    // attention(true) marks the target as followed; the unfollow reply in code 24
                    // passes false.
                    case 23:
                        ToastUtils.show(mContext, "关注成功");
                        mIHouseExpertsInfoView.hideLoad();
                        mIHouseExpertsInfoView.attention(true);

                        break;


                    case 24:
                        ToastUtils.show(mContext, "取消关注成功");
                        mIHouseExpertsInfoView.hideLoad();
                        mIHouseExpertsInfoView.attention(false);

                        break;

                }
            } else {
                switch (code) {
                    case 21:

                        mIHouseExpertsInfoView.hideLoad();
                        ToastUtils.show(mContext, "获取数据失败");

                        break;
                    case 22:
                        mIHouseExFragmentView.returnData(false, false, null);
                        break;

                    case 23:
                        mIHouseExpertsInfoView.hideLoad();
                        ToastUtils.show(mContext, "关注失败");
                        break;


                    case 24:
                        mIHouseExpertsInfoView.hideLoad();
                        ToastUtils.show(mContext, "取消关注失败");

                        break;

                }
            }

        }
    }

    /**
     * Shows the loading prompt, which code 21's success, error or failure branch hides.
     */
    public void getInfo(String UserID, String TargetUser) {
        mIHouseExpertsInfoView.showLoad("加载中...");
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/GetReferrer");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("TargetUser", TargetUser);
        HttpAsyncTask.post(21, lRequestParams, true, this);
    }

    /**
     * No loading prompt here. The pageSize of 10 matches the greater-than-9 check in the code 22
     * branch.
     */
    public void getInfoList(String UserID, String type, int pageIndex) {

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/GetDiskSumList");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("type", type);
        lRequestParams.addBodyParameter("pageIndex", pageIndex + "");
        lRequestParams.addBodyParameter("pageSize", "10");
        HttpAsyncTask.post(22, lRequestParams, true, this);
    }

    /**
     * Follows the target; the code 23 reply hides the loading prompt and updates the follow state.
     */
    public void getInfoAttention(String UserID, String TargetUser) {

        mIHouseExpertsInfoView.showLoad("正在关注中...");

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/InsertAttention");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("TargetUser", TargetUser);
        HttpAsyncTask.post(23, lRequestParams, true, this);
    }


    /**
     * Unfollows the target under code 24, mirroring getInfoAttention.
     */
    public void getInfoCancelAttention(String UserID, String TargetUser) {
        mIHouseExpertsInfoView.showLoad("正在取消关注中...");
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/DeleteAttention");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("TargetUser", TargetUser);
        HttpAsyncTask.post(24, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);

        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * Every failure shows the same toast. Codes 23 and 24 then only hide loading and leave the
     * follow state unchanged.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);

        ToastUtils.show(mContext, Constant.FAILURE);
        switch (reqCode) {
            case 21:
                mIHouseExpertsInfoView.hideLoad();
                mIHouseExpertsInfoView.Failure();

                break;
            case 22:

                // The list view is told of a network failure rather than given an empty result.
                mIHouseExFragmentView.netFailure();
                break;

            case 23:
                mIHouseExpertsInfoView.hideLoad();

                break;


            case 24:
                mIHouseExpertsInfoView.hideLoad();


                break;
        }

    }

}
