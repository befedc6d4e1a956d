/*
 * Sends xUtils GET and POST requests with one-minute caching and reports every outcome to an
 * HttpCallBack tagged with the caller's integer request code, so one callback object can tell its
 * requests apart. post and get add a fixed query parameter and hand off to basePost and baseGet.
 * Those set the cache and timeout options and register an anonymous CacheCallback that forwards
 * cache, success, error, cancel and finish events. A static callBack field holds the last non-null
 * callback handed in, and it is cleared when that same callback's request finishes. Callers get
 * results only through the callback passed with each request.
 */
package com.galnebex.ant.presenter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpAsyncTask {
    /**
     * Shared by all requests, so a newer request overwrites it; a finishing request clears it only
     * if it still holds that request's own callback.
     */
    public static HttpAsyncTask.HttpCallBack callBack;

    /**
     * A null argument leaves the current value in place rather than clearing it.
     */
    public static void setHttpCallBack(HttpAsyncTask.HttpCallBack mCallBack) {
        if (mCallBack != null) {
            callBack = mCallBack;
        }
    }

    /**
     * @param key              请求码
     * @param params           请求参数
     */
    public static void post(int key, RequestParams params, boolean isGetFromNetWork, HttpAsyncTask.HttpCallBack callback) {
        // With null params nothing is sent and no callback fires, because basePost needs a
        // non-null params to set its options.
        if (params != null) {
            params.addQueryStringParameter("wd", "xUtils");
            basePost(key, params, isGetFromNetWork, callback);
        }
    }

    /**
     * @param key              请求码
     * @param params           请求参数
     */
    public static void basePost(final int key, RequestParams params, boolean isGetFromNetWork, HttpAsyncTask.HttpCallBack httpCallBack) {
        if (httpCallBack != null) {
            callBack = httpCallBack;
        }

        // Cached responses stay valid for 1000 * 60 = 60000 ms, one minute. The connect timeout is
        // 30000 ms, 30 seconds, and baseGet does not set it.
        params.setCacheMaxAge(1000 * 60);
        params.setConnectTimeout(30000);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                //先对缓存进行处理。
                if (httpCallBack != null) {
                    // A cached body is delivered first; because onCache returns false the network
                    // result can still arrive through onSuccess, so the caller may receive two
                    // results under one request code.
                    httpCallBack.onReadCacheCallBack(key, result);
                }
                return false;//  返回true不再执行onSuccess。返回false，依然执行onSuccess。
            }

            @Override
            public void onSuccess(String result) {
                if (httpCallBack != null) {
                    httpCallBack.onSuccessCallBack(key, result);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpCallBack != null) {
                    httpCallBack.onFailureCallBack(key, ex, isOnCallback);
                }
            }

            @Override
            public void onFinished() {
                if (httpCallBack != null) {
                    httpCallBack.onFinished(key);
                }
                // xUtils calls onFinished after the success, error or cancel callback. The
                // identity check keeps a callback registered by a later request from being cleared
                // here.
                if (callBack == httpCallBack) {
                    callBack = null;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (httpCallBack != null) {
                    httpCallBack.onCancelledCallBack(key, cex);
                }
            }
        });
    }

    /**
     * @param key              请求码
     * @param params           请求参数
     */
    public static void get(final int key, RequestParams params, boolean isGetFromNetWork, HttpAsyncTask.HttpCallBack callback) {
        // As with post, null params means nothing is sent and no callback fires.
        if (params != null) {
            params.addQueryStringParameter("wd", "xUtils");
            baseGet(key, params, isGetFromNetWork, callback);
        }
    }

    /**
     * @param key              请求码
     * @param params           请求参数
     */
    public static void baseGet(final int key, RequestParams params, boolean isGetFromNetWork, HttpAsyncTask.HttpCallBack httpCallBack) {
        if (httpCallBack != null) {
            callBack = httpCallBack;
        }
        // Same one-minute cache as basePost, but no connect timeout is set here, so the library
        // default applies.
        params.setCacheMaxAge(1000 * 60);
        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                //先对缓存进行处理。
                if (httpCallBack != null) {
                    httpCallBack.onReadCacheCallBack(key, result);
                }
                return false;//  返回true不再执行onSuccess。返回false，依然执行onSuccess。
            }

            @Override
            public void onSuccess(String result) {
                if (httpCallBack != null) {
                    httpCallBack.onSuccessCallBack(key, result);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpCallBack != null) {
                    httpCallBack.onFailureCallBack(key, ex, isOnCallback);
                }
            }

            @Override
            public void onFinished() {
                if (httpCallBack != null) {
                    httpCallBack.onFinished(key);
                }
                if (callBack == httpCallBack) {
                    callBack = null;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (httpCallBack != null) {
                    httpCallBack.onCancelledCallBack(key, cex);
                }
            }
        });
    }

    /**
     * Each method receives the request code that was given to post or get, so one implementation
     * can route the responses of several different requests.
     */
    public interface HttpCallBack {
        void onSuccessCallBack(int requestCode, String result);

        void onFailureCallBack(int requestCode, Throwable ex, boolean isOnCallback);

        void onReadCacheCallBack(int requestCode, String result);

        void onCancelledCallBack(int requestCode, Callback.CancelledException cex);

        void onFinished(int requestCode);
    }
}
