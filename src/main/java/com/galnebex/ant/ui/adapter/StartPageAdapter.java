/*
 * Pager adapter showing the caller's guide views plus one blank trailing page made on demand. When
 * the pager makes that trailing page primary, setPrimaryItem starts ModulesActivity and finishes
 * the host activity, and mLeft makes sure this happens once.
 */
package com.galnebex.ant.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnebex.ant.ant2.activity.ModulesActivity;

import java.util.List;

/**
 * The guide's pages, followed by one empty page: swiping on past the last guide page opens the
 * choice of modules (ModulesActivity) and closes the guide.
 */
public class StartPageAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final Activity mActivity;
    /**
     * Set once the chooser has been started, because setPrimaryItem is called again and again for
     * the same page and would start it again.
     */
    private boolean mLeft;

    public StartPageAdapter(List<View> views, Activity activity) {
        mViews = views;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // One more than the guide views, e.g. 3 guide views give 4 pages, with index 3 blank.
        return mViews.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The blank page is a new plain View each time it is instantiated.
        View view = position < mViews.size() ? mViews.get(position) : new View(mActivity);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Fires when the blank page becomes the current one.
        if (position == mViews.size() && !mLeft) {
            mLeft = true;
            mActivity.startActivity(new Intent(mActivity, ModulesActivity.class));
            mActivity.finish();
        }
    }
}
