/*
 * Plain stand-in for the Tencent X5 browser engine's WebChromeClient (see WebView).
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
