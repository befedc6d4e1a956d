// Replacement for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's calls:
// the refresh handler that the screens subclass.
package com.chanven.lib.cptr;

/**
 * Receives the start of a refresh from a {@link PtrFrameLayout}, after a pull or an auto refresh.
 * The screen loads its first page and then calls {@link PtrFrameLayout#refreshComplete()}.
 */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
