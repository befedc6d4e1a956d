package com.galnebex.ant.ant2.controller;

import android.app.Activity;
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
import com.galnebex.ant.ant2.adapter.UnpayAdapter;
import com.galnebex.ant.ant2.base.BaseController;
import com.galnebex.ant.ant2.fragment.OrderFragment;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.presenter2.OrderPresenter;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;

import java.util.List;

/**
 * 待付款: the unpaid orders (list type "1"), paged like the other three order pages. A row's pay
 * button first asks whether the order is still valid, then pays it again the way it was placed
 * (WeChat or Alipay); its cancel button cancels the order after a confirm and removes the row.
 */
public class UnPayController extends BaseController implements AdapterView.OnItemClickListener, IOrderView {

    Context mContext;
    /** The WeChat answer comes back through an activity, so the request is made from the host. */
    private Activity mActivity;
    private ListView mOrderLv;
    private PtrClassicFrameLayout mOrderFmLayout;
    private DialogUtil mDialogUtil;
    private OrderPresenter mOrderPresenter;
    private UnpayAdapter mUnpayAdapter;
    private List<OrderModel> mOrderModels;
    private Boolean isRefresh = false;
    private Boolean isLoad = false;
    private int MoreCount = 1;
    private OrderModel mCancelModel;
    /** The order whose pay button was tapped, kept while its validity is checked. */
    private String mPayOrderID;
    private String mPayOrderNo;
    private String mPayTotal;
    private int mPayType;

    /**
     * The order fragment is its pager's owner; the pay results come back through Main2Activity's
     * "weixinpay" extra, so this page does not move the pager itself.
     */
    public UnPayController(OrderFragment orderFragment, Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public View initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.viewpager_unpay, null);
        mOrderLv = (ListView) view.findViewById(R.id.order_lv);
        mOrderFmLayout = (PtrClassicFrameLayout) view.findViewById(R.id.order_fm_layout);
        mDialogUtil = new DialogUtil(mContext);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mOrderPresenter = new OrderPresenter(mContext, this);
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
                mOrderPresenter.loadData("1", "1");
            }
        });
        mOrderFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                mOrderPresenter.loadData("1", MoreCount + "");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOrderModels != null && mOrderModels.size() > position) {
            Intent intent = new Intent(UIUtils.getContext(), OrderDetailsActivity.class);
            intent.putExtra("OrderID", mOrderModels.get(position).OrderID + "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void showLoad() {

    }

    /**
     * The presenter ends a failed validity check with this call too, so the dialog goes as well.
     */
    @Override
    public void hideLoad() {
        if (mOrderFmLayout != null) {
            mOrderFmLayout.refreshComplete();
        }
        hideDialog();
    }

    @Override
    public void returnData(Boolean isMore, List<OrderModel> pOrderModels) {
        if (pOrderModels == null) {
            ToastUtils.showShort(mContext, Constant.FAILURE);
            if (isLoad) {
                isLoad = false;
                mOrderFmLayout.loadMoreComplete(true);
            }
            return;
        }
        if (mUnpayAdapter == null) {
            mOrderModels = pOrderModels;
            initAdapter();
        } else if (isLoad) {
            mOrderModels.addAll(pOrderModels);
            mUnpayAdapter.notifyDataSetChanged();
        } else {
            mOrderModels.clear();
            mOrderModels.addAll(pOrderModels);
            mUnpayAdapter.notifyDataSetChanged();
        }
        if (isRefresh) {
            isRefresh = false;
            mOrderFmLayout.refreshComplete();
        }
        if (isMore) {
            MoreCount++;
        }
        mOrderFmLayout.setLoadMoreEnable(isMore);
        if (isLoad) {
            isLoad = false;
            mOrderFmLayout.loadMoreComplete(isMore);
        }
    }

    private void initAdapter() {
        mUnpayAdapter = new UnpayAdapter(mContext, mOrderModels);
        mOrderLv.setAdapter(mUnpayAdapter);
        mOrderLv.setOnItemClickListener(this);
        mUnpayAdapter.setGoPayListener(new UnpayAdapter.GoPayListener() {
            @Override
            public void golPay(String payId, String orderNo, String totalMoney, int payType, String dispatchCount) {
                mPayOrderID = payId;
                mPayOrderNo = orderNo;
                mPayTotal = totalMoney;
                mPayType = payType;
                mOrderPresenter.getOrderEffective(payId);
            }
        });
        mUnpayAdapter.setCancelPayListener(new UnpayAdapter.CancelPayListener() {
            @Override
            public void cancelPay(final String orderId, final String orderType, final String orderDetailIds, int position) {
                final OrderModel model = mOrderModels.get(position);
                showWarningDialog("是否取消订单?", "", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        mCancelModel = model;
                        mOrderPresenter.cancelPay(orderId, orderType, orderDetailIds);
                    }
                });
            }
        });
    }

    /**
     * "0" means the order is no longer valid (its 20 minutes are over): the list is refreshed.
     * Otherwise it is paid again the way it was placed.
     */
    @Override
    public void returnOrderStatus(List<OrderStatusModel> result) {
        hideDialog();
        if (result == null || result.isEmpty()) {
            ToastUtils.showShort(mContext, Constant.FAILURE);
        } else if ("0".equals(result.get(0).IsStatus)) {
            ToastUtils.showShort(mContext, "该订单已失效!");
            mOrderFmLayout.autoRefresh(true);
        } else if (mPayType == 2) {
            mOrderPresenter.goAliPay(mPayOrderID, mPayOrderNo, mPayTotal, "2");
        } else {
            mOrderPresenter.goWeiXinPay(mPayOrderID, mPayOrderNo, mPayTotal, "1");
        }
    }

    /**
     * Stores the order id where WXPayEntryActivity reads it, then hands the prepaid order to
     * WeChat, whose answer comes back to WXPayEntryActivity.
     */
    @Override
    public void returnWeixinPay(PrePay prePay) {
        if (prePay == null) {
            ToastUtils.showShort(mContext, "支付失败");
            return;
        }
        PreferencesUtils.putString(mContext, "orderID", mPayOrderID);
        prePay.pay(mActivity);
    }

    /**
     * This build carries no Alipay SDK, so the signed order cannot be handed on and the order
     * stays unpaid.
     */
    @Override
    public void returnOrderAliPay(String result) {
        ToastUtils.showShort(mContext, result == null ? "支付失败" : "支付宝支付暂不可用");
    }

    @Override
    public void returnOrderOperation(String result) {
        if ("操作成功.".equals(result)) {
            ToastUtils.showShort(mContext, "操作成功");
            if (mOrderModels.remove(mCancelModel)) {
                mUnpayAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShort(mContext, "操作失败");
        }
    }

    @Override
    public void showDialog() {
        mDialogUtil.showDialog("", "加载中...");
    }

    @Override
    public void hideDialog() {
        mDialogUtil.dismissDialog();
    }

    @Override
    public void returnFileUploadData(String result, int position) {

    }

    @Override
    public void returnFileUploadData(int position) {

    }

    @Override
    public void uploadFile(String result) {

    }

    @Override
    public void returnEvaluateData(String result, int position) {

    }

    @Override
    public void returnDetailData(List<OrderDetailModel> result) {

    }

    @Override
    public void returnGetEvaluateData(List<OrderEvaluateModel> result) {

    }

    @Override
    public void returnEvaluateListData(List<OrderEvaluateListModel> result) {

    }
}
