/*
 * Shows completed orders as rows: order number, time, item lines parsed from the order's detail
 * string, a delivery-fee line, the paid total and an evaluate button. The base adapter calls
 * getItemView to inflate a row, getViewHolder to wrap it and displayData to fill it for a
 * position. displayData splits Detals into entries, groups them by their eighth field and adds one
 * line view per entry into the holder's content layout. The first detail with a decided status
 * sets whether the evaluate button shows, and tapping it opens the evaluation screen for that
 * order.
 */
package com.galnebex.ant.ant2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.order.OrderEvaluateActivity;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.OrderDetail;
import com.galnebex.ant.ant2.model.OrderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CompletedAdapter extends SuperBaseAdapter2<OrderModel> {

    DecimalFormat myformat = new DecimalFormat("0.00");


    public CompletedAdapter(Context context, List<OrderModel> datas) {
        super(context, datas);
    }

    @Override
    protected View getItemView(int position) {
        return View.inflate(mContext, R.layout.item_order, null);
    }

    @Override
    protected BaseHolder getViewHolder(View view, int position) {
        return new ViewHolder(view);
    }

    @Override
    protected void displayData(int position, BaseHolder viewHolder) {

        final OrderModel data = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;


        holder.mOrderOrderIdTv.setText(data.OrderNo);
        holder.mOrderTimeTv.setText(data.OrderTime);
        // Holders are reused across positions, so each bind resets these: the effective-time text
        // and cancel button are hidden on every row, and the pay button is relabelled to evaluate
        // and shown.
        holder.mOrderEffectiveTimeTv.setVisibility(View.GONE);
        holder.mOrderCancelpayTv.setVisibility(View.GONE);
        holder.mOrderGopayTv.setText("去评价");
        holder.mOrderGopayTv.setVisibility(View.VISIBLE);



        // Clears the lines added by an earlier bind of a recycled row; without it, a row would
        // keep the previous order's items and grow on every bind.
        holder.mOrderContentLayout.removeAllViews();
        // 按第8个字段分组：1、2、其他
        List<OrderDetail> market = new ArrayList<>();
        List<OrderDetail> supermarket = new ArrayList<>();
        List<OrderDetail> tea = new ArrayList<>();

        // "0" means no status has been taken yet. The first displayed detail whose bean.status is not
        // "0" decides the button: hidden for "5", shown otherwise. If Detals is empty, the
        // button stays shown.
        String isStatus = "0";
        // A null or empty Detals skips parsing entirely; the row then holds only the delivery line
        // and the button stays visible.
        if (!TextUtils.isEmpty(data.Detals)) {


            // Entries are split by ";" and fields by ",". e.g. "a,b,c,d,e,f,g,2;h,i,j,k,l,m,n,1"
            // yields two entries, and the second, whose field 7 is "1", is shown first.
            String[] orderDerals = data.Detals.split(";");
            for (int i = 0; i < orderDerals.length; i++) {
                String[] orders = orderDerals[i].split(",");
                // Entries with fewer than eight fields are dropped without notice; fields past the
                // eighth are ignored.
                if (orders.length > 7) {
                    if ("1".equals(orders[7])) {
                        market.add(new OrderDetail(orders[0], orders[1], orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    } else if ("2".equals(orders[7])) {
                        supermarket.add(new OrderDetail(orders[0], orders[1], orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    } else {
                        tea.add(new OrderDetail(orders[0], orders[1], orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    }
                }
            }

            // Lines are added in group order: "1" first, then "2", then all others, each group
            // keeping its order in Detals. The three loops differ only in the list they read.
            for (OrderDetail bean : market) {
                if (bean == null) continue;
                View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                name.setText(bean.name);
                number.setText(bean.number);
                // The total string is shown unformatted, e.g. "12.00" becomes "¥12.00元".
                price.setText("¥" + bean.total + "元");
                holder.mOrderContentLayout.addView(view);
                // Once isStatus holds anything other than "0", later details leave the button
                // alone. A detail whose own status is "0" keeps isStatus at "0", so the next
                // detail decides instead.
                if (isStatus.equals("0")) {
                    isStatus = bean.status;
                    if ("5".equals(isStatus)) {
                        holder.mOrderGopayTv.setVisibility(View.GONE);
                    } else {
                        holder.mOrderGopayTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            for (OrderDetail bean : supermarket) {
                if (bean == null) continue;
                View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                name.setText(bean.name);
                number.setText(bean.number);
                price.setText("¥" + bean.total + "元");
                holder.mOrderContentLayout.addView(view);
                if (isStatus.equals("0")) {
                    isStatus = bean.status;
                    if ("5".equals(isStatus)) {
                        holder.mOrderGopayTv.setVisibility(View.GONE);
                    } else {
                        holder.mOrderGopayTv.setVisibility(View.VISIBLE);
                    }
                }
            }
            for (OrderDetail bean : tea) {
                if (bean == null) continue;
                View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                name.setText(bean.name);
                number.setText(bean.number);
                price.setText("¥" + bean.total + "元");
                holder.mOrderContentLayout.addView(view);
                if (isStatus.equals("0")) {
                    isStatus = bean.status;
                    if ("5".equals(isStatus)) {
                        holder.mOrderGopayTv.setVisibility(View.GONE);
                    } else {
                        holder.mOrderGopayTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }



        // The delivery-fee line is always appended after the item lines, even when the order has
        // no details.
        View view = View.inflate(mContext, R.layout.item_item_order_content_deli, null);
        TextView price = (TextView) view.findViewById(R.id.content_deli_tv);
        price.setText("¥" + data.Shipment + "元");
        holder.mOrderContentLayout.addView(view);



        // ActualAmount is shown as is, with no two-decimal formatting.
        holder.mOrderTotalTv.setText(data.ActualAmount + "元");


        // Set again on each bind so that a click opens the order this row shows now.
        holder.mOrderGopayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrderEvaluateActivity.class);
                intent.putExtra("orderID", data.OrderID);
                intent.putExtra("orderNo", data.OrderNo);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The transition call just below casts mContext to Activity, so this adapter needs
                // an Activity context or the click throws ClassCastException.
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }


    /**
     * Its fields are assigned by CompletedAdapter$ViewHolder$$ViewInjector, matched by these view
     * ids.
     */
    static class ViewHolder extends BaseHolder {
        @InjectView(R.id.order_order_id_tv)
        TextView mOrderOrderIdTv;
        @InjectView(R.id.order_time_tv)
        TextView mOrderTimeTv;
        @InjectView(R.id.order_effective_time_tv)
        TextView mOrderEffectiveTimeTv;
        @InjectView(R.id.order_content_layout)
        LinearLayout mOrderContentLayout;
        @InjectView(R.id.order_ordertotal__)
        TextView mOrderOrdertotal;
        @InjectView(R.id.order_total_tv)
        TextView mOrderTotalTv;
        @InjectView(R.id.order_gopay_tv)
        TextView mOrderGopayTv;
        @InjectView(R.id.order_cancelpay_tv)
        TextView mOrderCancelpayTv;
        @InjectView(R.id.order_xianxia_tv)
        TextView mOrderXianxiaTv;

        ViewHolder(View view) {
            super(view);
        }
    }
}
