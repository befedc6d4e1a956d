/*
 * Plain stand-in for the Tencent X5 browser engine's WebView (a renderer, not rebuilt): a frame
 * holding the system WebView, which does the work; the X5 clients and settings the app gives are
 * handed on to it.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView mSystemWebView;

    public WebView(Context context) {
        super(context);
        mSystemWebView = new android.webkit.WebView(context);
        addView(mSystemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(mSystemWebView.getSettings());
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mSystemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }

    /**
     * Only these four callbacks reach the X5 client in this stub, unlike X5, which also calls the
     * client's other methods, such as those for load errors.
     */
    public void setWebViewClient(final WebViewClient client) {
        mSystemWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }
        });
    }

    public void loadUrl(String url) {
        mSystemWebView.loadUrl(url);
    }

    public String getUrl() {
        return mSystemWebView.getUrl();
    }

    public void destroy() {
        mSystemWebView.destroy();
    }
}
