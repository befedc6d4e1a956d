/*
 * Shows a pull-to-refresh, paginated list of orders fetched through OrderPresenter with the status
 * argument "2", and lets the user open an order's details or cancel it. initData uses the views
 * found in initView, so initView has to run first. initData then builds the presenter, registers
 * the refresh and load-more handlers and triggers the first refresh. The presenter answers through
 * the IOrderView callbacks: returnData fills or extends mOrderModels, then isRefresh and isLoad
 * settle the layout state and page counter. returnOrderOperation removes the row saved in
 * mCancelModel after a successful cancel.
 */
package com.galnebex.ant.ant2.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.order.OrderDetailsActivity;
import com.galnebex.ant.ant2.adapter.DeliverAdapter;
import com.galnebex.ant.ant2.base.BaseController;
import com.galnebex.ant.ant2.bean.OrderBean;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.presenter2.OrderPresenter;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;

import java.util.List;

public class DeliverController extends BaseController implements AdapterView.OnItemClickListener, IOrderView {
    Context mContext;
    private ListView mOrderLv;
    private OrderPresenter mOrderPresenter;
    private PtrClassicFrameLayout mOrderFmLayout;
    private List<OrderModel> mOrderModels;
    private DeliverAdapter mDeliverAdapter;
    private DialogUtil mDialogUtil;
    /**
     * Set by the refresh handler and cleared once a result arrives, so the callbacks know a
     * pull-to-refresh is pending.
     */
    private Boolean isRefresh = false;
    /**
     * Set by the load-more handler; returnData reads it to choose between appending rows and
     * replacing them.
     */
    private Boolean isLoad = false;
    /**
     * Page number the next load-more asks for. It is reset to 1 on refresh and raised by one after
     * each result that reports more pages.
     */
    private int MoreCount = 1;
    public List<OrderBean> mDatas;
    /**
     * Row whose cancel request is in flight. It is only set after the user confirms, and a second
     * confirmed cancel overwrites it before the first answer arrives.
     */
    private OrderModel mCancelModel;
    public DeliverController(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        this.mContext = context;
        View view=View.inflate(context, R.layout.viewpager_unpay,null);
        mOrderLv = (ListView) view.findViewById(R.id.order_lv);
        mOrderFmLayout = (PtrClassicFrameLayout) view.findViewById(R.id.order_fm_layout);
        mDialogUtil=new DialogUtil(mContext);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mOrderPresenter = new OrderPresenter(mContext, this);
        // The refresh is posted 150 ms later, so the PtrHandler registered below is already in
        // place when autoRefresh fires onRefreshBegin.
        mOrderFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderFmLayout.autoRefresh(true);
            }
        }, 150);
        mOrderFmLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                MoreCount = 1;
                // A refresh always fetches page "1", whatever MoreCount was.
                mOrderPresenter.loadData("2", "1");
            }
        });

        mOrderFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                mOrderPresenter.loadData("2", MoreCount + "");
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long idOrderModel) {
        // Positions past the end of the loaded rows are ignored instead of throwing.
        if (mOrderModels.size() > position) {
            OrderModel order = mOrderModels.get(position);
            Intent intent=new Intent(mContext, OrderDetailsActivity.class);
            intent.putExtra("OrderID",order.OrderID + "");
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {
        // The null check makes this a no-op if the layout has not been inflated yet.
        if (mOrderFmLayout != null)
            mOrderFmLayout.refreshComplete();
    }

    @Override
    public void returnData(final Boolean isMore,
                           List<OrderModel> pOrderModels) {

        // A null result shows a failure toast and clears the refresh/load flags; the rows and the
        // page counter stay as they were.
        if (pOrderModels == null) {
            ToastUtils.showShort(UIUtils.getContext(), Constant.FAILURE);
            isRefresh = false;
            if (isLoad) {
                isLoad = false;
                mOrderFmLayout.loadMoreComplete(true);
            }
        } else {

            // The first successful result creates the adapter; later results change mOrderModels
            // in place and notify the adapter.
            if (mDeliverAdapter == null) {
                mOrderModels = pOrderModels;
                initAdapter(mOrderModels);
            } else {

                // A load-more result is appended after the existing rows, while a refresh result
                // replaces them all.
                if (isLoad) {
                    mOrderModels.addAll(pOrderModels);
                    mDeliverAdapter.notifyDataSetChanged();
                } else {
                    mOrderModels.clear();
                    mOrderModels.addAll(pOrderModels);
                    mDeliverAdapter.notifyDataSetChanged();
                }
            }
            // isMore tells both helpers whether another page exists, so it decides the page
            // counter and whether load-more stays enabled.
            isRefresh(isMore);
            isLoad(isMore);
        }
    }

    @Override
    public void returnDetailData(List<OrderDetailModel> pOrderDetailModels) {

    }

    @Override
    public void returnEvaluateData(String pMessage, int position) {

    }

    @Override
    public void returnEvaluateListData(List<OrderEvaluateListModel> lOrderEvaluateListModels) {

    }

    @Override
    public void returnGetEvaluateData(List<OrderEvaluateModel> lOrderEvaluateModels) {

    }

    @Override
    public void uploadFile(String pMessage) {

    }

    @Override
    public void returnOrderOperation(String StatusString) {
        // Success needs an exact match, trailing full stop included; any other text, null too,
        // shows the failure toast and keeps the row.
        if ("操作成功.".equals(StatusString)) {
            ToastUtils.showShort(mContext, "操作成功");
            // The list is only redrawn if the saved row was still present and got removed.
            if (mOrderModels.remove(mCancelModel)) {
                mDeliverAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShort(mContext, "操作失败");
        }
    }

    @Override
    public void returnFileUploadData(String pPathUrl, int position) {

    }

    @Override
    public void returnFileUploadData(int size) {

    }

    @Override
    public void returnOrderStatus(List<OrderStatusModel> pOrderStatusModels) {

    }

    @Override
    public void returnOrderAliPay(String orderIDStr) {

    }

    @Override
    public void showDialog() {
        mDialogUtil.showDialog("","");
    }

    @Override
    public void hideDialog() {
        mDialogUtil.dismissDialog();
    }

    @Override
    public void returnWeixinPay(PrePay pPrePay) {

    }

    private void initAdapter(List<OrderModel> OrderModels) {
        mDeliverAdapter = new DeliverAdapter(mContext, OrderModels);
        mOrderLv.setAdapter(mDeliverAdapter);
        mOrderLv.setOnItemClickListener(this);

        mDeliverAdapter.setCacelOrderListener(new DeliverAdapter.CacelOrderListener() {
            @Override
            public void cancelOrder(final String orderID, final String type, final String proID,int position) {
                // The row is saved when the cancel is confirmed so a successful cancel can remove
                // it in returnOrderOperation.
                final OrderModel model = mOrderModels.get(position);
                showWarningDialog("是否取消订单?", "",new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        mCancelModel = model;
                        mOrderPresenter.cancelPay(orderID, type, proID);
                    }
                });
            }
        });

    }

    /**
     * The parameter isLoad means "more pages exist" and shadows the field. For example, a refresh
     * returning isMore true ends the refresh, raises MoreCount from 1 to 2 and enables load-more,
     * so the next loadMore requests page "2".
     */
    void isRefresh(boolean isLoad) {
        if (isRefresh) {
            isRefresh = false;
            mOrderFmLayout.refreshComplete();
        }

        if (isLoad) {


            MoreCount = MoreCount + 1;
        }

        // Load-more is enabled or disabled after every successful result, even when only a refresh
        // was pending.
        mOrderFmLayout.setLoadMoreEnable(isLoad);
    }

    /**
     * Again the parameter carries isMore and this.isLoad is the pending flag. A load-more that
     * returns isMore false ends the footer with no more pages and disables further load-more;
     * MoreCount stays where it is.
     */
    void isLoad(boolean isLoad) {
        if (this.isLoad) {
            this.isLoad = false;
            mOrderFmLayout.loadMoreComplete(isLoad);//是否有更多
            mOrderFmLayout.setLoadMoreEnable(isLoad);//是否允许加载更多
        }
    }

}
