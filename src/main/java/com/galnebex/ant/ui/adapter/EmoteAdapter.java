/*
 * Supplies one emoticon picture per cell of a grid page, building plain ImageViews in code instead
 * of inflating a layout. Each name is resolved to a drawable through TAApplication.mEmoticonsId.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.TAApplication;

import java.util.List;

/**
 * One page of the emoticon grid: each cell shows the picture of its emoticon name (from
 * TAApplication.mEmoticonsId); the "" entry is the delete cell.
 */
public class EmoteAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private final int mCellHeight;

    public EmoteAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        // 32 dp expressed in pixels, e.g. 96 at density 3.0.
        mCellHeight = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        // Recycled views are the ImageViews made below, so the cast holds.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(mContext);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellHeight));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String name = getItem(position);
        // The empty name maps to the delete picture instead of going through a lookup.
        Integer resId = "".equals(name) ? Integer.valueOf(R.drawable.views_emote_delete) : TAApplication.mEmoticonsId.get(name);
        if (resId != null && resId != 0) {
            cell.setImageResource(resId);
        } else {
            // Unknown names clear the image, so a recycled cell does not keep showing its previous
            // emoticon.
            cell.setImageDrawable(null);
        }
        return cell;
    }
}
