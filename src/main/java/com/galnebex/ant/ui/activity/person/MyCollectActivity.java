/*
 * Lists the user's saved items, paged through MyReleasePresenterImpl.getCollect. Refresh requests
 * page "1" and load-more requests the page in loadMoreCount. The presenter then calls returnData
 * or netFailure. Those callbacks check the isRefresh and isLoad flags to replace or extend the
 * adapter's rows and to stop the frame layout's refresh or load-more indicator. A tapped row is
 * looked up in the adapter's list and sent to HouseInfoActivity along with a number derived from
 * the item.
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
public class MyCollectActivity extends BaseFragmentActivity implements IFragmentReleaseView {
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
     * These flags remember which request type is waiting, because refresh and load-more share the
     * same callbacks. Each is set in its listener and cleared when its request ends.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Holds the next page number for load-more. Refresh always fetches page 1, so this begins at 2
     * and goes back to 2 whenever a refresh completes.
     */
    private int loadMoreCount = 2;

    MyReleaseAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;

    @Override
    protected void initView() {
        title.setText("我的收藏");

        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);
        // Posting autoRefresh with a 150 ms delay starts the first fetch through the same
        // onRefreshBegin handler that a pull uses.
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
                mMyReleasePresenter.getCollect(userID(), "1");
            }
        });
        mPtrClassicFrameLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void loadMore() {
                        isLoad = true;
                        // This passes the page number and then increments it, so successive
                        // load-mores send "2", "3", "4". On failure netFailure decrements it
                        // again, so the page is retried.
                        mMyReleasePresenter.getCollect(userID(), loadMoreCount++ + "");
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseInfoActivity.class);
                Bundle bundle = new Bundle();

                // The row position is used to index mAdapter.mList, which holds the items on
                // screen. The item is serialized into the extras under "data".
                bundle.putSerializable("data", mAdapter.mList.get(position));
                // When PutType equals "2" the number is 3. Otherwise PutClass is parsed with
                // Integer.valueOf, so "3" gives 3. This throws if PutType is null or PutClass is
                // not a decimal integer.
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

            // After a failed refresh the old rows remain. Load-more is enabled only when there are
            // at least ten rows, so ten rows enable it and nine rows or no adapter disable it.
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
            // This cancels the advance made in loadMore. If "2" was requested, the counter drops
            // from 3 back to 2.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {
        // If data came back during a refresh, the adapter is created or its list replaced, and
        // otherwise the page is appended. A refresh with no data empties the rows already shown.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pMyReleaseModels);
                } else {
                    // The old list is emptied before the adapter's mList is pointed at the
                    // received list.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();

                // loadMoreComplete is called again just below inside isLoad(), with isLoadMore as
                // the argument.
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mAdapter != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }

        // Both helpers are called for every result, but each does something only if its flag is
        // still set. isLoadMore decides whether the user can page further.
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
        // This is created only on the first refresh that returns data. Later refreshes swap
        // mAdapter.mList instead of building a new adapter.
        mAdapter = new MyReleaseAdapter(context, pMyReleaseModels, R.layout.activity_my_release_item);
        mListView.setAdapter(mAdapter);
    }

    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            // Once a refresh is done, the next load-more asks for page 2 again.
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
