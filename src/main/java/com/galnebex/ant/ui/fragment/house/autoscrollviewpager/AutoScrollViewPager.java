package com.galnebex.ant.ui.fragment.house.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A banner pager that, while started, moves on to the next page every interval and from the last
 * page back to the first. setScrollFactgor makes that move's animation slower by the factor. A
 * finger on the pager holds the automatic moves until it lifts; a tap that is not a swipe is
 * reported to the OnPageClickListener with the current page.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager autoScrollPager, int position);
    }

    private static final int DEFAULT_INTERVAL = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private int mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;
    private double mScrollFactor = 1;
    private FactorScroller mScroller;
    private OnPageClickListener mOnPageClickListener;
    private float mDownX, mDownY;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (mAutoScroll) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        try {
            // ViewPager has no API for its animation time: its own Scroller is replaced by one
            // that stretches the time by the factor.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new FactorScroller(context, (Interpolator) interpolator.get(null));
            field.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void startAutoScroll(int delayTimeInMills) {
        mInterval = delayTimeInMills;
        startAutoScroll();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setScrollFactgor(double scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /** Called with a tap; AutoScrollViewPagerTwo reports it to its own listener type. */
    protected void onPageClick(int position) {
        if (mOnPageClickListener != null) {
            mOnPageClickListener.onPageClick(this, position);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = (getCurrentItem() + 1) % adapter.getCount();
        if (mScroller != null) {
            mScroller.factor = mScrollFactor;
        }
        setCurrentItem(next, true);
        if (mScroller != null) {
            mScroller.factor = 1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mHandler.removeCallbacks(mScrollTask);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    onPageClick(getCurrentItem());
                }
                // fall through: the automatic moves go on after the finger lifts
            case MotionEvent.ACTION_CANCEL:
                if (mAutoScroll) {
                    mHandler.removeCallbacks(mScrollTask);
                    mHandler.postDelayed(mScrollTask, mInterval);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    private static class FactorScroller extends Scroller {

        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
