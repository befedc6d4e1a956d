/*
 * Submits a user comment and closes the hosting screen when the server accepts it. comment shows
 * loading and posts the fields under request code 40. onSuccessCallBack2 prints the raw body and
 * forwards it to onMvpNetWorkDataReceived, which parses the ResultModel wrapper and either reports
 * success, returns RESULT_OK with "comment" set to true and finishes the activity, or reports
 * failure. onFailureCallBack2 reacts to transport errors for code 40 only. mContext must be an
 * Activity, because the success path casts it.
 */
package com.galnebex.ant.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.ICommentView;
import com.galnebex.ant.common.help.Ip;

import org.xutils.http.RequestParams;

public class CommentPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    ICommentView mICommentView;
    Context mContext;

    public CommentPresenterImpl(ICommentView pICommentView, Context pContext) {
        mICommentView = pICommentView;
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
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        // An unparseable or null body counts as a failed comment: loading is hidden and a failure
        // toast is shown.
        if (lResultModel == null) {
            mICommentView.hideLoad();
            ToastUtils.show(mContext, "评论失败");
            return;
        }
        if (lResultModel.result.equals(Constant.OK)) {
            ToastUtils.show(mContext, "评论成功");
            mICommentView.success(true);
            // The result Intent flags that a comment was posted, for an activity that started this
            // screen for a result.
            Intent lIntent = new Intent();
            lIntent.putExtra("comment",true);
            ((Activity)mContext).setResult(((Activity)mContext).RESULT_OK,lIntent);
            ((Activity)mContext).finish();
        } else {
            mICommentView.success(false);
            ToastUtils.show(mContext, "评论失败");
        }
    }

    public void comment(String PutID, String UserID, String Contents, String IsShow, String IsRecommend) {
        mICommentView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/user/UserComments");
        lRequestParams.addBodyParameter("PutID", PutID);
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("IsShow", IsShow);
        lRequestParams.addBodyParameter("Contents", Contents);
        lRequestParams.addBodyParameter("IsRecommend", IsRecommend);
        HttpAsyncTask.post(40, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        // Prints the raw response to standard output before it is parsed.
        System.out.println(result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // Other request codes get only the parent handling.
        if (40 == reqCode) {
            mICommentView.hideLoad();
            ToastUtils.show(mContext, "请求失败");
        }

    }
}
