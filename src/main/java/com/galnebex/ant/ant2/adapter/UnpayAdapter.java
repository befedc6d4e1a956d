/*
 * Shows unpaid orders, one item_order row each, with the order number, time and total, a line per
 * ordered product, a delivery-fee line and a countdown to expiry. getView splits the order's
 * Detals string into three groups keyed by each entry's eighth field. It inflates a content line
 * for every kept entry in group order and collects the entries' ids in mSb for the cancel button.
 * The pay and cancel buttons pass the order's fields to the GoPayListener and CancelPayListener
 * set through the two setters, and with no listener set a tap does nothing.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.OrderDetail;
import com.galnebex.ant.ant2.model.OrderModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnpayAdapter extends BaseAdapter {
    /**
     * golPay receives OrderID as payId, followed by OrderNo, ActualAmount, PayType and Shipment as
     * dispatchCount, all taken from the tapped row's OrderModel.
     */
    public interface GoPayListener {
        void golPay(String payId, String orderNo, String totalMoney, int payType, String dispatchCount);
    }

    /**
     * cancelPay receives the order id, the fixed order type "1", the comma-joined detail ids
     * without the trailing comma, and the row position.
     */
    public interface CancelPayListener {
        void cancelPay(String orderId, String orderType, String orderDetailIds, int position);
    }

    List<OrderModel> mOrderModels;
    Context          mContext;
    /**
     * Reset to empty near the start of every getView call, so its content only describes the row
     * currently being bound. Each id appended to it is followed by a comma.
     */
    StringBuilder    mSb;

    DecimalFormat myformat = new DecimalFormat("0.00");

    public UnpayAdapter(Context context, List<OrderModel> pOrderModels) {
        mContext = context;
        mOrderModels = pOrderModels;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mOrderModels != null ? mOrderModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_order, null);
            convertView.setTag(holder);
            holder.mOrderOrderIdTv = (TextView) convertView.findViewById(R.id.order_order_id_tv);
            holder.mOrderTimeTv = (TextView) convertView.findViewById(R.id.order_time_tv);
            holder.mOrderEffectiveTimeTv = (TextView) convertView.findViewById(R.id.order_effective_time_tv);
            holder.mOrderOrdertotal = (TextView) convertView.findViewById(R.id.order_ordertotal__);
            holder.mOrderTotalTv = (TextView) convertView.findViewById(R.id.order_total_tv);
            holder.mOrderGopayTv = (TextView) convertView.findViewById(R.id.order_gopay_tv);
            holder.mOrderCancelpayTv = (TextView) convertView.findViewById(R.id.order_cancelpay_tv);
            holder.mOrderXianxiaTv = (TextView) convertView.findViewById(R.id.order_xianxia_tv);
            holder.mOrderContentLayout = (LinearLayout) convertView.findViewById(R.id.order_content_layout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderModel data = mOrderModels.get(position);

        holder.mOrderOrderIdTv.setText(data.OrderNo);
        holder.mOrderTimeTv.setText(data.OrderTime);
        holder.mOrderTotalTv.setText(data.ActualAmount);

        List<OrderDetail> market = new ArrayList<>();
        List<OrderDetail> supermarket = new ArrayList<>();
        List<OrderDetail> tea = new ArrayList<>();
        mSb = new StringBuilder();
        // Recycled rows still hold the product and delivery lines of their previous order, so
        // those lines are removed before new ones are added. Without this step, the lines would
        // pile up on every rebind.
        holder.mOrderContentLayout.removeAllViews();
        if (!TextUtils.isEmpty(data.Detals)) {
            // entries are separated by ';', fields by ','; field 7 selects the group
            String[] orderDerals = data.Detals.split(";");
            for (int i = 0; i < orderDerals.length; i++) {
                String[] orders = orderDerals[i].split(",");

                // Entries with fewer than eight fields are dropped, and any fields past the eighth
                // are ignored. Example: "a,b,c,d,e,f,g,2" splits into eight parts with part 7
                // equal to "2", so it goes to supermarket. A part 7 of "3", or any value other
                // than "1" or "2", falls to tea.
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

            // Lines are added market first, then supermarket, then tea, so the on-screen order can
            // differ from the order in Detals. The three loops differ only in the list they read.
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

                    // Every id is followed by a comma, so ids 11 and 12 give "11,12,". The cancel
                    // handler later cuts off that last character.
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
        // detail ids of this row, kept for its cancel button
        final String orderDetailIds = mSb.toString();

        // The delivery-fee line is added after the products for every order, even when Detals is
        // empty or every entry was dropped.
        View view = View.inflate(mContext, R.layout.item_item_order_content_deli, null);
        TextView price = (TextView) view.findViewById(R.id.content_deli_tv);
        price.setText("¥" + data.Shipment + "元");
        holder.mOrderContentLayout.addView(view);


        holder.mOrderTotalTv.setText(data.ActualAmount + "元");
        holder.mOrderGopayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGoPayListener != null)
                    mGoPayListener.golPay(data.OrderID, data.OrderNo, data.ActualAmount, data.PayType, data.Shipment);
            }
        });
        holder.mOrderCancelpayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the ids "11,12," this passes "11,12". An empty string is passed as it is,
                // because substring(0, -1) on it would throw.
                if (mCancelPayListener != null)
                    mCancelPayListener.cancelPay(data.OrderID, "1",
                            TextUtils.isEmpty(orderDetailIds) ? "" : orderDetailIds.substring(0, orderDetailIds.length() - 1), position);
            }
        });

        // Removing '-', ' ' and ':' turns a time shaped like yyyy-MM-dd HH:mm:ss into the fourteen
        // digits the pattern below expects. Times in other shapes fail to parse.
        String orderTime = data.OrderTime.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");

        Calendar c = Calendar.getInstance();
        // If parsing fails, the stack trace is printed and c keeps the current time from
        // getInstance, so the row shows the full 20 minutes.
        try {
            c.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(orderTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = c.getTimeInMillis();
        // an unpaid order expires 20 minutes after it was placed
        long i = (20 - ((System.currentTimeMillis() - time) / 1000 / 60));

        // A result of zero already counts as expired, so the countdown text never shows 0 minutes.
        if (i > 0)
            holder.mOrderEffectiveTimeTv.setText(i + "分钟后失效!");
        else
            holder.mOrderEffectiveTimeTv.setText("该订单已失效!");
        return convertView;
    }

    /**
     * Either listener can be set or replaced at any time, because the buttons bound earlier read
     * the field only when tapped.
     */
    public void setCancelPayListener(CancelPayListener cancelPayListener) {
        mCancelPayListener = cancelPayListener;
    }

    public void setGoPayListener(GoPayListener goPayListener) {
        mGoPayListener = goPayListener;
    }

    GoPayListener     mGoPayListener;
    CancelPayListener mCancelPayListener;

    static class ViewHolder {
        TextView       mOrderOrderIdTv;
        TextView       mOrderTimeTv;
        TextView       mOrderEffectiveTimeTv;
        LinearLayout   mOrderContentLayout;
        TextView       mOrderOrdertotal;
        TextView       mOrderTotalTv;
        TextView       mOrderGopayTv;
        TextView       mOrderCancelpayTv;
        TextView       mOrderXianxiaTv;
    }

}
