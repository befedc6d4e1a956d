// Replacement for the CommonPullToRefresh library (com.chanven.lib.cptr), written from this app's calls:
// pull to refresh and load more around one content view.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * A FrameLayout wrapping one content view (a list, or a view holding one). Pulling the content down
 * while it is at its top, or {@link #autoRefresh()}, shows a header bar and calls the handler's
 * onRefreshBegin; {@link #refreshComplete()} hides the bar. With load-more on, the list reaching its
 * last item calls the listener's loadMore() once and shows a footer bar until
 * {@link #loadMoreComplete(boolean)}; after loadMoreComplete(false) it calls no more until load-more
 * is enabled again.
 */
public class PtrFrameLayout extends FrameLayout {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_LOADING = "正在加载...";

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    /** How far (px) the content must be pulled before letting go refreshes. */
    private final int mPullDistance;

    private PtrDefaultHandler mPtrHandler;
    private OnLoadMoreListener mLoadMoreListener;
    private AbsListView mWatchedList;
    private boolean mRefreshing;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoadingMore;
    private boolean mDisableWhenHorizontalMove;

    private float mDownX;
    private float mDownY;
    private boolean mPulling;
    private boolean mHorizontalMove;

    private final Runnable mLoadMoreCheck = new Runnable() {
        @Override
        public void run() {
            AbsListView list = mWatchedList;
            if (canLoadMore() && list.getCount() > 0
                    && list.getLastVisiblePosition() >= list.getCount() - 1) {
                mLoadingMore = true;
                showBar(mFooter, TEXT_LOADING);
                mLoadMoreListener.loadMore();
            }
        }
    };

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && canLoadMore()) {
                // Checked again once the current layout pass is over, so that a list whose adapter
                // is still being changed does not load twice.
                removeCallbacks(mLoadMoreCheck);
                post(mLoadMoreCheck);
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = dp(60);
        mHeader = makeBar(Gravity.TOP);
        mFooter = makeBar(Gravity.BOTTOM);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView makeBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, dp(12), 0, dp(12));
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setTextColor(0xFF666666);
        bar.setBackgroundColor(0xFFF0F0F0);
        bar.setVisibility(View.GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated content so that the bars are drawn over it.
        addView(mHeader);
        addView(mFooter);
        watchList();
    }

    private void showBar(TextView bar, String text) {
        if (bar.getParent() == null) {
            addView(bar);
        }
        bar.setText(text);
        bar.setVisibility(View.VISIBLE);
    }

    /** The wrapped content: the first child that is not one of the bars. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private static AbsListView findList(View view) {
        if (view instanceof AbsListView) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void watchList() {
        AbsListView list = findList(getContent());
        if (list != null && list != mWatchedList) {
            mWatchedList = list;
            list.setOnScrollListener(mScrollListener);
        }
    }

    private boolean canLoadMore() {
        return mLoadMoreEnable && mHasMore && !mLoadingMore && !mRefreshing
                && mLoadMoreListener != null && mWatchedList != null;
    }

    private boolean contentAtTop() {
        View content = getContent();
        AbsListView list = findList(content);
        return !(list != null ? list : content).canScrollVertically(-1);
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        watchList();
    }

    /** Turns load-more on or off; turning it on also lifts a previous "no more" answer. */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
        if (loadMoreEnable) {
            mHasMore = true;
            watchList();
        } else {
            mLoadingMore = false;
            mFooter.setVisibility(View.GONE);
        }
    }

    /** Ends a load-more: hides the footer; with hasMore false, the end of the list calls no more. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        mFooter.setVisibility(View.GONE);
    }

    /** Keeps sideways drags for the content (e.g. rows that slide open) instead of reading them as pulls. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public void autoRefresh() {
        autoRefresh(true);
    }

    /** Shows the header and calls the handler's onRefreshBegin now (there is no header animation to wait for). */
    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    private void startRefresh() {
        if (mRefreshing || mPtrHandler == null) {
            return;
        }
        mRefreshing = true;
        showBar(mHeader, TEXT_REFRESHING);
        mPtrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(View.GONE);
    }

    /** Passes an event to the children as a plain FrameLayout would, without the pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mPtrHandler == null || getContent() == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                mHorizontalMove = false;
                super.dispatchTouchEvent(ev);
                // Kept even if no child takes it, so that the rest of the gesture comes here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mPulling && !mHorizontalMove) {
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    } else if (!mRefreshing && dy > mTouchSlop
                            && dy > Math.abs(dx) && contentAtTop()) {
                        mPulling = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mPulling) {
                    showBar(mHeader, dy >= mPullDistance ? TEXT_RELEASE : TEXT_PULL);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if (action == MotionEvent.ACTION_UP && ev.getY() - mDownY >= mPullDistance) {
                        startRefresh();
                    } else {
                        mHeader.setVisibility(View.GONE);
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
