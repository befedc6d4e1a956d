/*
 * getView inflates the layout only when the list offers no recycled row. It tags the new row with
 * a BaseViewHolder, reuses that holder on later calls, and then passes the view type, holder,
 * position and item to the subclass's onBind. add, addAll, remove and clear change mList in place
 * and then call notifyDataSetChanged so the list redraws. These helpers need mList to be non-null
 * and modifiable.
 */
package com.galnebex.ant.common.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of the housing half: every row uses one layout, and onBind fills it through a
 * BaseViewHolder kept as the row's tag. mList is the data itself; callers may replace it.
 */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context mContext;
    public List<T> mList;
    protected int mLayoutResId;

    public SuperAdapter(Context context, List<T> list, int layoutResId) {
        mContext = context;
        mList = list;
        mLayoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent and false gives the parent's layout params without
            // attaching the row; the list adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // getItemViewType returns 0 unless a subclass overrides it; whatever it returns, every row
        // still uses the single layout.
        onBind(getItemViewType(position), holder, position, getItem(position));
        return convertView;
    }

    protected abstract void onBind(int viewType, BaseViewHolder holder, int position, T item);

    public void add(T item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by index, not by object.
     */
    public void remove(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
