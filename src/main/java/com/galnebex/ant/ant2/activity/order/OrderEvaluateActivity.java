/*
 * Shows the items of one order that can be rated, and opens a rating screen for an item not yet
 * rated. The order id and number come from the starting intent or, after recreation, from saved
 * state; initView then hands this activity to OrderPresenter as its view, and the item list is
 * taken in through returnEvaluateListData to fill the ListView. A tap on an unrated item records
 * its position, and onResume reads a shared preference flag to mark that item as rated. The back
 * button either just finishes or, once something was rated here, goes to Main2Activity, first
 * warning when unrated items remain.
 */
package com.galnebex.ant.ant2.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.adapter.EvaluateAdapter;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.presenter2.OrderPresenter;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluateActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IOrderView {


    @InjectView(R.id.order_evaluate_lv)
    ListView mOrderEvaluateLv;


    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.order_id_tv)
    TextView mOrderIdTv;
    /**
     * Shared with EvaluateAdapter; returnEvaluateListData refills this same list in place rather
     * than replacing it.
     */
    private List<OrderEvaluateListModel> mOrderEvaluateListModels = new ArrayList<>(); // 评论列表
    private OrderPresenter mOrderPresenter;
    private String mOrderID; //订单ID
    private EvaluateAdapter mEvaluateAdapter;
    private String mOrderNo;
    /**
     * Index of the item last opened for rating; onResume marks this index as rated. Starts at 0.
     */
    private int mPosition;
    /**
     * Set only in onResume after a rating flag was seen; decides whether the back button simply
     * finishes.
     */
    private Boolean mFlag = false; //标记是否评论

    @Override
    protected void initTool(Bundle savedInstanceState) {
        mOrderID = getIntent().getStringExtra("orderID");
        // The extra is blanked once it has been read, so a later read of this same intent gets an
        // empty id; a recreated screen takes the id from its saved state instead.
        getIntent().putExtra("orderID","") ;
        mOrderNo = getIntent().getStringExtra("orderNo");
        getIntent().putExtra("orderNo","") ;
        // Saved values win over the intent, whose extras were blanked on first read; the intent
        // values stay only as defaults when a key is missing.
        if (savedInstanceState != null) {
            mOrderID = savedInstanceState.getString("orderID", mOrderID);
            mOrderNo = savedInstanceState.getString("orderNo", mOrderNo);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_evaluate);
        ButterKnife.inject(this);
        mTitleNameTv.setText("评价");
        mTitleSearchIv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mOrderNo))
        mOrderIdTv.setText(mOrderNo);

        mOrderPresenter = new OrderPresenter(context, this);
        // Without an order id no list request is made, so the list stays empty and no item
        // listener is ever set.
        if (!TextUtils.isEmpty(mOrderID))
        mOrderPresenter.goEvaluate(mOrderID, userID());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderID", mOrderID);
        outState.putString("orderNo", mOrderNo);
    }

    @Override
    protected void onResume() {
        int i;

        // The flag is read and at once reset to 0, so one rating result marks only one item, even
        // across later resumes.
        i = PreferencesUtils.getInt(context, "evaluate", 0);
        PreferencesUtils.putInt(context, "evaluate", 0);

        // Example: if evaluate was set to 1 while item 2 was open, on return item 2 gets Comment =
        // 1. The size check keeps a stale mPosition from indexing past a list reloaded shorter;
        // the adapter check skips resumes before any list arrived.
        if (i == 1 && mEvaluateAdapter != null && mPosition < mOrderEvaluateListModels.size()) {

            mOrderEvaluateListModels.get(mPosition).Comment = 1;
            mEvaluateAdapter.notifyDataSetChanged();
            mFlag = true;
            PreferencesUtils.putInt(context,"evaluateafert",0);
            PreferencesUtils.putInt(context,"pay",3);
            PreferencesUtils.putBoolean(context, "evaluateafert2",true);
        }
        super.onResume();
    }

    @OnClick(R.id.title_back_iv)
    public void onClick() {
        // With nothing rated on this screen the activity just finishes; after a rating it starts
        // Main2Activity instead.
        if (mFlag) {
            Boolean flag = false;
            // A single item with Comment 0 is enough to show the warning; the loop does not stop
            // early, but the result is the same.
            for (OrderEvaluateListModel orderEvaluateListModel : mOrderEvaluateListModels) {
                if (orderEvaluateListModel.Comment == 0) {
                    flag = true;
                }
            }
            if (flag) {

                // Navigation on this path happens only when this confirm listener runs; it
                // dismisses the dialog before starting Main2Activity.
                showWarningDialog("您还有未评价过的商品", "退出将无法继续评价了哦!", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(context, Main2Activity.class);
                        intent.putExtra("weixinpay", -2);
                        startActivity(intent);
                    }
                });

            } else {
                Intent intent = new Intent(context, Main2Activity.class);
                intent.putExtra("weixinpay", -2);
                startActivity(intent);
            }

        } else {
            finish();
        }

    }

    @Override
    public void returnDetailData(List<OrderDetailModel> pOrderDetailModels) {

    }

    @Override
    public void returnData(Boolean isMore, List<OrderModel> pOrderModels) {

    }

    @Override
    public void returnOrderStatus(List<OrderStatusModel> orderStatusModels) {

    }

    @Override
    public void returnEvaluateData(String pId, int pPosition) {

    }

    @Override
    public void returnGetEvaluateData(List<OrderEvaluateModel> pModels) {

    }

    @Override
    public void returnOrderOperation(String pOrderNO) {

    }

    @Override
    public void returnWeixinPay(PrePay pPrePay) {

    }

    @Override
    public void returnOrderAliPay(String pData) {

    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    /**
     * Loading dialog requests from the presenter map to the base class's dialog, with empty title
     * and message.
     */
    @Override
    public void showDialog() {
        showLoadingDialog("", "");
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void returnFileUploadData(String pMes, int pUploadPosition) {

    }

    @Override
    public void uploadFile(String pMes) {

    }

    @Override
    public void returnFileUploadData(int pUploadPosition) {

    }

    /**
     * 列表item点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mOrderEvaluateListModels.size() > 0) {
            // Already-rated items (Comment not 0) do nothing; only an unrated tap records
            // mPosition and opens OrderEvaluateCommitActivity.
            if (mOrderEvaluateListModels.get(position).Comment == 0) {
                mPosition = position;
                // 评论
                Intent intent = new Intent(context, OrderEvaluateCommitActivity.class);
                // The item model goes into the intent as an extra, so its type must be
                // Serializable or Parcelable.
                intent.putExtra("OrderEvaluateListModel", mOrderEvaluateListModels.get(position));
                startActivity(intent);
            }
        }

    }

    @Override
    public void returnEvaluateListData(List<OrderEvaluateListModel> pOrderEvaluateListModels) {


        // A null list shows the failure toast and keeps the current items.
        if (pOrderEvaluateListModels == null) {
            showToast(Constant.FAILURE);
        } else {
            // Clearing and refilling keeps the list instance the adapter was built with, so a
            // refresh is enough.
            mOrderEvaluateListModels.clear();
            mOrderEvaluateListModels.addAll(pOrderEvaluateListModels);
            // Adapter and item listener are created on the first non-null result only; later
            // results just refresh the view.
            if (mEvaluateAdapter == null) {
                mEvaluateAdapter = new EvaluateAdapter(context, mOrderEvaluateListModels);
                mOrderEvaluateLv.setAdapter(mEvaluateAdapter);
                mOrderEvaluateLv.setOnItemClickListener(this);
            } else {
                mEvaluateAdapter.notifyDataSetChanged();
            }
        }

    }
}
