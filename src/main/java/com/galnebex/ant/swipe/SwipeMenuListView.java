/*
 * Adds swipe-to-reveal menus to list rows. setAdapter wraps the caller's adapter in MenuAdapter,
 * which places each row view inside a SwipeRow whose menu the SwipeMenuCreator fills.
 * dispatchTouchEvent sees every gesture before the list does; once it recognises a horizontal
 * drag, it cancels the list's own handling and scrolls the touched SwipeRow itself. mTouchRow is
 * the row under the current gesture and mOpenRow the row left open; touch handling,
 * smoothOpenMenu, menu clicks and row recycling all read them and clear mOpenRow when that row
 * closes or is reused. setMenuCreator must come before rows are first built, since a menu is
 * filled only when a new SwipeRow is made.
 */
package com.galnebex.ant.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows, swiped to the left, show the menu that the SwipeMenuCreator built for
 * them on their right. A tap on a menu item calls the OnMenuItemClickListener with the row's
 * position, its menu and the item's index; the menu then closes unless the listener returns true.
 * A touch anywhere else closes an open menu.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Distance in pixels a finger may move before the platform treats it as a drag; a swipe starts
     * only beyond it.
     */
    private final int mTouchSlop;
    /**
     * Where the current gesture went down, in list coordinates; every move is measured from here.
     */
    private float mDownX, mDownY;
    /**
     * The touched row's scroll offset at the down, so a drag on an already open row continues from
     * its open position instead of jumping back to 0.
     */
    private int mStartScroll;
    /**
     * mSwiping is set once the gesture counts as a horizontal swipe; mBlocked marks a gesture
     * whose down only closed an open menu, so its moves and up are swallowed.
     */
    private boolean mSwiping, mBlocked;
    private SwipeRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapping is what gives each row its menu; a null adapter is passed on as null rather
        // than wrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this list position, if that row is on screen. */
    public void smoothOpenMenu(int position) {
        // Rows off screen have no view to scroll, so the call does nothing for them.
        if (position < getFirstVisiblePosition() || position > getLastVisiblePosition()) {
            return;
        }
        // Children are indexed from the first visible position, e.g. position 7 with first visible
        // 5 is child 2.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeRow) {
            // Only one menu stays open, so another open row is closed first.
            if (mOpenRow != null && mOpenRow != view) {
                mOpenRow.smoothTo(0);
            }
            mOpenRow = (SwipeRow) view;
            mOpenRow.smoothTo(mOpenRow.menuWidth());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mBlocked = false;
                // A touch between or below rows gives INVALID_POSITION and so no touch row.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouchRow = view instanceof SwipeRow ? (SwipeRow) view : null;
                if (mOpenRow != null && mOpenRow.getScrollX() > 0) {
                    // The menu covers the rightmost getScrollX pixels of the open row, e.g. width
                    // 1080 scrolled by 300 puts the menu at x of 780 and beyond.
                    boolean onMenu = mOpenRow == mTouchRow
                            && mDownX >= mOpenRow.getWidth() - mOpenRow.getScrollX();
                    if (!onMenu) {
                        // The first touch outside the open menu only closes it.
                        mOpenRow.smoothTo(0);
                        mOpenRow = null;
                        mBlocked = true;
                        // Not passing the down to the list keeps this touch from also pressing a
                        // row; mBlocked then swallows the rest of the gesture.
                        return true;
                    }
                }
                if (mTouchRow != null) {
                    mStartScroll = mTouchRow.getScrollX();
                }
                // The down always reaches the list, so taps and vertical scrolling work until a
                // swipe is recognised.
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (mBlocked) {
                    return true;
                }
                // A swipe is only detected on a row that allows it and has a menu to show.
                if (!mSwiping && mTouchRow != null && mTouchRow.swipeEnabled && mTouchRow.menuWidth() > 0) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    // Horizontal movement must pass the touch slop and be more than twice the
                    // vertical, e.g. dx 40 with dy 15 swipes (given a slop under 40), while dx 40
                    // with dy 25 does not.
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                        mSwiping = true;
                        // A synthetic cancel makes the list drop its press, long press and scroll
                        // tracking, since from here on the moves go to the row.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Keeps enclosing views such as a pager from taking over the
                            // horizontal drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mSwiping) {
                    // Dragging left raises the scroll: from a closed row, moving the finger 120 px
                    // left gives 0 - (-120) = 120, clamped to 0..menuWidth.
                    mTouchRow.scrollToClamped(mStartScroll - (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A blocked gesture ends here, so the list never sees its up.
                if (mBlocked) {
                    mBlocked = false;
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // Past half of the menu's width the menu opens fully, else it closes.
                    if (mTouchRow.getScrollX() > mTouchRow.menuWidth() / 2) {
                        // E.g. with a 240 px menu, a release at scroll 121 opens it and one at 120
                        // closes it.
                        mTouchRow.smoothTo(mTouchRow.menuWidth());
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.smoothTo(0);
                    }
                    // The up is not passed on, so a swipe never becomes a click on the row.
                    return true;
                }
                break;
        }
        // Moves that are not swipes and ups of ordinary taps reach the list as usual.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs for a tap on a menu button; a true from the listener keeps the menu open, while false
     * or a missing listener snaps it shut without animation.
     */
    private void onMenuItemClick(SwipeRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.scrollToClamped(0);
            // Clears mOpenRow only when it is this row, so another open row stays tracked.
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    /** Wraps each row of the caller's adapter in a SwipeRow holding that row's menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A recycled SwipeRow keeps its menu and offers its inner view to the caller as
            // convertView.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = mAdapter.getView(position, row.content, parent);
                // The inner view is swapped only when the caller returned a different one.
                if (content != row.content) {
                    row.setContent(content);
                }
                // A reused row may have been open at another position, so it is reset closed and
                // forgotten as the open row.
                row.scrollToClamped(0);
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
            } else {
                // New rows get a fresh menu filled by the creator; with no creator the menu stays
                // empty, menuWidth is 0 and the row cannot swipe.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.position = position;
            // Swiping is on by default; a BaseSwipListAdapter can switch it off per position.
            row.swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data change notices reach the
            // list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One row: the caller's row view over the full width, the menu laid out just right of it.
     * Scrolling the row to the left by up to the menu's width reveals the menu.
     */
    private class SwipeRow extends ViewGroup {

        /**
         * The caller's row view, kept as child 0 beneath the menu.
         */
        View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        final Scroller scroller;
        /**
         * List position the row was last bound to, reported to the click listener.
         */
        int position;
        boolean swipeEnabled = true;

        SwipeRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            scroller = new Scroller(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            // One centred TextView button per menu item, its width taken from the item and its
            // height matching the row.
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                if (item.getBackground() != null) {
                    button.setBackgroundDrawable(item.getBackground());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setContent(content);
        }

        /**
         * Removing the old view and adding the new one at index 0 keeps the menu as the other
         * child.
         */
        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(content, 0);
        }

        /**
         * Sum of the item widths, recomputed on each call; this is the scroll distance that fully
         * reveals the menu.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        /**
         * Stops any running animation so computeScroll cannot move the row back, then jumps; e.g.
         * -50 gives 0, and 500 with a 240 px menu gives 240.
         */
        void scrollToClamped(int x) {
            scroller.forceFinished(true);
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        /**
         * Animates from the current offset to x over 250 ms, without clamping x; invalidate
         * triggers the drawing that drives computeScroll.
         */
        void smoothTo(int x) {
            scroller.forceFinished(true);
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
            invalidate();
        }

        @Override
        public void computeScroll() {
            // On each frame while the Scroller runs, moves to its current x and asks for another
            // frame.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // An inner view with a fixed height in its layout params gets exactly that height;
            // otherwise it gets the list's own height spec.
            int heightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured to its total width and the row's height, so its buttons fill
            // the row vertically.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu sits past the right edge, hidden at scroll 0 and fully shown at scroll
            // menuWidth.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }
}
