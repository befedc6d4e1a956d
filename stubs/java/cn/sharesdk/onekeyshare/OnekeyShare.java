// Plain stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), a share sheet: it opens nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

/** Takes what common/help/ShareUtil sets; show() opens no sheet, since no platform is available here. */
public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
    }
}
