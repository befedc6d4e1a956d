/*
 * Wraps the caller's adapter in an inner LazyAdapter, which is what the superclass sees. The pager
 * instantiates and destroys only empty frames, while fill asks the caller's adapter to put a page
 * into a frame. fill runs on page selection, on scrolling, after setCurrentItem, and for the
 * current position as its frame is created. Frames and filled pages are kept per position. A data
 * change on the caller's adapter is forwarded, so the pager rebuilds all frames.
 */
package com.galnebex.ant.ant2.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A ViewPager that builds a page only when it is shown or scrolled into view, not beforehand as a
 * neighbour: the pager holds an empty frame for each neighbour, and the caller's adapter
 * instantiates its page into the frame when that page is reached. Page changes are reported to
 * this class's own OnPageChangeListener.
 */
public class LazyViewPager extends ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private LazyAdapter mLazyAdapter;
    private OnPageChangeListener mListener;

    public LazyViewPager(Context context) {
        this(context, null);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is added once, here, so fills happen whether or not a caller
        // listener is set. The caller's listener is called after the fill.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mLazyAdapter != null) {
                    mLazyAdapter.fill(position);
                    // position is the left page of the visible pair; any offset above zero means
                    // the next page is coming into view, so it is filled too.
                    if (positionOffset > 0) {
                        mLazyAdapter.fill(position + 1);
                    }
                }
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mLazyAdapter != null) {
                    mLazyAdapter.fill(position);
                }
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Replaces the single caller listener; null stops the forwarding.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Detaches the old wrapper from its adapter so that adapter's changes stop reaching this
        // pager.
        if (mLazyAdapter != null) {
            mLazyAdapter.release();
        }
        mLazyAdapter = adapter == null ? null : new LazyAdapter(adapter);
        super.setAdapter(mLazyAdapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // fill runs after super, which may already have created the new item's frame. If there is
        // no frame yet, fill does nothing and instantiateItem fills the frame when it is made.
        super.setCurrentItem(item);
        if (mLazyAdapter != null) {
            mLazyAdapter.fill(getCurrentItem());
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        if (mLazyAdapter != null) {
            mLazyAdapter.fill(getCurrentItem());
        }
    }

    /** Hands the pager a frame per page and fills a frame from the caller's adapter on demand. */
    private class LazyAdapter extends PagerAdapter {

        private final PagerAdapter mAdapter;
        private final SparseArray<FrameLayout> mFrames = new SparseArray<>();
        private final SparseArray<Object> mPages = new SparseArray<>();
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        LazyAdapter(PagerAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        void fill(int position) {
            FrameLayout frame = mFrames.get(position);
            // Fills once per frame: a position that already has a page, or has no frame, is
            // skipped.
            if (frame != null && mPages.get(position) == null) {
                // The caller's adapter gets the frame as its container, so it must add its page
                // view there, as in a plain ViewPager. The call is wrapped in that adapter's own
                // update calls.
                mAdapter.startUpdate(frame);
                mPages.put(position, mAdapter.instantiateItem(frame, position));
                mAdapter.finishUpdate(frame);
            }
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object the pager keeps for each page is the frame itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every data change makes the pager destroy and re-create each frame, so the caller's
            // pages are rebuilt rather than matched.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout frame = new FrameLayout(container.getContext());
            container.addView(frame);
            mFrames.put(position, frame);
            // Only the current page is filled at once; its neighbours stay empty frames until they
            // are reached.
            if (position == getCurrentItem()) {
                fill(position);
            }
            return frame;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Object page = mPages.get(position);
            if (page != null) {
                // The caller's adapter removes its page from the frame it was built in, before the
                // frame itself leaves the pager.
                mAdapter.destroyItem((ViewGroup) object, position, page);
                mPages.remove(position);
            }
            mFrames.remove(position);
            container.removeView((View) object);
        }
    }
}
