/*
 * Subclasses supply three steps: getItemView builds a row, getViewHolder wraps it, and displayData
 * fills the holder for a position. getView runs the first two only for a new row and the third on
 * every call.
 */
package com.galnebex.ant.ant2.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of the shop half: a row view is made once with its holder (kept as the view's
 * tag) and then filled for each position.
 */
public abstract class SuperBaseAdapter2<T> extends BaseAdapter {

    protected Context mContext;
    public List<T> mDatas;

    public SuperBaseAdapter2(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        // A recycled row keeps what an earlier position put into it. displayData must therefore
        // set every view it uses, not only the views that differ.
        if (convertView == null) {
            convertView = getItemView(position);
            holder = getViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        displayData(position, holder);
        return convertView;
    }

    protected abstract View getItemView(int position);

    protected abstract BaseHolder getViewHolder(View view, int position);

    protected abstract void displayData(int position, BaseHolder holder);
}
