/*
 * getView searches the row for each id once and caches the view in a SparseArray keyed by id, so
 * later binds of a recycled row skip the tree search. The setters go through getView and return
 * the holder, so calls can be chained.
 */
package com.galnebex.ant.common.adapter.list;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.ui.activity.communication.EmoticonsTextView;

/**
 * Finds a row's views once and keeps them.
 */
public class BaseViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mItemView;

    public BaseViewHolder(View itemView) {
        mItemView = itemView;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A null result is cached as well, but get returns null for it, so a missing id is
            // searched for again on each call.
            view = mItemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * id must name a TextView, or a subclass of it, in this row; otherwise the cast throws
     * ClassCastException.
     */
    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    /** Text whose emoticon names show as their pictures. */
    public BaseViewHolder setEmoticonsText(int id, CharSequence text) {
        ((EmoticonsTextView) getView(id)).setText(text);
        return this;
    }
}
