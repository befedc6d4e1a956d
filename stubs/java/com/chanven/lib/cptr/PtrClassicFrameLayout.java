// Replacement for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's calls:
// the pull-to-refresh layout that the screens' layouts use.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout with the plain text header ("下拉刷新" / "松开刷新" / "正在刷新...")
 * that {@link PtrFrameLayout} draws.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
