/*
 * Supplies empty default hooks for network success, failure, cancellation, cache reads and
 * completion. Subclasses override only what they use, and their super calls do nothing.
 */
package com.galnebex.ant.presenter;

import org.xutils.common.Callback;

@SuppressWarnings( "ALL" )
public class MvpNetPresenter {
    public void onSuccessCallBack2( int reqCode, String result ) {
    }

    public void onFailureCallBack2( int reqCode, Throwable ex, boolean isOnCallback ) {
    }

    public void onCancelledCallBack2( int reqCode, Callback.CancelledException cex ) {
    }

    public void onReadCacheCallBack2( int reqCode, String content ) {
    }

    public void onFinished2( int reqCode ) {
    }

}
