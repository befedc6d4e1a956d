/*
 * Lists one product per row with its name and whether it has been evaluated. getItemView inflates
 * item_evaluate, getViewHolder wraps it in a ViewHolder filled by the injector, and displayData
 * writes the OrderEvaluateListModel at that position into it.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;

import java.util.List;

public class EvaluateAdapter extends SuperBaseAdapter2<OrderEvaluateListModel> {
    public EvaluateAdapter(Context pContext, List<OrderEvaluateListModel> pData) {
        super(pContext, pData);
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.item_evaluate, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(int position, BaseHolder viewHolder) {
        OrderEvaluateListModel data = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mOrderTitleTv.setText(data.ProductName);
        // A Comment of 0 blanks the status text. Any other value shows the evaluated label and
        // makes the title container non-clickable.
        if (data.Comment == 0)
            holder.mOrderEvaluateTv.setText("");
        else {
            holder.mOrderEvaluateTv.setText("已评价");
            holder.mOrderTitleLayout.setClickable(false);
        }
    }

    /**
     * Its three fields are assigned by EvaluateAdapter$ViewHolder$$ViewInjector.inject and cleared
     * by its reset.
     */
    static class ViewHolder extends BaseHolder {

        @InjectView(R.id.order_title_tv)
        TextView mOrderTitleTv;
        @InjectView(R.id.order_evaluate_tv)
        TextView mOrderEvaluateTv;
        @InjectView(R.id.order_title_layout)
        LinearLayout mOrderTitleLayout;

        ViewHolder(View pView) {
            super(pView);
        }
    }
}
