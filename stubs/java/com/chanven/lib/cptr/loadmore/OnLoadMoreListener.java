// Replacement for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's calls:
// the listener that a list's end calls.
package com.chanven.lib.cptr.loadmore;

/**
 * Called once when the list inside a {@link com.chanven.lib.cptr.PtrFrameLayout} reaches its last
 * item with load-more on; the screen fetches the next page and then calls loadMoreComplete.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
