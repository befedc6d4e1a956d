package com.galnebex.ant.lable;

import android.view.View;

import com.galnebex.ant.ant2.view.FlowLayout;

import java.util.List;

/**
 * Gives TagFlowLayout one view per item of its list. notifyDataChanged, called after the list
 * changed, rebuilds every tag.
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    private TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mLayout != null) {
            mLayout.onDataChanged();
        }
    }

    void setLayout(TagFlowLayout layout) {
        mLayout = layout;
    }
}
