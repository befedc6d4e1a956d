/*
 * Shows the user's agent entries as a paged list backed by MyReleasePresenterImpl.getAgent.
 * Pull-to-refresh always requests page "1", and load-more requests the page held in loadMoreCount.
 * The presenter answers with returnData on success or netFailure on error. Both callbacks use the
 * isRefresh and isLoad flags to decide whether to replace or append rows, then tell the frame
 * layout that the request has finished. Tapping a row opens HouseInfoActivity with the chosen item
 * and a number taken from its fields.
 */
package com.galnebex.ant.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.view.IFragmentReleaseView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_collect)
public class MyAgentActivity extends BaseFragmentActivity implements IFragmentReleaseView {
    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @ViewInject(R.id.my_collect_list)
    private ListView mListView;
    @ViewInject(R.id.my_collect_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.title_name)
    private TextView title;

    /**
     * These flags mark which kind of request is in flight so the shared callbacks can tell a
     * refresh from a page append. They are cleared in netFailure, isRefresh() and isLoad().
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Holds the next page number to request. Page 1 always comes from refresh, so paging starts at
     * 2, and every finished refresh resets it to 2.
     */
    private int loadMoreCount = 2;

    MyReleaseAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;

    @Override
    protected void initView() {
        title.setText("我的代理");

        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);
        // autoRefresh(true) runs the first load through the same pull-to-refresh handler as a
        // manual pull. It is posted to start 150 ms later.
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
                mMyReleasePresenter.getAgent(userID(), "1");
            }
        });
        mPtrClassicFrameLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void loadMore() {
                        isLoad = true;
                        // The post-increment sends the current value and then advances it. The
                        // first load-more sends "2", the next sends "3". If a request fails,
                        // netFailure steps the counter back so the same page is asked for again.
                        mMyReleasePresenter.getAgent(userID(), loadMoreCount++ + "");
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseInfoActivity.class);
                Bundle bundle = new Bundle();

                // The click position indexes mAdapter.mList directly, and that list is what the
                // adapter shows. The whole item is stored in the extras under "data".
                bundle.putSerializable("data", mAdapter.mList.get(position));
                // Items with PutType "2" get number 3. All other items use PutClass parsed as an
                // int, so "1" yields 1. PutType must be non-null, and PutClass must be a decimal
                // integer string, or Integer.valueOf throws NumberFormatException.
                if (mAdapter.mList.get(position).PutType.equals("2")) {
                    bundle.putInt(Constant.HOUSE_INTENT_NUMBER, 3);
                } else {
                    bundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(mAdapter.mList.get(position).PutClass));
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Event({R.id.basetitle_back_iv})
    private void backClick(View pView) {
        finish();
    }

    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();

            // A failed refresh leaves the old rows in place. Load-more stays enabled only if there
            // are more than nine rows: ten rows keep it on, while nine rows or no adapter turn it
            // off.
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
            // This undoes the increment made in loadMore. After page "2" was requested the counter
            // is 3, and it goes back to 2 so the retry fetches the same page.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {
        // On a refresh with data, the first result creates the adapter and later results replace
        // its list. Any other result with data is appended as the next page. A refresh that
        // returns no data clears the existing rows.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pMyReleaseModels);
                } else {
                    // The old list object is emptied first, and then the adapter is pointed at the
                    // new list.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();

                // The isLoad() call below calls loadMoreComplete again, this time passing
                // isLoadMore.
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mAdapter != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // Both helpers run after every result, but each acts only if its own flag is set.
        // isLoadMore decides whether further paging stays enabled.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    @Override
    public void returnDataTwo(boolean isData, boolean isLoadMore, List<HouseExpertsModel> pHouseExpertsModels) {

    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    void initAdapter(List<MyReleaseModel> pMyReleaseModels) {
        // The adapter is built only once. Later refreshes replace mAdapter.mList rather than
        // creating a new adapter.
        mAdapter = new MyReleaseAdapter(context, pMyReleaseModels, R.layout.activity_my_release_item);
        mListView.setAdapter(mAdapter);
    }

    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            // The refresh has finished, so the next load-more starts again from page 2.
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
