/*
 * Shows the user's message list with pull-to-refresh and load-more paging. Pages are fetched
 * through MyReleasePresenterImpl, and results come back through the IMessageView callbacks
 * returnData and netFailure. initView hides the alternate layout and the empty view, shows the
 * classic refresh layout, and schedules an automatic refresh whose handler requests page "1". The
 * isRefresh and isLoad flags record which kind of request is in flight, so the callbacks know
 * whether to replace or append data and which indicator to stop; loadMoreCount holds the next page
 * number for load-more.
 */
package com.galnebex.ant.ant2.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.bean.MsgBean;
import com.galnebex.ant.ant2.view.PtrClassicFrameLayout2;
import com.galnebex.ant.ant2.view.SlideListView2;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.adapter.MessageAdapter;
import com.galnebex.ant.view.IMessageView;

import java.util.List;

/**
 * 消息
 */
public class MsgActivity extends BaseFragmentActivity implements IMessageView {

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
    @InjectView(R.id.person_fm_layout)
    PtrClassicFrameLayout2 mPersonFmLayout;
    @InjectView(R.id.hint_msg_tv1)
    TextView mHintMsgTv1;
    @InjectView(R.id.person_msg_null_layout)
    LinearLayout mPersonMsgNullLayout;
    @InjectView(R.id.person_msg_lv2)
    ListView mPersonMsgLv2;
    @InjectView(R.id.person_fm2_layout)
    PtrClassicFrameLayout mPersonFm2Layout;
    @InjectView(R.id.person_msg_lv)
    SlideListView2 mPersonMsgLv;
    private List<MsgBean> mDatas;
    MessageAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;

    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page to request on load-more. It starts at 2 because a refresh always requests page
     * "1", and it is reset to 2 after each refresh response.
     */
    private int loadMoreCount = 2;
    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_person_msg);
        // Must follow setContentView, since injection looks the views up in the inflated layout.
        ButterKnife.inject(this);

        mTitleNameTv.setText("我的消息");
        mTitleSearchIv.setVisibility(View.GONE);

        mPersonFmLayout.setVisibility(View.GONE);
        mPersonMsgNullLayout.setVisibility(View.GONE);
        mPersonFm2Layout.setVisibility(View.VISIBLE);

        mMyReleasePresenter=new MyReleasePresenterImpl(context,this);

        //刷新
        mPersonFm2Layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPersonFm2Layout.autoRefresh(true);
            }
        }, 150);

        //下拉刷新
        mPersonFm2Layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh=true;
                mMyReleasePresenter.getMessage(userID(),"1","2");
            }
        });

        //上拉加载
        mPersonFm2Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad=true;
                // Post-increment sends the current page and then advances: with loadMoreCount at
                // 2, the request asks for "2" and the count becomes 3.
                mMyReleasePresenter.getMessage(userID(),loadMoreCount++ + "","2");
            }
        });

        // Called once with the user id each time initView runs, independent of the paging
        // requests.
        mMyReleasePresenter.updateCommentListStatus(userID());
    }

    @OnClick(R.id.title_back_iv)
    public void onClick() {
        finish();
    }

    @Override
    public void netFailure() {
        // After a failed refresh, load-more stays enabled only if the adapter already holds more
        // than 9 items (10 or more). With no adapter yet, it is disabled.
        if (isRefresh) {
            isRefresh = false;
            mPersonFm2Layout.refreshComplete();
            if(mAdapter==null){
                mPersonFm2Layout.setLoadMoreEnable(false);
            }else{
                if(ListUtils.getSize(mAdapter.mList)>9){
                    mPersonFm2Layout.setLoadMoreEnable(true);
                }else{
                    mPersonFm2Layout.setLoadMoreEnable(false);
                }
            }
        }

        if (isLoad) {
            isLoad = false;
            // Undoes the post-increment in loadMore so the next attempt asks for the same page;
            // for example, a failed request for "3" leaves loadMoreCount at 3.
            loadMoreCount--;
            mPersonFm2Layout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MessageModel> messageModels) {
        if(isData){
            if(isRefresh) {
                if(mAdapter==null){
                    initAdapter(messageModels);
                }else{
                    // Empties the old list object before the adapter's reference is switched to
                    // the new page-1 list.
                    mAdapter.mList.clear();
                    mAdapter.mList=messageModels;
                    mAdapter.notifyDataSetChanged();
                }
            }else {
                mAdapter.addAll(messageModels);
                mAdapter.notifyDataSetChanged();
                mPersonFm2Layout.loadMoreComplete(true);
            }
        }
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    void initAdapter(List<MessageModel> messageModels){
        mAdapter=new MessageAdapter(context,messageModels,R.layout.activity_message_item);
        mPersonMsgLv2.setAdapter(mAdapter);
        // The null layout is made visible again because initView hid it. Once it is set as the
        // empty view, the ListView shows it only while the adapter is empty.
        mPersonMsgNullLayout.setVisibility(View.VISIBLE);
        mPersonMsgLv2.setEmptyView(mPersonMsgNullLayout);
    }

    /**
     * Shares its name with the isRefresh field. It clears the flag, resets paging to page 2, stops
     * the pull indicator, and enables load-more only if the response reported more pages.
     */
    void isRefresh(boolean isLoadMore){
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPersonFm2Layout.refreshComplete();
            mPersonFm2Layout.setLoadMoreEnable(isLoadMore);
        }
    }
    /**
     * Same pattern for load-more: clears the flag and passes isLoadMore to both the completion
     * call and the enable switch.
     */
    void isLoad(boolean isLoadMore){
        if (isLoad) {
            isLoad = false;
            mPersonFm2Layout.loadMoreComplete(isLoadMore);
            mPersonFm2Layout.setLoadMoreEnable(isLoadMore);
        }
    }
}
