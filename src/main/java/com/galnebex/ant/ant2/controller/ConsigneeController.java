/*
 * Same paged order list as CompletedController, but requested with status "3", plus a
 * confirm-receipt action on each row. The adapter's ConsigneeListener reports a button tap with
 * the order ids and the row position. A warning dialog then asks for confirmation. On confirm, the
 * order is recorded in mPendingOrder and the ids are sent to the presenter's cancelPay. The reply
 * comes back through returnOrderOperation, which on the exact success message removes the recorded
 * order and redraws the list. Refresh, load-more, MoreCount and the shared mOrderModels list
 * follow the same rules as in CompletedController, and initData must be called once after
 * construction.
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
import com.galnebex.ant.ant2.adapter.ConsigneeAdapter;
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

public class ConsigneeController  extends BaseController implements AdapterView.OnItemClickListener,IOrderView {

    /**
     * This field shadows BaseController.mContext. It is set in initView to the same context.
     */
    Context mContext;
    private DialogUtil mDialogUtil;
    private ConsigneeAdapter mConsigneeAdapter;
    public  List<OrderBean>    mDatas;
    private OrderPresenter mOrderPresenter;
    public ListView mOrderLv;
    private PtrClassicFrameLayout mOrderFmLayout;

    /**
     * The adapter displays this list. It is taken from the first successful reply and changed in
     * place afterwards.
     */
    private List<OrderModel> mOrderModels;
    private Boolean isRefresh = false;
    private Boolean isLoad = false;
    /**
     * The next page to request. A refresh resets it to 1, and a reply with more data advances it.
     */
    private int MoreCount = 1;
    /**
     * Only one pending order is tracked. A second confirmation before the first reply arrives
     * replaces it.
     */
    private OrderModel mPendingOrder;

    public ConsigneeController(Context pContext) {
        super(pContext);
    }

    @Override
    public View initView(Context pContext) {
        mContext = pContext;
        View view = View.inflate(pContext,R.layout.viewpager_unpay,null);
        mOrderLv = (ListView) view.findViewById(R.id.order_lv);
        mOrderFmLayout = (PtrClassicFrameLayout) view.findViewById(R.id.order_fm_layout);
        mDialogUtil = new DialogUtil(mContext);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mOrderPresenter = new OrderPresenter(mContext,this);
        // After 150 ms, autoRefresh starts a refresh, which arrives in onRefreshBegin.
        mOrderFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderFmLayout.autoRefresh(true);
            }
        }, 150);

        mOrderFmLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from page 1, and the flag makes returnData replace the
                // list.
                isRefresh = true;
                MoreCount = 1;
                mOrderPresenter.loadData("3",MoreCount+"");
            }
        });
        mOrderFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests the page that isRefresh advanced to after the last reply that reported
                // more data.
                isLoad = true;
                mOrderPresenter.loadData("3",MoreCount+"");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no null check on the list. The click listener is attached only in initAdapter,
        // after mOrderModels has been assigned.
        if (mOrderModels.size()>position) {
            OrderModel orderModel = mOrderModels.get(position);
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            intent.putExtra("OrderID",orderModel.OrderID+"");
            // The new-task flag lets startActivity work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**********************  view interface*****************************/

    @Override
    public void showLoad() {
    }

    @Override
    public void hideLoad() {
        // This only ends the refresh header. The isRefresh flag is cleared later, in isRefresh.
        if (mOrderFmLayout!=null) {
            mOrderFmLayout.refreshComplete();
        }
    }

    @Override
    public void returnData(Boolean isMore, List<OrderModel> pOrderModels) {

        // On a null list the toast is shown and a pending load-more is ended. The list and page
        // counter stay as they were.
        if (pOrderModels==null){
            ToastUtils.showShort(UIUtils.getContext(), Constant.FAILURE);
            isLoad(true);
        }else {
            // On the first success, the reply list becomes the backing list and the adapter and
            // its listener are built on it.
            if (mConsigneeAdapter==null){
                mOrderModels = pOrderModels;
                initAdapter(mOrderModels);
            }
            else if (isLoad){
                mOrderModels.addAll(pOrderModels);
                mConsigneeAdapter.notifyDataSetChanged();
            }
            else {
                mOrderModels.clear();
                mOrderModels.addAll(pOrderModels);
                mConsigneeAdapter.notifyDataSetChanged();
            }
            // isRefresh advances the page and sets load-more; isLoad then ends a pending
            // load-more.
            isRefresh(isMore);
            isLoad(isMore);
        }
    }


    @Override
    public void returnEvaluateData(String message, int size) {

    }

    @Override
    public void returnGetEvaluateData(List<OrderEvaluateModel> pOrderEvaluateModels) {

    }

    @Override
    public void returnOrderOperation(String message) {
        // Success is recognised only by the exact string "操作成功." with its trailing full stop. Any
        // other message, including null, shows the failure toast.
        if ("操作成功.".equals(message)){
            ToastUtils.showShort(mContext,"操作成功");
            // The match uses OrderModel.equals. After a refresh the list holds new objects, so the
            // old row may not be found. In that case mPendingOrder stays set and the list is not
            // redrawn.
            if (mOrderModels.remove(mPendingOrder)) {
                // Removed the order of the last confirmed request, if it is still in the list.
                mPendingOrder = null;
                mConsigneeAdapter.notifyDataSetChanged();
            }
        }else {
            ToastUtils.showShort(mContext,"操作失败");
        }
    }

    @Override
    public void showDialog() {
        mDialogUtil.showDialog("","加载中");
    }

    @Override
    public void hideDialog() {
        mDialogUtil.dismissDialog();
    }

    @Override
    public void returnDetailData(List<OrderDetailModel> pOrderDetailModels) {

    }

    @Override
    public void returnEvaluateListData(List<OrderEvaluateListModel> pOrderEvaluateListModels) {

    }

    @Override
    public void returnFileUploadData(String message, int size) {

    }

    @Override
    public void returnWeixinPay(PrePay pPrePay) {

    }

    @Override
    public void uploadFile(String imgPath) {

    }

    @Override
    public void returnFileUploadData(int size) {

    }

    @Override
    public void returnOrderStatus(List<OrderStatusModel> pOrderStatusModels) {

    }

    /** 返回支付宝支付返回码 */
    @Override
    public void returnOrderAliPay(String result) {

    }

    /**
     * Builds the adapter on the shared list, then attaches the row click and confirm-receipt
     * listeners.
     */
    private void initAdapter(final List<OrderModel> pOrderModels) {
        mConsigneeAdapter = new ConsigneeAdapter(mContext,pOrderModels);
        mOrderLv.setAdapter(mConsigneeAdapter);
        mOrderLv.setOnItemClickListener(this);
        // The adapter passes the three ids and the row position. The position indexes mOrderModels
        // directly, because the adapter shows that same list.
        mConsigneeAdapter.setConsigneeListener(new ConsigneeAdapter.ConsigneeListener() {
            @Override
            public void consignee(final String orderID,final String type,final String proID,int position) {
                // The tapped order is kept, and recorded on confirm so the later reply knows
                // which row to drop.
                final OrderModel tapped = mOrderModels.get(position);
                // The dialog has a title only and empty content. Only the confirm button runs the
                // code below.
                showWarningDialog("是否确认收货?","",new SweetAlertDialog.OnSweetClickListener(){

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // The order is recorded before the request is sent, so it is already set
                        // when returnOrderOperation runs.
                        mPendingOrder = tapped;
                        // The ids from the adapter are passed on unchanged, and the reply arrives
                        // in returnOrderOperation.
                        mOrderPresenter.cancelPay(orderID,type,proID);
                    }
                });
            }
        });
    }

    /**
     * Ends a pending refresh, and when isMore is true it moves MoreCount up by one (for example 1
     * to 2) and enables load-more. Otherwise it disables load-more.
     */
    void isRefresh(boolean pIsLoad){
        if (isRefresh){
            isRefresh = false;
            mOrderFmLayout.refreshComplete();
        }
        if (pIsLoad){
            MoreCount++;
        }
        mOrderFmLayout.setLoadMoreEnable(pIsLoad);
    }

    /**
     * Acts only while a load-more is pending. After a failure it is called with true, so load-more
     * stays available.
     */
    void  isLoad(boolean pIsLoad){
        if (isLoad){
            isLoad = false;
            mOrderFmLayout.loadMoreComplete(pIsLoad);
            mOrderFmLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
