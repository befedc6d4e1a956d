/*
 * Shows one order's details. initView passes the OrderID extra to a new OrderDetailPresenter,
 * whose answer comes back to returnData as a list of which only the first element is shown.
 * returnData fills the header fields and then rebuilds the item rows through showItems. The status
 * and payType helpers turn the server's codes into labels. Blank text fields print as empty, and a
 * missing remark prints as "无".
 */
package com.galnebex.ant.ant2.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.presenter2.OrderDetailPresenter;
import com.galnebex.ant.ant2.view.IOrderDetailView;
import com.galnebex.ant.common.help.Constant;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情 of the order in the "OrderID" extra: its state, number, times, pay method, address, the
 * items (listed the way the order pages list them), the amounts and the remark.
 */
@ContentView(R.layout.shop_activity_order_details)
public class OrderDetailsActivity extends BaseFragmentActivity2 implements IOrderDetailView {

    @ViewInject(R.id.title_name_tv)
    private TextView mTitleNameTv;
    @ViewInject(R.id.title_search_iv)
    private ImageView mTitleSearchIv;
    @ViewInject(R.id.shop_details_status_tv)
    private TextView mStatusTv;
    @ViewInject(R.id.shop_details_no_tv)
    private TextView mNoTv;
    @ViewInject(R.id.shop_details_time_tv)
    private TextView mTimeTv;
    @ViewInject(R.id.shop_details_pay_tv)
    private TextView mPayTv;
    @ViewInject(R.id.shop_details_delivery_tv)
    private TextView mDeliveryTv;
    @ViewInject(R.id.shop_details_address_tv)
    private TextView mAddressTv;
    @ViewInject(R.id.shop_details_content_layout)
    private LinearLayout mContentLayout;
    @ViewInject(R.id.shop_details_total_tv)
    private TextView mTotalTv;
    @ViewInject(R.id.shop_details_actual_tv)
    private TextView mActualTv;
    @ViewInject(R.id.shop_details_remark_tv)
    private TextView mRemarkTv;

    private String mOrderID;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        mOrderID = getIntent().getStringExtra("OrderID");
    }

    @Override
    protected void initView() {
        setTranslucentStatus(R.color.ant_title);
        mTitleNameTv.setText("订单详情");
        mTitleSearchIv.setVisibility(View.GONE);
        // The presenter is not kept in a field; it answers through this activity as
        // IOrderDetailView.
        new OrderDetailPresenter(context, this).loadData(mOrderID);
    }

    @Event(R.id.title_back_iv)
    private void backClick(View view) {
        finish();
    }

    @Override
    public void returnData(List<OrderDetailModel> result) {
        // A null list and an empty list both count as failure: a toast is shown and every field
        // keeps its layout text.
        if (result == null || result.isEmpty()) {
            showToast(Constant.FAILURE);
            return;
        }
        OrderDetailModel data = result.get(0);
        mStatusTv.setText(status(data.OrderStatus));
        mNoTv.setText("订单编号: " + data.OrderNo);
        mTimeTv.setText("下单时间: " + data.OrderTime);
        // The pay time is added after two spaces only when present, for example "支付方式: 微信支付  "
        // followed by the time.
        mPayTv.setText("支付方式: " + payType(data.PayType)
                + (TextUtils.isEmpty(data.PayTime) ? "" : "  " + data.PayTime));
        mDeliveryTv.setText("配送时间: " + (TextUtils.isEmpty(data.DeliveryTime) ? "" : data.DeliveryTime));
        mAddressTv.setText("收货地址: " + (TextUtils.isEmpty(data.Address) ? "" : data.Address));
        // Both amounts are printed exactly as the server sends them, with no two-decimal
        // formatting.
        mTotalTv.setText("商品金额: ¥" + data.TotalAmount + "元");
        mActualTv.setText("实付金额: ¥" + data.ActualAmount + "元");
        mRemarkTv.setText("备注: " + (TextUtils.isEmpty(data.Remark) ? "无" : data.Remark));
        showItems(data);
    }

    /**
     * Detals holds the items as "status,ProID,quantity,total,…,unit,name,group" joined by ";".
     * As on the order pages, market items ("1") come first, then supermarket ("2"), then the rest.
     */
    private void showItems(OrderDetailModel data) {
        // Clearing first means a later returnData replaces the rows instead of adding to them.
        mContentLayout.removeAllViews();
        // An empty Detals gives no item rows, so only the delivery-fee row follows.
        String[] records = TextUtils.isEmpty(data.Detals) ? new String[0] : data.Detals.split(";");
        // Three passes over the records keep their order within each group. For example, records
        // in groups "2", "1", "5" come out as "1", "2", "5".
        for (int group = 0; group < 3; group++) {
            for (String record : records) {
                String[] fields = record.split(",");
                // Records with fewer than eight comma fields are skipped, so fields[6] and
                // fields[7] are always there.
                if (fields.length < 8) {
                    continue;
                }
                // Any group other than "1" or "2", an empty one included, goes into the last pass.
                int g = "1".equals(fields[7]) ? 0 : "2".equals(fields[7]) ? 1 : 2;
                if (g != group) {
                    continue;
                }
                // Each row shows the name, the quantity and the record's total, not its unit
                // price.
                View view = View.inflate(context, R.layout.item_item_order_content, null);
                ((TextView) view.findViewById(R.id.content_name_tv)).setText(fields[6]);
                ((TextView) view.findViewById(R.id.content_number_tv)).setText(fields[2]);
                ((TextView) view.findViewById(R.id.content_price_tv)).setText("¥" + fields[3] + "元");
                mContentLayout.addView(view);
            }
        }
        // The delivery-fee row always comes last, even when there are no item rows.
        View view = View.inflate(context, R.layout.item_item_order_content_deli, null);
        ((TextView) view.findViewById(R.id.content_deli_tv)).setText("¥" + data.Shipment + "元");
        mContentLayout.addView(view);
    }

    /**
     * The states of the four order pages ("1" unpaid, "2" awaiting delivery, "3" awaiting receipt,
     * "0" completed); an order in none of them has been cancelled.
     */
    private static String status(String orderStatus) {
        if ("1".equals(orderStatus)) {
            return "待付款";
        } else if ("2".equals(orderStatus)) {
            return "待发货";
        } else if ("3".equals(orderStatus)) {
            return "待收货";
        } else if ("0".equals(orderStatus)) {
            return "已完成";
        }
        return "已取消";
    }

    /**
     * The codes match the pay values ConfirmActivity sends: 0 offline, 1 WeChat, 2 Alipay. Any
     * other code gives an empty name.
     */
    private static String payType(String payType) {
        if ("0".equals(payType)) {
            return "线下支付";
        } else if ("1".equals(payType)) {
            return "微信支付";
        } else if ("2".equals(payType)) {
            return "支付宝支付";
        }
        return "";
    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }
}
