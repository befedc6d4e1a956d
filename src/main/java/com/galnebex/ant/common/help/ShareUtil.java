/*
 * Builds and shows a ShareSDK one-key share dialog. The single url fills the title link, share
 * link and site link, and the site name is the app_name resource.
 */
package com.galnebex.ant.common.help;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galnebex.ant.R;

public class ShareUtil {

    public static void initOnekeyShare(Context pContext, String imagePath, String filePath, String title, String context, String url) {

        ShareSDK.initSDK(pContext);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(title);
        // 标题的网络链接
        oks.setTitleUrl(url);
        // 分享文本
        oks.setText(context);
        // 分享链接
        oks.setUrl(url);
        // 对这条分享的评论
        oks.setComment("");
        // 分享此内容的网站名称
        oks.setSite(pContext.getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(url);
        // A local file path wins; imagePath is read only when filePath is null or empty.
        if (!TextUtils.isEmpty(filePath)) {
            // 图片的本地路径
            oks.setImagePath(filePath);
        } else if (!TextUtils.isEmpty(imagePath)) {
            // imagePath may hold several comma-separated server-relative paths, and only the first
            // is used, prefixed with ANT2_IP; e.g. "/a.jpg,/b.jpg" gives ANT2_IP + "/a.jpg". The
            // length check matters because an input of only commas splits to an empty array.
            String[] mUrl = imagePath.split(",");
            if (mUrl.length > 0) {
                oks.setImageUrl(Ip.ANT2_IP + mUrl[0]);
            }
        }
        // 启动分享GUI
        oks.show(pContext);
    }
}
