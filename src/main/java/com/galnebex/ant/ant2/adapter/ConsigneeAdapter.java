/*
 * Shows one order per list row with its items, shipment fee and total, and reports a tap on the
 * row's main button to a ConsigneeListener. getItemView inflates the item_order layout,
 * getViewHolder wraps it in a ViewHolder whose fields the view injector fills, and displayData
 * writes the OrderModel at that position into the holder. displayData parses the order's item
 * string, adds one content row per item and then a shipment row, and collects the item ids that
 * the click handler passes on.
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

public class ConsigneeAdapter extends SuperBaseAdapter2<OrderModel> {
    /**
     * Receives button taps; it stays null until setConsigneeListener is called, and taps are
     * ignored while it is null.
     */
    ConsigneeListener mConsigneeListener;
    DecimalFormat myformat = new DecimalFormat("0.00");
    /**
     * Replaced by a new builder at the start of each displayData call, so outside that call it
     * holds the ids of the row bound last, not necessarily the row being tapped.
     */
    private StringBuilder mSb;

    public ConsigneeAdapter(Context pContext, List<OrderModel> pData) {
        super(pContext, pData);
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
        final OrderModel data = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;
        // DeliverAdapter inflates the same item_order layout, so on every bind this adapter hides
        // the parts it doesn't use and relabels the main button as confirm receipt.
        holder.mOrderEffectiveTimeTv.setVisibility(View.GONE);
        holder.mOrderCancelpayTv.setVisibility(View.GONE);
        holder.mOrderGopayTv.setText("确认收货");
        holder.mOrderOrderIdTv.setText(data.OrderNo);
        holder.mOrderTimeTv.setText(data.OrderTime);
        mSb = new StringBuilder();
        List<OrderDetail> market = new ArrayList<OrderDetail>();
        List<OrderDetail> supermarket = new ArrayList<OrderDetail>();
        List<OrderDetail> tea = new ArrayList<OrderDetail>();

        // Removes rows added by an earlier displayData on the same holder; without it, each bind
        // would stack another copy of the item rows.
        holder.mOrderContentLayout.removeAllViews();
        if (!TextUtils.isEmpty(data.Detals)) {
            // Items are separated by ';' and their fields by ','. For example,
            // "a,b,c,d,e,f,g,2;h,i" yields one item whose eighth field is "2", while "h,i" has too
            // few fields and is skipped.
            String[] orderDerals = data.Detals.split(";");
            for (int i = 0; i < orderDerals.length; i++) {
                String[] orders = orderDerals[i].split(",");
                if (orders.length > 7) {
                    // The eighth field picks the group. "1" and "2" each have their own list, and
                    // any other value goes into the third. Rows are therefore shown in group order
                    // rather than string order: items marked 3, 1, 2 appear as 1, 2, 3.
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
                    // Each id is followed by a comma, so ids 12 and 15 give "12,15,". The click
                    // handler reports this string with the trailing comma.
                    mSb.append(bean.proID).append(",");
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
                    mSb.append(bean.proID).append(",");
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
                    mSb.append(bean.proID).append(",");
                }
            }
        }
        // The shipment row is added after the item rows on every bind, even when the order has no
        // item string.
        View view = View.inflate(mContext, R.layout.item_item_order_content_deli, null);
        TextView price = (TextView) view.findViewById(R.id.content_deli_tv);
        price.setText("¥" + data.Shipment + "元");
        holder.mOrderContentLayout.addView(view);
        holder.mOrderTotalTv.setText(data.ActualAmount + "元");

        // keep this row's product ids; mSb is rebuilt for every bound row
        final StringBuilder productIds = mSb;
        // A new click listener is set on each bind, replacing the one from the holder's earlier
        // row. A tap reports this row's OrderID and position, the type "2" and the
        // comma-terminated id string.
        holder.mOrderGopayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mConsigneeListener != null)
                    mConsigneeListener.consignee(data.OrderID, "2", productIds.toString(), position);
            }
        });
    }

    public void setConsigneeListener(ConsigneeListener pConsigneeListener) {
        mConsigneeListener = pConsigneeListener;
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
     * Called with the order id, the fixed type "2", the collected product ids and the row
     * position.
     */
    public interface ConsigneeListener {
        public void consignee(String pOrderID, String type, String productIds, int position);
    }
}
