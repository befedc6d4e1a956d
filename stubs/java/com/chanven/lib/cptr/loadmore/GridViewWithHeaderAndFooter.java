// Replacement for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's calls:
// the grid that a pull-to-refresh layout wraps (the app only sets its adapter and click listener).
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView used as the content of a {@link com.chanven.lib.cptr.PtrClassicFrameLayout}, which
 * shows its own load-more footer over the grid's bottom edge.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
