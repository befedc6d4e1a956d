/*
 * Lists plain strings in a pop-up, one item_pop_synth row each, by overriding the
 * SuperBaseAdapter2 hooks. They inflate the row, wrap it in a ViewHolder whose text field the
 * matching injector binds, and put the string at the given position into that text.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;

import java.util.List;

public class SysthPopAdapter extends SuperBaseAdapter2<String> {
    public SysthPopAdapter(Context pContext, List<String> pDatas) {
        super(pContext, pDatas);
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.item_pop_synth, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        String str = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null entry leaves the text empty, because TextView.setText treats null as an empty
        // string.
        holder.mPopSynthTv.setText(str);
    }

    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.pop_synth_tv)
        TextView mPopSynthTv;

        ViewHolder(View view) {
            super(view);
        }
    }
}
