/*
 * Loads the attribute data for the filter popup by posting a type and a CID with code 2019. The
 * reply flows through onSuccessCallBack into onMvpNetWorkDataReceived, which hides the loader and
 * passes a ScreenModel list to IScreenPopView. A server-reported failure passes null to the view,
 * while a transport failure hides the loader and shows a toast. Only code 2019 is handled, and a
 * reply that cannot be parsed is ignored.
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

public class ScreenPop2Presenter extends MvpNetCallbackPresenter implements MvpPresenter {

	Context mContext;
	IScreenPopView mIScreenPopView;

	public ScreenPop2Presenter(final Context context,IScreenPopView iScreenPopView) {
		this.mContext = context;
		this.mIScreenPopView = iScreenPopView;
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
		ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
		if (lResultModel != null) {
			// The reply must carry a result field, because equals is called on it directly.
			if (lResultModel.result.equals(Constant.OK)) {
				switch (code) {
				case 2019: //筛选弹出框数据

					mIScreenPopView.hideLoad();
					List<ScreenModel> mScreenModels = JSON.parseArray(lResultModel.data, ScreenModel.class);
					// A missing or unparseable data field becomes an empty list, so a successful
					// reply always gives the view a non-null list.
					if (mScreenModels == null) {
						mIScreenPopView.returnScreenData(new ArrayList<ScreenModel>());
						break;
					}
					mIScreenPopView.returnScreenData(mScreenModels);
					break;

				}

			} else {
				switch (code) {
				case 2019: //筛选弹出框数据
					mIScreenPopView.hideLoad();
					// Passing null here lets the view tell a failed load apart from an empty list.
					mIScreenPopView.returnScreenData(null);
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
		// The loader is hidden on transport failure too, so the popup does not keep spinning.
		mIScreenPopView.hideLoad();
		ToastUtils.show(mContext, Constant.FAILURE);
		System.out.println(ex.toString());
	}

	/**
	 * 筛选弹出框数据
	 */
	public void loadScreenData(String type, String CID) {
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetAttributesDataTable");
		lRequestParams.addBodyParameter("Type", type);
		lRequestParams.addBodyParameter("CID", CID);
		// Code 2019 routes the reply to the filter-data branch.
		HttpAsyncTask.post(2019, lRequestParams, false, ScreenPop2Presenter.this);
	}
	
}
