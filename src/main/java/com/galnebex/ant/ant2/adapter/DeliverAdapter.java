/*
 * Lists orders one per row and lets offline orders be cancelled through a CacelOrderListener.
 * getItemView inflates the item_order layout, getViewHolder wraps it in a ViewHolder filled by the
 * injector, and displayData fills that holder from the OrderModel. It writes a payment label
 * chosen by PayType, one content row per parsed item followed by a shipment row, and a cancel
 * handler. The ids are collected in a new local builder on each call, so each row's handler keeps
 * its own list.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.OrderDetail;
import com.galnebex.ant.ant2.model.OrderModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DeliverAdapter extends SuperBaseAdapter2<OrderModel> {
    /**
     * Public, and also set by setCacelOrderListener; while it is null, taps on the cancel button
     * do nothing.
     */
    public CacelOrderListener mCacelOrderListener;
    DecimalFormat myformat = new DecimalFormat("0.00");
    public DeliverAdapter(Context context, List<OrderModel> pData) {
        super(context, pData);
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
    protected void displayData(final int position, BaseHolder viewHolder) {
        OrderModel data = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Final alias of the row's model, so the click handler can read its OrderID after
        // displayData returns.
        final OrderModel orderModel = data;
        holder.mOrderEffectiveTimeTv.setVisibility(View.GONE);
        holder.mOrderCancelpayTv.setVisibility(View.GONE);
        holder.mOrderGopayTv.setText("取消订单");
        // Made visible on every bind because the last else-branch below hides it. Without this, a
        // holder bound again after an unknown pay type would keep the label hidden.
        holder.mOrderXianxiaTv.setVisibility(View.VISIBLE);
        // PayType 0 shows the cancel button with the offline, awaiting-confirmation label. Types 1
        // and 2 hide the button and name the online payment method, and any other value hides both
        // the button and the label.
        if ( data.PayType == 0 ){
            holder.mOrderGopayTv.setVisibility(View.VISIBLE);
            holder.mOrderXianxiaTv.setText("线下订单,待确认");
        }else {
            holder.mOrderGopayTv.setVisibility(View.GONE);
            if (data.PayType == 1) {
                holder.mOrderXianxiaTv.setText("微信支付");
            } else if (data.PayType == 2) {
                holder.mOrderXianxiaTv.setText("支付宝支付");
            } else {
                holder.mOrderXianxiaTv.setVisibility(View.GONE);
            }
        }
        holder.mOrderOrderIdTv.setText(data.OrderNo);
        holder.mOrderTimeTv.setText(data.OrderTime);

        List<OrderDetail> market = new ArrayList<OrderDetail>();
        List<OrderDetail> supermarket = new ArrayList<OrderDetail>();
        List<OrderDetail> tea = new ArrayList<OrderDetail>();
        // Local and final, so the click handler below captures this row's ids; it gets one
        // comma-terminated id for each displayed item.
        final StringBuilder sb = new StringBuilder();

        // Removes rows left by an earlier bind of the same holder, so the items and the shipment
        // row are not added twice.
        holder.mOrderContentLayout.removeAllViews();
        if (!TextUtils.isEmpty(data.Detals)) {
            // Items are split on ';' and their fields on ','. Items with fewer than eight fields
            // are skipped. The eighth field sorts each remaining item into the "1", "2" or other
            // group, and the groups are shown in that order.
            String[] orderDerals = data.Detals.split(";");
            for (int i = 0; i < orderDerals.length; i++) {
                String[] orders = orderDerals[i].split(",");
                if (orders.length > 7) {
                    if ("1".equals(orders[7])) {
                        market.add(new OrderDetail(orders[0], orders[1],  orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    } else if("2".equals(orders[7])){
                        supermarket.add(new OrderDetail(orders[0], orders[1],  orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    }else{
                        tea.add(new OrderDetail(orders[0], orders[1],  orders[2], orders[3], orders[4], orders[5], orders[6], orders[7]));
                    }
                }
            }

            for (OrderDetail bean : market) {
                if (bean != null) {
                    View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                    TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                    TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                    TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                    name.setText(bean.name);
                    number.setText(bean.number);
                    price.setText("¥" + bean.total + "元");
                    holder.mOrderContentLayout.addView(view);
                    sb.append(bean.proID).append(",");
                }
            }

            for (OrderDetail bean : supermarket) {
                if (bean != null) {
                    View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                    TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                    TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                    TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                    name.setText(bean.name);
                    number.setText(bean.number);
                    price.setText("¥" + bean.total + "元");
                    holder.mOrderContentLayout.addView(view);
                    sb.append(bean.proID).append(",");
                }
            }

            for (OrderDetail bean : tea) {
                if (bean != null) {
                    View view = View.inflate(mContext, R.layout.item_item_order_content, null);
                    TextView name = (TextView) view.findViewById(R.id.content_name_tv);
                    TextView number = (TextView) view.findViewById(R.id.content_number_tv);
                    TextView price = (TextView) view.findViewById(R.id.content_price_tv);
                    name.setText(bean.name);
                    number.setText(bean.number);
                    price.setText("¥" + bean.total + "元");
                    holder.mOrderContentLayout.addView(view);
                    sb.append(bean.proID).append(",");
                }
            }
        }
        // Added after all item rows on every bind, so the shipment row is always last and appears
        // even for an order with no items.
        View view = View.inflate(mContext, R.layout.item_item_order_content_deli, null);
        TextView price = (TextView) view.findViewById(R.id.content_deli_tv);
        price.setText("¥" + data.Shipment + "元");
        holder.mOrderContentLayout.addView(view);
        holder.mOrderTotalTv.setText(data.ActualAmount + "元");

        // Replaced on each bind; it reports this row's OrderID, the type "1", the trimmed id list
        // and the position.
        holder.mOrderGopayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCacelOrderListener != null) {
                    // drop the trailing separator, if any ids were collected
                    String productIds = sb.toString();
                    // For example, "12,15," becomes "12,15", while an order with no displayed
                    // items reports an empty string instead of reaching substring(0, -1).
                    if (productIds.length() > 0)
                        productIds = productIds.substring(0, productIds.length() - 1);
                    mCacelOrderListener.cancelOrder(orderModel.OrderID , "1", productIds, position);
                }
            }
        });
    }

    public void setCacelOrderListener(CacelOrderListener pCacelOrderListener) {
        mCacelOrderListener = pCacelOrderListener;
    }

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

        ViewHolder(View pView) {
            super(pView);
        }
    }

    /**
     * Receives the order id, the fixed type "1", the comma-separated product ids without a
     * trailing comma, and the row position.
     */
    public interface CacelOrderListener {
        public void cancelOrder(String pOrderID, String type, String productIds, int position);
    }

}
