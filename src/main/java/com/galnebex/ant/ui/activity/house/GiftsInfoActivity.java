/*
 * Shows a gift detail web page in a VideoEnabledWebView, with a thin progress bar and support for
 * full-screen video. The page URL is built from the "ArtID" extra when that extra is non-empty;
 * otherwise the "link" extra is loaded directly, matching the two ways GiftsActivity starts this
 * screen. The chrome client drives the progress bar and toggles window flags as video enters or
 * leaves full screen. The inner WebViewClient keeps every link inside this web view and turns
 * image loading on once a page finishes.
 */
package com.galnebex.ant.ui.activity.house;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.webview.VideoEnabledWebChromeClient;
import com.galnebex.ant.webview.VideoEnabledWebView;
import com.galnebex.ant.common.help.Ip;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 有礼送详情页面
 */
@ContentView(R.layout.activity_gifts_info_layout)
public class GiftsInfoActivity extends BaseFragmentActivity {
    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.gifts_info_webview)
    private VideoEnabledWebView webView;

    @ViewInject(R.id.gifts_info_videoLayout)
    ViewGroup videoLayout;
    @ViewInject(R.id.gifts_info_nonVideoLayout)
    View nonVideoLayout;

    private ProgressBar progressbar;

    private VideoEnabledWebChromeClient webChromeClient;

    /**
     * Appended to the app's files directory to form the web view's app cache path.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText(getIntent().getStringExtra("title"));
        WebSettings settings = webView.getSettings();
        String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACHE_DIRNAME;
        settings.setAppCachePath(cacheDirPath);
        // File access is turned off, so pages cannot load local file URLs.
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 on, the web view is drawn with a software layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // From API 19 on, images load at once. Older versions start with images off, and
        // InsideWebViewClient turns them on after the first page finishes, so text appears before
        // images.
        if(Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full screen width, and a height of 3 dp turned into pixels: at density 2.0 that is 6 px.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(DialogUtil.getScreenWidth(context), (int) (DensityUtil.getDensity(context) * 3)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        // The bar is added as a child of the web view, so it sits over the top of the page
        // content.
        webView.addView(progressbar);

        // View shown while a video is loading
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);



        // Create the chrome client, save references to required views and set various settings
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new page load
                // brings it back.
                if(progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if(progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(progress);
                }
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Full screen hides the status bar and keeps the screen on
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // The flags are ORed into the existing window flags, and the exit branch
                    // clears only these two bits with AND NOT.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        // Low profile dims the system bars while a video is full screen; leaving
                        // full screen sets them back to visible.
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
        // Call private class InsideWebViewClient
        webView.setWebViewClient(new InsideWebViewClient());
        // A non-empty ArtID takes precedence over the link extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("ArtID"))) {
            webView.loadUrl(Ip.ANT2_IP + "/" +
                    "polite_send.aspx?ArtID=" + getIntent().getStringExtra("ArtID"));
        }else{
            webView.loadUrl(getIntent().getStringExtra("link"));
        }
    }

    @Event(R.id.back_layout)
    private void onBackClick(View pView){
            finish();
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Image loading is switched on only once; later pages find it already on and skip this
            // step.
            if(!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded here and true is returned, so navigation stays in this web view
            // instead of going to another app.
            view.loadUrl(url);
            return true;
        }

    }
}
