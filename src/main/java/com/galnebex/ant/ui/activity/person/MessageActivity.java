/*
 * Shows the current user's messages in a pull-to-refresh list that loads further pages on demand,
 * using the same request and callback scheme as the other paged lists. A pull, or the automatic
 * refresh scheduled 150 ms after setup, asks MyReleasePresenterImpl.getMessage for page "1";
 * load-more asks for the next page number. The presenter answers through returnData or netFailure,
 * and the isRefresh and isLoad flags decide whether the rows are replaced or appended and which
 * indicator to finish.
 */
package com.galnebex.ant.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.adapter.MessageAdapter;
import com.galnebex.ant.view.IMessageView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseFragmentActivity implements IMessageView {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.message_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @ViewInject(R.id.message_list)
    private ListView mListView;

    /**
     * Stays null until the first refresh that returns data.
     */
    MessageAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;

    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page to request; reset to 2 after every answered refresh and stepped back by netFailure
     * when a load-more fails.
     */
    private int loadMoreCount = 2;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText("消息中心");

        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);

        mPtrClassicFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // A refresh always asks for the first page.
                mMyReleasePresenter.getMessage(userID(), "1","1");
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Sends the current page number and then advances the counter for the next
                // load-more.
                mMyReleasePresenter.getMessage(userID(), loadMoreCount++ + "","1");
            }
        });
    }

    @Event(R.id.title_back)
    private void backClick(View pView){
        finish();
    }

    /**
     * After a failed refresh, load-more stays enabled only if more than 9 messages are already
     * shown. After a failed load-more, the page counter is stepped back so the same page is asked
     * for again.
     */
    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else {
                if (ListUtils.getSize(mAdapter.mList) > 9) {
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    mPtrClassicFrameLayout.setLoadMoreEnable(false);
                }
            }
        }
        if (isLoad) {
            isLoad = false;
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MessageModel> pMessageModels) {
        // When isData is false a refresh empties the list and a load-more leaves it as it is; the
        // refresh or load state below is still finished.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pMessageModels);
                } else {
                    mAdapter.mList.clear();
                    // On refresh the adapter's list is replaced by the newly returned list.
                    mAdapter.mList = pMessageModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // On a load-more the new messages are appended after the existing ones.
                mAdapter.addAll(pMessageModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mAdapter != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    /**
     * Creates the adapter with the message row layout on the first refresh that returns data.
     */
    void initAdapter(List<MessageModel> pMessageModels){
        mAdapter = new MessageAdapter(context,pMessageModels, R.layout.activity_message_item);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Finishes a pending refresh: resets the page counter to 2, stops the pull animation and
     * enables load-more according to pIsLoad.
     */
    void isRefresh(boolean pIsLoad){
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Finishes a pending load-more and enables or disables further loading according to pIsLoad.
     */
    void isLoad(boolean pIsLoad){
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
