// Replacement for the SlideListView library (com.roamer.slidelistview), written from this app's calls:
// the adapter base whose rows have a front view and left/right back views.
package com.roamer.slidelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.example.swiplistview.R;

/**
 * Adapter for a {@link SlideListView}. Subclasses name the layouts of a row's front view and back
 * views and the ends that may be pulled open; getView builds a new row with
 * {@link #createConvertView(int)} and finds its views in it.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

    protected Context mContext;
    private final LayoutInflater mInflater;

    public SlideBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** Layout of the row's front view. */
    public abstract int getFrontViewId(int position);

    /** Layout of the view under the row's left end, or 0 for none. */
    public abstract int getLeftBackViewId(int position);

    /** Layout of the view under the row's right end, or 0 for none. */
    public abstract int getRightBackViewId(int position);

    /** Which ends of this row may be pulled open. */
    public abstract SlideListView.SlideMode getSlideModeInPosition(int position);

    /**
     * Builds a row for position: the back views that its slide mode needs (ids slide_id_left_back_view,
     * slide_id_right_back_view, each as tall as the front), with the front view (slide_id_front_view)
     * over them.
     */
    protected View createConvertView(int position) {
        SlideListView.SlideMode mode = getSlideModeInPosition(position);
        SlideItemView item = new SlideItemView(mContext);
        if (mode == SlideListView.SlideMode.LEFT || mode == SlideListView.SlideMode.BOTH) {
            item.mLeftBack = addBack(item, getLeftBackViewId(position), Gravity.LEFT, R.id.slide_id_left_back_view);
        }
        if (mode == SlideListView.SlideMode.RIGHT || mode == SlideListView.SlideMode.BOTH) {
            item.mRightBack = addBack(item, getRightBackViewId(position), Gravity.RIGHT, R.id.slide_id_right_back_view);
        }
        item.mFront = mInflater.inflate(getFrontViewId(position), item, false);
        item.mFront.setId(R.id.slide_id_front_view);
        item.addView(item.mFront);
        return item;
    }

    private View addBack(SlideItemView item, int layoutId, int gravity, int id) {
        if (layoutId == 0) {
            return null;
        }
        View back = mInflater.inflate(layoutId, item, false);
        ((FrameLayout.LayoutParams) back.getLayoutParams()).gravity = gravity;
        back.setId(id);
        back.setVisibility(View.INVISIBLE);
        item.addView(back);
        return back;
    }
}
