/*
 * Shows a paged order list, requested with status "0", that supports pull-to-refresh and
 * load-more. It acts as the IOrderView that OrderPresenter reports back to. initView inflates the
 * list and refresh layout. initData must then be called to create the presenter, attach the
 * refresh and load-more handlers, and start a first refresh after 150 ms. Each request sets
 * isRefresh or isLoad and asks for page MoreCount. returnData merges the reply into mOrderModels,
 * then isRefresh and isLoad settle the layout and advance the page. Tapping a row opens
 * OrderDetailsActivity for that order.
 */
package com.galnebex.ant.ant2.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.order.OrderDetailsActivity;
import com.galnebex.ant.ant2.adapter.CompletedAdapter;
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

public class CompletedController  extends BaseController implements AdapterView.OnItemClickListener,IOrderView{

    /**
     * This field shadows BaseController.mContext. It is set in initView, so both fields hold the
     * same context.
     */
    Context mContext;
    private DialogUtil mDialogUtil;
    private CompletedAdapter mCompletedAdapter;
    public  List<OrderBean>    mDatas;
    private OrderPresenter mOrderPresenter;
    public ListView mOrderLv;
    private PtrClassicFrameLayout mOrderFmLayout;

    /**
     * This is the list the adapter displays. It is taken from the first successful reply and later
     * changed in place, so the adapter sees every change.
     */
    private List<OrderModel> mOrderModels;
    private Boolean isRefresh = false;
    private Boolean isLoad = false;
    /**
     * The next page number to request. A refresh resets it to 1, and it advances only after a
     * reply that reports more data.
     */
    private int MoreCount = 1;

    public CompletedController(Context pContext) {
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
        // autoRefresh starts the same refresh that a pull does, and that refresh ends up in
        // onRefreshBegin below.
        mOrderFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOrderFmLayout.autoRefresh(true);
            }
        }, 150);
        mOrderFmLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets paging to page 1. The flag tells returnData to replace the list and tells
                // isRefresh to end the refresh header.
                isRefresh = true;
                MoreCount = 1;
                mOrderPresenter.loadData("0",MoreCount+"");
            }
        });
        mOrderFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses the MoreCount that the last successful reply already advanced. For example,
                // after page 1 came back with more data, this requests "2".
                isLoad = true;
                mOrderPresenter.loadData("0",MoreCount+"");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps that arrive before the first reply or at a position past the end of the
        // list.
        if (mOrderModels!=null&&mOrderModels.size()>position) {
            OrderModel orderModel = mOrderModels.get(position);
            Intent intent = new Intent(UIUtils.getContext(), OrderDetailsActivity.class);
            // The id is turned into a String by concatenation, so 1024 becomes "1024". The detail
            // screen reads it under the key "OrderID".
            intent.putExtra("OrderID",orderModel.OrderID+"");
            // The new-task flag lets startActivity work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**********************      view interface     *****************************/

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {
        // This only stops the refresh header. The isRefresh flag stays set until returnData clears
        // it.
        if (mOrderFmLayout!=null) {
            mOrderFmLayout.refreshComplete();
        }
    }

    @Override
    public void returnData(Boolean isMore, List<OrderModel> pOrderModels) {

        // A null list means failure. A pending load-more is ended; the list, the refresh flag and
        // the page counter are left unchanged.
        if (pOrderModels==null){
            ToastUtils.showShort(mContext, Constant.FAILURE);
            isLoad(true);
        }else {
            //第一次
            if (mCompletedAdapter==null){
                mOrderModels = pOrderModels;
                initAdapter();
            }
            //加载
            else if (isLoad){
                mOrderModels.addAll(pOrderModels);
                mCompletedAdapter.notifyDataSetChanged();
            }
            //刷新
            else {
                mOrderModels.clear();
                mOrderModels.addAll(pOrderModels);
                mCompletedAdapter.notifyDataSetChanged();
            }
            // isRefresh runs first and advances the page when isMore is true. isLoad then ends any
            // pending load-more. Running both clears whichever flag is set.
            isRefresh(isMore);
            isLoad(isMore);
        }
    }

    /**
     * Ends a pending refresh, advances MoreCount if more data exists, and sets load-more to match.
     * If page 1 returns isMore=true, MoreCount becomes 2 and load-more is enabled. If
     * isMore=false, MoreCount is unchanged and load-more is disabled.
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
     * Acts only while a load-more is pending. It clears the flag and tells the layout whether more
     * data remains. On failure, returnData passes true, which keeps load-more enabled so it can be
     * retried.
     */
    void  isLoad(boolean pIsLoad){
        if (isLoad){
            isLoad = false;
            mOrderFmLayout.loadMoreComplete(pIsLoad);
            mOrderFmLayout.setLoadMoreEnable(pIsLoad);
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

    }

    @Override
    public void showDialog() {
        mDialogUtil.showDialog("","加载中...");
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
     * The item click listener is registered only here, so taps before the first reply never reach
     * onItemClick.
     */
    private void initAdapter() {
        mCompletedAdapter = new CompletedAdapter(mContext,mOrderModels);
        mOrderLv.setAdapter(mCompletedAdapter);
        mOrderLv.setOnItemClickListener(this);
    }
}
