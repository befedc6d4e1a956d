/*
 * Loads and acts on appointment data through one callback path. acceptAppointment,
 * commonAppointment and expertsAppointment post forms to the server under request codes 25, 26 and
 * 27, passing this presenter to HttpAsyncTask as callback. onSuccessCallBack2 forwards bodies to
 * onMvpNetWorkDataReceived, which parses the ResultModel wrapper and dispatches on the code to
 * IAppointmentView. onFailureCallBack2 handles transport errors for the same codes. The codes used
 * in the requests and in every switch must stay in step, since the code is the only link between a
 * response and its request.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.CommonAppointmentModel;
import com.galnebex.ant.model.ExpertsAppointmentModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IAppointmentView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class AppointmentPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    IAppointmentView mIAppointmentView;
    /**
     * Used only to show toasts.
     */
    Context mContext;

    public AppointmentPresenterImpl(Context pContext, IAppointmentView pIAppointmentView) {
        mContext = pContext;
        mIAppointmentView = pIAppointmentView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {

        // A null parse result only hides the loading state and returns. In that case neither
        // commonData nor expertsData is called for codes 26 and 27.
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel == null) {
            mIAppointmentView.hideLoad();
            return;
        }
        // A result other than Constant.OK goes to the failure switch below.
        if (lResultModel.result.equals(Constant.OK)) {
            switch (code) {
                case 26: {
                    List<CommonAppointmentModel> lCommonAppointmentModels =
                            JSON.parseArray(lResultModel.data, CommonAppointmentModel.class);
                    // The second flag is true only when the page holds more than 9 items, that is
                    // a full page of 10 as requested by pageSize "10". For example, 10 items give
                    // (true, true, list), 4 give (true, false, list) and none give (false, false,
                    // null).
                    if (ListUtils.getSize(lCommonAppointmentModels) > 0) {
                        if (ListUtils.getSize(lCommonAppointmentModels) > 9) {
                            mIAppointmentView.commonData(true, true, lCommonAppointmentModels);
                        } else {
                            mIAppointmentView.commonData(true, false, lCommonAppointmentModels);
                        }
                    } else {
                        mIAppointmentView.commonData(false, false, null);
                    }
                }
                break;
                case 27: {
                    List<ExpertsAppointmentModel> lExpertsAppointmentModels =
                            JSON.parseArray(lResultModel.data, ExpertsAppointmentModel.class);

                    // Same paging rule as code 26, reported through expertsData.
                    if (ListUtils.getSize(lExpertsAppointmentModels) > 0) {
                        if (ListUtils.getSize(lExpertsAppointmentModels) > 9) {
                            mIAppointmentView.expertsData(true, true, lExpertsAppointmentModels);
                        } else {
                            mIAppointmentView.expertsData(true, false, lExpertsAppointmentModels);
                        }
                    } else {
                        mIAppointmentView.expertsData(false, false, null);
                    }
                }

                break;
                // Accepting succeeded: clear the loading state started in acceptAppointment and
                // confirm with a toast.
                case 25: {
                    mIAppointmentView.hideLoad();
                    ToastUtils.show(mContext, "预约成功");
                }
                break;
                default:
                    break;
            }
        } else {
            // A server-side failure for codes 26 and 27 is reported as an empty result, so the
            // view receives (false, false, null) just as for an empty page.
            switch (code) {
                case 25:
                    mIAppointmentView.hideLoad();
                    ToastUtils.show(mContext, "预约失败");
                    break;
                case 26:
                    mIAppointmentView.commonData(false, false, null);
                    break;
                case 27:
                    mIAppointmentView.expertsData(false, false, null);
                    break;

                default:
                    break;
            }
        }
    }

    //我被预约 icon点击接受预约
    public void acceptAppointment(String TargetUser, String BookID) {
        // Only this request shows loading, and every path for code 25 hides it again.
        mIAppointmentView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/booking/AdoptBooking");
        lRequestParams.addBodyParameter("TargetUser", TargetUser);
        lRequestParams.addBodyParameter("BookID", BookID);
        HttpAsyncTask.post(25, lRequestParams, true, this);
    }


    public void commonAppointment(String UserID, int pageIndex, String type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/booking/GetUserBooking");
        lRequestParams.addBodyParameter("UserID", UserID);
        // pageIndex is sent as text, and pageSize stays at 10 because the more-than-9 check in
        // onMvpNetWorkDataReceived depends on it.
        lRequestParams.addBodyParameter("pageIndex", pageIndex + "");
        lRequestParams.addBodyParameter("pageSize", "10");
        lRequestParams.addBodyParameter("type", type);
        HttpAsyncTask.post(26, lRequestParams, true, this);
    }

    public void expertsAppointment(String TargetUser, int pageIndex, String type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/booking/GetTargetUserBooking");
        lRequestParams.addBodyParameter("TargetUser", TargetUser);
        lRequestParams.addBodyParameter("pageIndex", pageIndex + "");
        lRequestParams.addBodyParameter("pageSize", "10");
        lRequestParams.addBodyParameter("type", type);
        HttpAsyncTask.post(27, lRequestParams, true, this);
    }


    /**
     * The parent handler runs first. Then code 25 shows the generic failure toast and clears
     * loading, while the list codes get their own failure callbacks instead of empty data.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        switch (reqCode) {
            case 25:
                ToastUtils.show(mContext, Constant.FAILURE);
                mIAppointmentView.hideLoad();
                break;
            case 26:
                mIAppointmentView.netFailure();
                break;
            case 27:
                mIAppointmentView.expertsFailure();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        // Note the argument order: the body comes first and the request code second.
        onMvpNetWorkDataReceived(result, reqCode);
    }
}
