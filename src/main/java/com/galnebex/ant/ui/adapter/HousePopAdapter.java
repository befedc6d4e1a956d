/*
 * Shows a list of strings, inflating the caller's row layout for each new row and writing the text
 * into the first TextView that layout contains. That TextView is found once per inflated row by a
 * depth-first search and kept as the row's tag, so recycled rows skip the search.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of one text each, in the row layout the caller gives (its first TextView shows the text),
 * for the house filter pop-ups.
 */
public class HousePopAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this field on every call, so a list assigned here shows once the
     * list view refreshes.
     */
    public List<String> mList;
    private final Context mContext;
    private final int mLayoutId;

    public HousePopAdapter(Context context, List<String> list, int layoutId) {
        mContext = context;
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            convertView.setTag(findText(convertView));
        }
        TextView text = (TextView) convertView.getTag();
        // A layout with no TextView leaves its rows unchanged.
        if (text != null) {
            text.setText(getItem(position));
        }
        return convertView;
    }

    /**
     * Depth first with children in order: the view itself if it is a TextView (subclasses such as
     * Button included), else the first hit in its subtree, e.g. a LinearLayout holding an
     * ImageView and then a TextView yields that TextView.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
