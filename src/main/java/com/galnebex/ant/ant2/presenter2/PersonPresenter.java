/*
 * Fetches one page of user messages (code 13) and reports it to IPersonView with two flags. The
 * first flag says whether any rows came back, and the second says whether more than nine did,
 * which means a full page of the requested ten. Replies flow from onSuccessCallBack into
 * onMvpNetWorkDataReceived. Transport failures are only printed, and the view is not told.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IPersonView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class PersonPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

	Context mContext;
	IPersonView mIPersonView;

	public PersonPresenter(final Context context,IPersonView iPersonView) {
		this.mContext = context;
		this.mIPersonView = iPersonView;
	}

	@Override
	public void onMvpCreate() {

	}

	@Override
	public void onMvpStop() {

	}

	@Override
	public void onMvpNetWorkDataReceived(String result, int code) {
		LogUtil.d(result);
		final ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
		// If parsing yields null, nothing is reported to the view.
		if (lResultModel != null) {
			// The reply must carry a result field, because equals is called on it directly.
			if (lResultModel.result.equals(Constant.OK)) {
				switch (code) {
				case 13:

					List<MessageModel> lMessageModels = JSON.parseArray(lResultModel.data, MessageModel.class);
					// 12 rows give (true, true, list), 4 rows give (true, false, list), and 0 rows
					// give (false, false, null).
					if (ListUtils.getSize(lMessageModels)>0) {
						// More than 9 means the page came back full against the page size of 10
						// sent by getMessage, so more may follow.
						if (ListUtils.getSize(lMessageModels)>9) {
							mIPersonView.returnData(true,true, lMessageModels);							
						}else {
							mIPersonView.returnData(true,false, lMessageModels);
						}
					}else {
						mIPersonView.returnData(false,false, null);
					}
					break;

				default:
					break;
				}

			} else {
				switch (code) {
				case 13:
					// A server-reported failure is reported the same way as an empty page.
					mIPersonView.returnData(false,false, null);
					break;
				}
			}

		}
	}

	@Override
	public void onSuccessCallBack(int reqCode, String result) {
		super.onSuccessCallBack(reqCode, result);
		onMvpNetWorkDataReceived(result, reqCode);
	}

	@Override
	public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
		super.onFailureCallBack2(reqCode, ex, isOnCallback);
		System.out.println(ex.toString());
	}

	/**
	 * 获取消息列表，每页10条
	 */	

	public void getMessage(String userID, String pageIndex,String Type) {

		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usermessage/GetCommentList");
		lRequestParams.addBodyParameter("UserID", userID);
		lRequestParams.addBodyParameter("pageIndex", pageIndex);
		// The fixed page size of 10 matches the more-than-nine check in the reply handler.
		lRequestParams.addBodyParameter("pageSize", "10");
		lRequestParams.addBodyParameter("Type", Type);
		HttpAsyncTask.post(13, lRequestParams, true, PersonPresenter.this);

	}

}
