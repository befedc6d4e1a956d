/*
 * Adapts the HttpAsyncTask.HttpCallBack interface to the overridable hooks of MvpNetPresenter.
 * Each of the five callbacks forwards its arguments unchanged to the matching method with a 2
 * suffix. Presenters override only those hooks, and only for the events they need.
 */
package com.galnebex.ant.presenter;

import org.xutils.common.Callback;

@SuppressWarnings( "ALL" )
public class MvpNetCallbackPresenter extends MvpNetPresenter implements HttpAsyncTask.HttpCallBack {
    @Override
    public void onSuccessCallBack( int reqCode, String result ) {
        onSuccessCallBack2( reqCode, result );
    }

    @Override
    public void onFailureCallBack( int reqCode, Throwable ex, boolean isOnCallback ) {
        onFailureCallBack2( reqCode, ex, isOnCallback );
    }

    @Override
    public void onCancelledCallBack( int reqCode, Callback.CancelledException cex ) {
        onCancelledCallBack2( reqCode, cex );
    }

    @Override
    public void onReadCacheCallBack( int reqCode, String content ) {
        onReadCacheCallBack2( reqCode, content );
    }

    @Override
    public void onFinished( int reqCode ) {
        onFinished2( reqCode );
    }
}
