// Replacement for the SlideListView library (com.roamer.slidelistview), written from this app's calls:
// a ListView whose rows slide sideways to show the buttons behind them.
package com.roamer.slidelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.swiplistview.R;

/**
 * A ListView for a {@link SlideBaseAdapter}. A sideways swipe on a row pulls its front view aside:
 * a swipe to the left opens the right back view, a swipe to the right the left one, where the row's
 * slide mode (the list's mode, narrowed by the adapter per row) allows it. Let go past half the back
 * view's width, the row stays open. The next touch anywhere else in the list closes it (that touch
 * does nothing more); a change of the adapter's data closes it at once.
 * Attributes (com.example.swiplistview.R): slideMode (none/left/right/both, default both),
 * slideLeftAction and slideRightAction (scroll/reveal, default scroll), slideAnimationTime (ms).
 */
public class SlideListView extends ListView {

    /** Which ends of a row may be pulled open; the order matches the slideMode attribute's values. */
    public enum SlideMode {
        NONE, LEFT, RIGHT, BOTH
    }

    /** slideLeftAction / slideRightAction value "scroll" ("reveal" is 1). */
    static final int ACTION_SCROLL = 0;

    private SlideMode mSlideMode;
    private final int mLeftAction;
    private final int mRightAction;
    private final int mAnimationTime;
    private final int mTouchSlop;

    private ListAdapter mObservedAdapter;
    private SlideItemView mOpenItem;
    private SlideItemView mTouchedItem;
    private int mTouchedPosition;
    private float mDownX;
    private float mDownY;
    /** 0 when not swiping, else the back view being opened: -1 the right one, 1 the left one. */
    private int mSwipeSide;
    private boolean mEatGesture;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            closeOpenedItem(false);
        }

        @Override
        public void onInvalidated() {
            closeOpenedItem(false);
        }
    };

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideListView);
        mSlideMode = SlideMode.values()[a.getInt(R.styleable.SlideListView_slideMode, SlideMode.BOTH.ordinal())];
        mLeftAction = a.getInt(R.styleable.SlideListView_slideLeftAction, ACTION_SCROLL);
        mRightAction = a.getInt(R.styleable.SlideListView_slideRightAction, ACTION_SCROLL);
        mAnimationTime = a.getInt(R.styleable.SlideListView_slideAnimationTime, 200);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideMode(SlideMode slideMode) {
        mSlideMode = slideMode;
        closeOpenedItem(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        closeOpenedItem(false);
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
    }

    /** Whether the row at a list position may open the given side (-1 right back view, 1 left). */
    private boolean canOpen(SlideItemView item, int position, int side) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            position -= getHeaderViewsCount();
        }
        if (!(adapter instanceof SlideBaseAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        SlideMode rowMode = ((SlideBaseAdapter) adapter).getSlideModeInPosition(position);
        SlideMode wanted = side < 0 ? SlideMode.RIGHT : SlideMode.LEFT;
        View back = side < 0 ? item.mRightBack : item.mLeftBack;
        return back != null && (mSlideMode == wanted || mSlideMode == SlideMode.BOTH)
                && (rowMode == wanted || rowMode == SlideMode.BOTH);
    }

    /** Whether x (list coordinates) falls on the open back view of the open row. */
    private boolean onOpenBackView(float x) {
        int width = mOpenItem.getWidth();
        if (mOpenItem.mOffset < 0) {
            return x >= width + mOpenItem.mOffset;
        }
        return x <= mOpenItem.mOffset;
    }

    private void slideTo(final SlideItemView item, float target, boolean animate) {
        if (item.mAnimator != null) {
            item.mAnimator.cancel();
            item.mAnimator = null;
        }
        if (!animate || item.mOffset == target) {
            item.setOffset(target, mLeftAction, mRightAction);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(item.mOffset, target);
        animator.setDuration(mAnimationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                item.setOffset((Float) animation.getAnimatedValue(), mLeftAction, mRightAction);
            }
        });
        item.mAnimator = animator;
        animator.start();
    }

    private void closeOpenedItem(boolean animate) {
        if (mOpenItem != null) {
            slideTo(mOpenItem, 0, animate);
            mOpenItem = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwipeSide = 0;
                mEatGesture = false;
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchedItem = row instanceof SlideItemView ? (SlideItemView) row : null;
                mTouchedPosition = position;
                if (mOpenItem != null && !(mTouchedItem == mOpenItem && onOpenBackView(mDownX))) {
                    closeOpenedItem(true);
                    mEatGesture = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mEatGesture) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                if (mSwipeSide == 0 && mOpenItem == null && mTouchedItem != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    int side = dx < 0 ? -1 : 1;
                    if (canOpen(mTouchedItem, mTouchedPosition, side)) {
                        mSwipeSide = side;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mSwipeSide != 0) {
                    View back = mSwipeSide < 0 ? mTouchedItem.mRightBack : mTouchedItem.mLeftBack;
                    float offset = mSwipeSide < 0 ? Math.max(dx, -back.getWidth()) : Math.min(dx, back.getWidth());
                    slideTo(mTouchedItem, mSwipeSide * offset < 0 ? 0 : offset, false);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mEatGesture) {
                    mEatGesture = false;
                    return true;
                }
                if (mSwipeSide != 0) {
                    View back = mSwipeSide < 0 ? mTouchedItem.mRightBack : mTouchedItem.mLeftBack;
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(mTouchedItem.mOffset) > back.getWidth() / 2f;
                    slideTo(mTouchedItem, open ? mSwipeSide * back.getWidth() : 0, true);
                    mOpenItem = open ? mTouchedItem : null;
                    mSwipeSide = 0;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
