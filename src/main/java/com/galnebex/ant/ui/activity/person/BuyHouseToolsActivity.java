/*
 * Shows web pages in a WebView, chosen either from the starting intent or by tapping one of four
 * text tabs that each load a fixed address from Ip. initView sets the title from the intent's
 * "title" extra and adds a thin horizontal progress bar inside the WebView. It installs a chrome
 * client that moves that bar and, on full-screen video, switches the window's full-screen and
 * keep-screen-on flags. Links stay inside the WebView, so Back first goes to the chrome client,
 * then to the page history, and only then closes the activity.
 */
package com.galnebex.ant.ui.activity.person;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.webview.VideoEnabledWebChromeClient;
import com.galnebex.ant.webview.VideoEnabledWebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_house_tools)
public class BuyHouseToolsActivity extends BaseFragmentActivity {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.tools_one)
    private TextView oneTv;

    @ViewInject(R.id.tools_two)
    private TextView twoTv;

    @ViewInject(R.id.tools_three)
    private TextView threeTv;

    @ViewInject(R.id.tools_four)
    private TextView fourTv;

    @ViewInject(R.id.tools_webview)
    private VideoEnabledWebView webView;

    /**
     * Passed together with videoLayout to the chrome client built in initView.
     */
    @ViewInject(R.id.tools_nonVideoLayout)
    View nonVideoLayout;

    @ViewInject(R.id.tools_videoLayout)
    ViewGroup videoLayout;



    /**
     * Built in code rather than injected and then added as a child of the WebView;
     * onProgressChanged is the only place that shows, hides or advances it.
     */
    private ProgressBar progressbar;

    /**
     * Assigned only in initView; onBackPressed dereferences it, so initView must have run first.
     */
    private VideoEnabledWebChromeClient webChromeClient;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText(getIntent().getStringExtra("title"));



        webView.getSettings();
        //配置进度条
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full screen width in pixels and 3 dp high; for example, density 2.0 gives 6 px, and
        // density 1.5 gives 4 px because the int cast truncates 4.5.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(DialogUtil.getScreenWidth(context), (int) (DensityUtil.getDensity(context) * 3)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        // As a child of the WebView the bar is drawn inside the page area and not in the
        // surrounding layout.
        webView.addView(progressbar);

        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            // Hides the progress bar once the page is fully loaded
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any lower value makes it visible again first, so the
                // next page load brings it back.
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(progress);
                }
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Switches the window flags and system UI for full-screen video
                if (fullscreen) {
                    // The flags are OR-ed into the current attributes, so other window flags are
                    // kept.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    // SYSTEM_UI_FLAG_LOW_PROFILE and setSystemUiVisibility exist only from API 14,
                    // hence the version check.
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    // Clears exactly the two flags set on entering full screen with AND-NOT and
                    // leaves the other flags alone.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
                        //noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        // Call private class InsideWebViewClient
        webView.setWebViewClient(new InsideWebViewClient());

        webView.loadUrl("about:blank");

        // The initial address depends on the title: one fixed title string opens the
        // COMMERCIAL_CREDIT page, and any other title opens ANT2_IP followed by the intent's "url"
        // extra.
        if (title.getText().toString().equals("我的购房工具")){
            webView.loadUrl(Ip.COMMERCIAL_CREDIT);
        }else {
            webView.loadUrl(Ip.ANT2_IP+getIntent().getStringExtra("url"));
        }

    }

    @Event(R.id.title_back)
    private void onBackClick(View pView){
        finish();
    }

    /**
     * Each tab handler resets all four tab colours first and then highlights its own; in the other
     * order the reset would undo the highlight.
     */
    @Event(R.id.tools_one)
    private void onOneClick(View pView){
        resetUi();
        oneTv.setTextColor(getResources().getColor(R.color.ant_font_switch));
        webView.loadUrl(Ip.COMMERCIAL_CREDIT);
    }

    @Event(R.id.tools_two)
    private void onTwoClick(View pView){
        resetUi();
        twoTv.setTextColor(getResources().getColor(R.color.ant_font_switch));

        webView.loadUrl(Ip.ACCUMULATION_FUND_LOAN);
    }

    @Event(R.id.tools_three)
    private void onThreeClick(View pView){
        resetUi();
        threeTv.setTextColor(getResources().getColor(R.color.ant_font_switch));
        webView.loadUrl(Ip.PORTFOLIO_CREDIT);
    }

    @Event(R.id.tools_four)
    private void onFourClick(View pView){
        resetUi();
        fourTv.setTextColor(getResources().getColor(R.color.ant_font_switch));
        webView.loadUrl(Ip.TAX);
    }

    /**
     * Sets all four tab labels to the normal black colour, leaving none highlighted.
     */
    void resetUi(){
        oneTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        twoTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        threeTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        fourTv.setTextColor(getResources().getColor(R.color.ant_font_black));
    }

    /**
     * Keeps navigation inside this WebView and turns image loading on once a page has finished.
     */
    private class InsideWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns on automatic image loading after the first finished page if it was off;
            // afterwards the check is a no-op.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view and returns true, so the page opens here instead of
            // in another app and goes into the history that onBackPressed walks.
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Back first goes to the chrome client; only if that returns false does it step back in the
     * page history, and with no history it closes the activity.
     */
    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Replaces the current page with a blank one before the activity is destroyed.
        webView.loadUrl("about:blank");
        super.onDestroy();
    }
}
