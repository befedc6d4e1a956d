// Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a billing service: a pay request answers unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the stand-in link. No payment is made here: sendReq(PayReq) starts the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity with a cancelled answer (errCode -2), which that activity
 * reads back through handleIntent.
 */
public class WXAPIFactory {

    private static final String EXTRA_TYPE = "com.tencent.mm.sdk.resp_type";
    private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.resp_err_code";
    private static final String EXTRA_ERR_STR = "com.tencent.mm.sdk.resp_err_str";
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Always true here, with nothing registered; the real SDK registers the app with
                // the installed WeChat client and can answer false.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only pay requests get an answer here; the real SDK also sends other request
                // types, such as shares and logins.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_TYPE, req.getType());
                intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
                intent.putExtra(EXTRA_ERR_STR, "WeChat Pay is not available in this build");
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE) || handler == null) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
