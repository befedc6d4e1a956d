/*
 * Drives the order screens: order list, detail, order operations, evaluation list, status check,
 * and WeChat or Alipay payment requests. Each public method posts form parameters through
 * HttpAsyncTask with its own request code. The reply comes back through onSuccessCallBack into
 * onMvpNetWorkDataReceived, which picks a branch by that code, usually hides the same indicator
 * the request showed, and hands parsed models or a message to IOrderView. A server-reported
 * failure passes null to the matching view method. A transport failure hides both indicators and
 * shows a toast. loadData posts nothing unless stored user info exists.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

	/**
	 * Created on the first logged-in loadData call and reused afterwards.
	 */
	private UserInfoTools mUserInfoTools;
	private String mUserinfoUserid;
	Context mContext;
	IOrderView mIOrderView;
	private String mPageIndex;
	public OrderPresenter(Context context, IOrderView iOrderView) {
		this.mContext = context;
		this.mIOrderView = iOrderView;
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
				case 2016: // 订单列表
					mIOrderView.hideLoad();
					List<OrderModel> lOrderModels = JSON.parseArray(lResultModel.data, OrderModel.class);
					// A missing or unparseable data field becomes an empty list with the
					// more-pages flag set to false.
					if (lOrderModels == null) {
						mIOrderView.returnData(false,new ArrayList<OrderModel>());
						break;
					}
					
					// Ten or more rows set the more-pages flag: 10 rows give true, 7 rows give
					// false.
					if(lOrderModels.size()>=10){
						
						mIOrderView.returnData(true,lOrderModels);
					}else{
						
						mIOrderView.returnData(false,lOrderModels);
					}
					
					break;
				case 2017: // 订单详情
					mIOrderView.hideDialog();
					
					LogUtil.d(lResultModel.other);
					// Detail rows are read from the other field, not from data.
					List<OrderDetailModel> lOrderDetailModels = JSON.parseArray(lResultModel.other, OrderDetailModel.class);
					if (lOrderDetailModels == null) {
						mIOrderView.returnDetailData(new ArrayList<OrderDetailModel>());
						break;
					}
					mIOrderView.returnDetailData(lOrderDetailModels);
					break;
				case 2029://操作订单
					mIOrderView.hideLoad();
					mIOrderView.returnOrderOperation(lResultModel.message);
					break;
				case 2026: // 微信支付回调
					mIOrderView.hideDialog();
					
					// The regex replace renames every occurrence of the text "package", so a key
					// "package" becomes "packageValue" and fits the PrePay field.
					String json = lResultModel.other.replaceAll("package", "packageValue");
					PrePay prePay = JSON.parseObject(json, PrePay.class);
					mIOrderView.returnWeixinPay(prePay);
					break;
				case 2031: // 获取评论列表
					mIOrderView.hideDialog();
					LogUtil.d(""+lResultModel.data);
					
					List<OrderEvaluateListModel> lOrderEvaluateListModels = JSON.parseArray(lResultModel.data, OrderEvaluateListModel.class);
					if (lOrderEvaluateListModels == null) {
						mIOrderView.returnEvaluateListData(new ArrayList<OrderEvaluateListModel>());
						break;
					}
					mIOrderView.returnEvaluateListData(lOrderEvaluateListModels);
					break;
					
				case 2037: // 获取订单状态
					// The parsed list, possibly null, is passed straight through with no
					// empty-list substitution.
					List<OrderStatusModel> orderStatusModels = JSON.parseArray(lResultModel.data,OrderStatusModel.class);
					mIOrderView.returnOrderStatus(orderStatusModels);
					break;
					
				case 2030: //阿里支付回调
					// The Alipay reply passes only its message string to the view.
					mIOrderView.returnOrderAliPay(lResultModel.message);
					break;
					
					
				default:
					break;
				}
				
			}else {
				// On a server-reported failure each branch passes null rather than an empty list,
				// so the view can tell failure apart from no data.
				switch (code) {
				case 2016: // 订单列表
					mIOrderView.hideLoad();
					mIOrderView.returnData(false,null);
					break;
				case 2017: // 订单详情
					mIOrderView.hideDialog();
					mIOrderView.returnDetailData(null);
					break;
				case 2029://操作订单
					mIOrderView.hideLoad();
					mIOrderView.returnOrderOperation(null);
					break;
				case 2026: // 微信支付回调
					mIOrderView.hideDialog();
					
					mIOrderView.returnWeixinPay(null);
					break;
					
					
				case 2031: // 获取评论列表
					mIOrderView.hideDialog();
					
					mIOrderView.returnEvaluateListData(null);
					break;
					
				case 2037: // 获取订单状态
					mIOrderView.returnOrderStatus(null);
					break;
					
				case 2030: //阿里支付回调
					mIOrderView.returnOrderAliPay(null);
					break;
				}
			}
			
		} else {
			// When the reply cannot be parsed, the request code is not examined, so both
			// indicators are hidden.
			mIOrderView.hideLoad();
			mIOrderView.hideDialog();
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
		mIOrderView.hideLoad();
		mIOrderView.hideDialog();
		ToastUtils.show(mContext,Constant.FAILURE);
		System.out.println(ex.toString());
	}
	
	/**
	 * 加载数据
	 */
	public void loadData(String status,String pageIndex) {
		
    	// An empty stored "userinfo_result" counts as logged out: the login dialog is shown,
    	// "login2order" is stored as "1", and no request is sent.
    	if(TextUtils.isEmpty(PreferencesUtils.getString(mContext,"userinfo_result")) ){
	    	Constant.showLoginDialog(mContext);
	    	PreferencesUtils.putString(mContext, "login2order", "1");
    	}else{
    		
    		mPageIndex = pageIndex;
    		if(mUserInfoTools==null){
    			mUserInfoTools = new UserInfoTools(mContext);
    		}
			// The user id is read again on every call, so a login that happened later is picked
			// up.
			mUserinfoUserid = mUserInfoTools.getUserinfoUserid();
    		
    		// This loader is hidden by both 2016 branches.
    		mIOrderView.showLoad();
    		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GetOrderDataTable");
    		lRequestParams.addBodyParameter("Status", status);
    		lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
    		lRequestParams.addBodyParameter("PageIndex", pageIndex);
    		HttpAsyncTask.post(2016, lRequestParams, false, OrderPresenter.this);
    		
    	}
		
	}

	public void loadDetailData(String OrderID) {
		mIOrderView.showDialog();
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GetOrderDetail");
		lRequestParams.addBodyParameter("OrderID", OrderID);
		LogUtil.d(lRequestParams.toString());
		HttpAsyncTask.post(2017, lRequestParams, false, OrderPresenter.this);
	}
	
	/**
	 * 订单列表取消支付
	 * 
	 */
	public void cancelPay(String orderID,String type,String proID) {
		mIOrderView.showLoad();
		// Order operations post to this path; the Type value is passed through unchanged, and the
		// reply is handled under code 2029, which hides the loader.
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/OperateOrderData");
		lRequestParams.addBodyParameter("OrderID", orderID);
		lRequestParams.addBodyParameter("Type", type);
		lRequestParams.addBodyParameter("ProID", proID);
		HttpAsyncTask.post(2029, lRequestParams, false, OrderPresenter.this);
	}
	
	/**
	 * 立即评价
	 * 
	 */
	public void goEvaluate(String orderID,String userID) {
		mIOrderView.showDialog();
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GoComment");
		lRequestParams.addBodyParameter("OrderID", orderID);
		lRequestParams.addBodyParameter("UserID", userID);
		HttpAsyncTask.post(2031, lRequestParams, false, OrderPresenter.this);
	}
	
	/** 
	 * 微信支付
	 */
	public void goWeiXinPay(String orderID,String ordreNo,String actualAmount,String PayType) {
		mIOrderView.showDialog();
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/PayOrderData");
		lRequestParams.addBodyParameter("OrderID", orderID);
		lRequestParams.addBodyParameter("OrderNo", ordreNo);
		lRequestParams.addBodyParameter("TotalFee", actualAmount);
		lRequestParams.addBodyParameter("PayType", PayType);
		// WeChat and Alipay post to the same path with the same fields; only the request code
		// differs, so the reply is parsed as PrePay here and read as a message under 2030.
		HttpAsyncTask.post(2026, lRequestParams, false, OrderPresenter.this);
	}
	
	/** 
	 * 验证订单是否有效
	 */
	public void getOrderEffective(String orderID) {
		mIOrderView.showDialog();
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GetIsStatus");
		lRequestParams.addBodyParameter("OrderID", orderID);
		HttpAsyncTask.post(2037, lRequestParams, false, OrderPresenter.this);
	}
	
	
	
	/** 
	 * 阿里支付
	 */
	public void goAliPay(String orderID,String ordreNo,String actualAmount,String PayType) {
		// No indicator is shown here, which matches the 2030 branches, as they hide none.
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/PayOrderData");
		lRequestParams.addBodyParameter("OrderID", orderID);
		lRequestParams.addBodyParameter("OrderNo", ordreNo);
		lRequestParams.addBodyParameter("TotalFee", actualAmount);
		lRequestParams.addBodyParameter("PayType", PayType);
		HttpAsyncTask.post(2030, lRequestParams, false, OrderPresenter.this);
	}
	
}
