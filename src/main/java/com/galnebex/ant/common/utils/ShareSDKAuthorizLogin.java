package com.galnebex.ant.common.utils;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方授权登录: asks ShareSDK for the user of the named platform ("QQ", "Wechat", "SinaWeibo")
 * and reports to the handler: what 1 with the Platform in obj when it succeeds, 2 when the user
 * cancels, 3 on an error.
 */
public class ShareSDKAuthorizLogin implements PlatformActionListener {

    private final Handler mHandler;

    public ShareSDKAuthorizLogin(Context context, Handler handler, String platformName) {
        mHandler = handler;
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        mHandler.obtainMessage(1, platform).sendToTarget();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        mHandler.sendEmptyMessage(3);
    }
}
