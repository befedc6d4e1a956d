/*
 * Lists the user's saved products in a pull-to-refresh list with paging. Tapping a row opens that
 * product's detail screen, and a row can be deleted after a confirmation dialog. Views are bound
 * through xUtils annotations. CollectPresenter loads pages and performs deletions, and reports
 * back through returnData and returnDeleteData. isRefresh and isLoad record which kind of request
 * is pending, and loadMoreCount holds the next page number. Together they let returnData decide
 * whether to replace or append rows and which indicator to stop. A deletion relies on mPosition,
 * stored when the adapter asks for it, to know which row to remove when the reply arrives.
 */
package com.galnebex.ant.ant2.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.home.GoodInfoActivity;
import com.galnebex.ant.ant2.adapter.CollectAdapter;
import com.galnebex.ant.ant2.model.CollectModel;
import com.galnebex.ant.ant2.presenter2.CollectPresenter;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.view.ICollectView;
import com.galnebex.ant.ant2.view.PtrClassicFrameLayout2;
import com.galnebex.ant.ant2.view.SlideListView2;
import com.galnebex.ant.common.help.Constant;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的收藏
 */
@ContentView(R.layout.activity_person_msg)
public class CollectActivity extends BaseFragmentActivity implements ICollectView, CollectAdapter.DeleteCollectListener {
    @ViewInject(R.id.title_back_iv)
    private ImageView mTitleBackIv;
    @ViewInject(R.id.title_name_tv)
    private TextView mTitleNameTv;
    @ViewInject(R.id.title_search_iv)
    private ImageView mTitleSearchIv;
    @ViewInject(R.id.title_name_et)
    private EditText mTitleNameEt;
    @ViewInject(R.id.title_right_tv)
    private TextView mTitleRightTv;
    @ViewInject(R.id.title)
    private RelativeLayout mTitle;
    @ViewInject(R.id.person_fm_layout)
    private PtrClassicFrameLayout2 mPersonFmLayout;
    @ViewInject(R.id.person_msg_lv)
    private SlideListView2 mPersonMsgLv;
    @ViewInject(R.id.hint_msg_tv1)
    private TextView mHintMsgTv1;
    @ViewInject(R.id.person_msg_null_layout)
    private LinearLayout mPersonMsgNullLayout;
    /**
     * This is the same list object the adapter was built with, so changing it and calling
     * notifyDataSetChanged updates the rows. It is null until the first successful returnData.
     */
    private List<CollectModel> mCollectModels;
    private CollectPresenter mCollectPresenter;
    private CollectAdapter mAdapter;
    /**
     * -1 means no deletion has been requested yet. deleteCollect sets it to the row being deleted.
     */
    private int mPosition = -1;
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * The next page to request. For example, a refresh loads page "1", and if more pages exist the
     * count becomes 2. A load-more then requests "2", and if still more exist the count becomes 3.
     */
    private int loadMoreCount = 1;


    @Override
    protected void initTool(Bundle pArg0) {
    }

    @Override
    public void initView() {
        mTitleNameTv.setText("我的收藏");
        mTitleSearchIv.setVisibility(View.GONE);
        mHintMsgTv1.setText("抱歉,您现在没有收藏商品");
        mPersonMsgNullLayout.setVisibility(View.GONE);
        mCollectPresenter = new CollectPresenter(context, this);
        //自动加载数据
        mPersonFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPersonFmLayout.autoRefresh(true);
            }
        }, 150);
        //下拉刷新
        mPersonFmLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // A pull resets paging to the first page and marks the reply as a refresh, so
                // returnData will replace the list instead of appending to it.
                loadMoreCount = 1;
                mCollectPresenter.loadData(userID(), "1");
            }
        });
        //上拉加载
        mPersonFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                mCollectPresenter.loadData(userID(), loadMoreCount + "");
            }
        });
        //监听列表
        mPersonMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions beyond the end of the list are ignored. A valid tap opens the detail
                // screen with the product's ProID under the key "id".
                if (mCollectModels.size() > position) {
                    Intent intent = new Intent(context, GoodInfoActivity.class);
                    intent.putExtra("id", mCollectModels.get(position).ProID);
                    startActivity(intent);
                }
            }
        });

    }

    @Event(R.id.title_back_iv)
    private void backClick(View pView) {
        finish();
    }


    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {
        // Guards against the layout field being null before ending the refresh indicator.
        if (mPersonFmLayout != null)
            mPersonFmLayout.refreshComplete();
    }

    @Override
    public void returnData(Boolean isMore, List<CollectModel> pCollectModels) {
        // A null list means the request failed. A pending load-more is ended; the list and page
        // count are left unchanged.
        if (pCollectModels == null) {
            ToastUtils.showShort(context, Constant.FAILURE);
            isLoad(true);
        } else {
            // The first successful reply creates the adapter around the returned list itself.
            // Later replies change that list in place, appending for a load-more and replacing the
            // contents for a refresh.
            if (mAdapter == null) {
                mCollectModels = pCollectModels;
                initAdapter(mCollectModels);
            } else {
                if (isLoad) {
                    mCollectModels.addAll(pCollectModels);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mCollectModels.clear();
                    mCollectModels.addAll(pCollectModels);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Stops whichever indicator was pending, advances the page count when isMore is true,
            // and enables load-more only while more pages remain.
            isRefresh(isMore);
            isLoad(isMore);
            mAdapter.setDeleteCollectListener(this);
        }
    }

    /**
     * For example, with a refresh pending and isMore false, this ends the refresh, leaves
     * loadMoreCount unchanged and turns load-more off.
     */
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            mPersonFmLayout.refreshComplete();
        }
        if (pIsLoad)
            loadMoreCount++;
        mPersonFmLayout.setLoadMoreEnable(pIsLoad);
    }

    /**
     * Acts only when a load-more is pending, and tells the control whether more pages remain.
     * After a failed request it is called with true, so loading can be tried again.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPersonFmLayout.loadMoreComplete(pIsLoad);
        }
    }

    private void initAdapter(List<CollectModel> collectModels) {
        mAdapter = new CollectAdapter(context, collectModels);
        mPersonMsgLv.setAdapter(mAdapter);
        // The empty-state layout is made visible and then registered as the list's empty view, so
        // the ListView shows it only when the adapter has no rows. initView hid it so it stays out
        // of sight before the first reply.
        mPersonMsgNullLayout.setVisibility(View.VISIBLE);
        mPersonMsgLv.setEmptyView(mPersonMsgNullLayout);
    }

    @Override
    public void returnDeleteData(String data) {
        // Success is recognised only when the reply matches this exact message text. Any other
        // reply, including null, shows the failure toast and leaves the list unchanged.
        if ("操作成功.".equals(data)) {
            if (mPosition >= 0) {
                mCollectModels.remove(mPosition);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showShort(context, Constant.FAILURE);
        }
    }

    @Override
    public void deleteCollect(final String CollectID, int position, final String ProID) {
        // The row position is stored before the dialog opens, so returnDeleteData knows which row
        // to remove. The delete request is sent only after the user confirms in the dialog.
        mPosition = position;
        showWarningDialog("是否删除该商品?", "", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                mCollectPresenter.deleteCollect(CollectID, ProID, userID(), "1");
            }
        });
    }
}
