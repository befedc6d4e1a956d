/*
 * Pager adapter over a fixed list of views that the caller builds; pages are added to the pager
 * and removed from it as it needs them, never created here.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, such as the emoticon grids of the chat screens.
 */
public class GridPageAdapter extends PagerAdapter {

    private final List<View> mViews;

    public GridPageAdapter(List<View> views, Context context) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing a page leaves its view in the list, so it can be added again when the user
        // pages back.
        container.removeView((View) object);
    }
}
