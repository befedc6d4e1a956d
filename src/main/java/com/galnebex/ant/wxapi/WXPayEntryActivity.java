/*
 * Receives WeChat pay results. The SDK API is built in onCreate and handed each delivered intent,
 * including later ones arriving through onNewIntent, and it calls back onResp. onResp turns the
 * result code into a weixinpay extra on an intent to Main2Activity, starts that activity and
 * finishes itself. On success the stored orderID is first sent to ChatService; in every case the
 * stored orderID ends up cleared.
 */
package com.galnebex.ant.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.common.utils.PreferencesUtils;

public class WXPayEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_weixin_result);

		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent returning the newest intent before the SDK handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		Intent intent = new Intent(context, Main2Activity.class);
		// Only code 0 yields weixinpay 0; codes -1 and -2 and any other code all yield -2 and
		// clear orderID, and -1 also shows a toast.
		switch (code) {
		case 0:
			sendMsg();
			intent.putExtra("weixinpay", 0);
			// 支付成功
			break;
		case -1:
			// 签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等。
			showToast("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等。");
			intent.putExtra("weixinpay", -2);
			PreferencesUtils.putString(context, "orderID", "");
			break;
		case -2:
			// 取消支付
			intent.putExtra("weixinpay", -2);
			PreferencesUtils.putString(context, "orderID", "");
			break;
		default:
			intent.putExtra("weixinpay", -2);
			PreferencesUtils.putString(context, "orderID", "");
			break;
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void initTool(Bundle bundle) {

	}

	@Override
	protected void initView() {

	}
	
	/**
	 * Sends nothing when orderID is null or empty, but always clears it afterwards, so a second
	 * success callback finds it empty.
	 */
	private void sendMsg() {
		String orderID = PreferencesUtils.getString(context, "orderID");
		if (!TextUtils.isEmpty(orderID)) {
			Intent intent = new Intent(WXPayEntryActivity.this, ChatService.class);
			intent.putExtra("MessageType", "100");
			intent.putExtra("ReceiveTokenID", "0");
			intent.putExtra("MessageBody", orderID);
			startService(intent);
		}
		PreferencesUtils.putString(context, "orderID", "");
	}
}
