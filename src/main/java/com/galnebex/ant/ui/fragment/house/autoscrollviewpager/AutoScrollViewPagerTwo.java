/*
 * Routes the base pager's tap report to a listener typed on this subclass: the base
 * dispatchTouchEvent detects a tap and calls onPageClick, which this class overrides to hand the
 * current position to its own listener.
 */
package com.galnebex.ant.ui.fragment.house.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The AutoScrollViewPager of the house and shop home banners, whose click listener receives this
 * type.
 */
public class AutoScrollViewPagerTwo extends AutoScrollViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPagerTwo autoScrollPager, int position);
    }

    private OnPageClickListener mOnPageClickListener;

    public AutoScrollViewPagerTwo(Context context) {
        super(context);
    }

    public AutoScrollViewPagerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /**
     * The override never calls super, so a listener set through the inherited base-class
     * setOnPageClickListener overload is never told of taps on this pager.
     */
    @Override
    protected void onPageClick(int position) {
        if (mOnPageClickListener != null) {
            mOnPageClickListener.onPageClick(this, position);
        }
    }
}
