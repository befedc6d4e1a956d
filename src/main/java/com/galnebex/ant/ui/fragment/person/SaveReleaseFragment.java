/*
 * Shows the user's saved release entries in a pull-to-refresh list that loads page by page through
 * MyReleasePresenterImpl. Each row has a two-button swipe menu to publish or delete it, and
 * tapping a row opens SaleHouseActivity with that row's model. initData wires the presenter, the
 * refresh handler, the load-more listener and the menu. The presenter answers through returnData
 * or netFailure, which read the isRefresh and isLoad flags to decide whether to replace or append
 * rows, and then close the active indicator. flag keeps whether the last answer had data, and
 * onResume applies it to MyReleaseActivity's right button again; String events on the default
 * EventBus switch the adapter's edit mode.
 */
package com.galnebex.ant.ui.fragment.person;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.swipe.SwipeMenu;
import com.galnebex.ant.swipe.SwipeMenuCreator;
import com.galnebex.ant.swipe.SwipeMenuItem;
import com.galnebex.ant.swipe.SwipeMenuListView;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.IFragmentReleaseView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 草稿
 */
@ContentView(R.layout.fragment_save_release)
public class SaveReleaseFragment extends BaseFragment implements IFragmentReleaseView {

    @ViewInject(R.id.save_release_list)
    private SwipeMenuListView mListView;

    @ViewInject(R.id.my_release_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Mark which request is in flight so the shared callbacks know whether to replace or append
     * rows; each is set just before the presenter call and cleared once its answer or failure is
     * handled.
     */
    private boolean isRefresh = false, isLoad = false;
    /**
     * Next page to ask for on load more: refresh always fetches page 1, so this starts at 2.
     * Example: refresh requests "1", the first load more sends "2" and leaves 3, and a failed load
     * steps back to 2 so the same page is asked again.
     */
    private int loadMoreCount = 2;
    //p层
    MyReleasePresenterImpl mMyReleasePresenter;
    //适配器
    MyReleaseAdapter mAdapter;

    /**
     * Whether the last returnData call had rows; starts true and is read in onResume.
     */
    Boolean flag = true;

    @Override
    protected void initTool() {

    }

    @Override
    protected void initData() {
        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);

        // The 150 ms delay means the refresh handler set just below is already registered when
        // autoRefresh fires and calls onRefreshBegin.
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
                // Always requests page "1" for the release type held in the "release" argument (1
                // when absent), passed as strings; getArguments() must be non-null.
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1) + "", "1");
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // The post-increment sends the current page and then advances the counter for the
                // following load.
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1) + "", loadMoreCount++ + "");
            }
        });

        // Items are added in order, so the publish item is index 0 and the delete item is index 1,
        // matching the switch in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        context);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(
                        0xC9, 0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("发布");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);

                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the adapter's list, so this listener relies on mAdapter having
                // been built by a successful refresh.
                MyReleaseModel lMyReleaseModel = mAdapter.mList.get(position);
                switch (index) {
                    case 0:
                        //发布
                        mMyReleasePresenter.releaseHouse(lMyReleaseModel.PutID);
                        // The row is removed locally at once, without waiting for the presenter's
                        // result.
                        mAdapter.remove(position);
                        break;
                    case 1:
                        //删除
                        mMyReleasePresenter.deleteHouse(lMyReleaseModel.PutID, 0);
                        mAdapter.remove(position);
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps whose position lies past the end of the list, for example after rows
                // were removed.
                if (mAdapter.mList != null && mAdapter.mList.size() > position) {
                    Intent lIntent = new Intent(context, SaleHouseActivity.class);
                    Bundle lBundle = new Bundle();
                    lBundle.putSerializable("data", mAdapter.mList.get(position));
                    lIntent.putExtras(lBundle);
                    startActivity(lIntent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the row's click listener is not fired
                // as well.
                mListView.smoothOpenMenu(position);
                return true;
            }
        });

    }

    /**
     * On a failed refresh, load more is turned on only when the current list holds more than 9
     * rows (10 enables it, 9 does not), and stays off if no adapter exists yet. On a failed load,
     * loadMoreCount is decremented to undo the increment made in loadMore.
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

    /**
     * isData tells whether rows came back; isLoadMore tells whether more pages may follow and
     * decides below whether load more stays enabled.
     */
    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {
        this.flag = isData;
        if (isData) {
            ((MyReleaseActivity) getActivity()).setRightClickable(true);
            if (isRefresh) {
                if (mAdapter == null) {
                    //初始化适配器
                    initAdapter(pMyReleaseModels);
                } else {//刷新数据
                    // The old list is emptied first and mList then points at the list just
                    // returned.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {//加载更多数据
                // Only reached on load more, when the adapter already exists from an earlier
                // refresh; isLoad below calls loadMoreComplete again with isLoadMore.
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else {//无数据
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
            if (isRefresh && mAdapter != null && mAdapter.mList != null) {
                mAdapter.mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // Each helper acts only when its own flag is set, so only the one matching the finished
        // request does anything.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    @Override
    public void returnDataTwo(boolean isData, boolean isLoadMore, List<HouseExpertsModel> pHouseExpertsModels) {

    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    /**
     * Builds the adapter on the first refresh that returns rows; its editor callback opens the
     * swipe menu for the given row.
     */
    void initAdapter(List<MyReleaseModel> pMyReleaseModels) {
        mAdapter = new MyReleaseAdapter(context, pMyReleaseModels, R.layout.activity_my_release_item);
        mAdapter.setEditorListener(new MyReleaseAdapter.EditorListener() {
            @Override
            public void editor(int position) {
                mListView.smoothOpenMenu(position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            // The list now holds only page 1, so the next load more starts at page 2 again.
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

    /**
     * Converts dp to pixels with the screen density and truncates the result, e.g. 90 dp at
     * density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps the subscriber active for the
        // whole fragment lifetime.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }


    //这个方法在主线程中运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String isEditor) {
        // Any String posted on the default bus arrives here: "完成" turns edit mode on and any other
        // text turns it off; events before the adapter exists are ignored.
        if (mAdapter == null) return;
        if (isEditor.equals("完成")) {
            mAdapter.setEditor(true);
        } else {
            mAdapter.setEditor(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the last known data state to the host's right button again; the cast requires
        // the host to be MyReleaseActivity.
        if (flag) {
            ((MyReleaseActivity) getActivity()).setRightClickable(true);
        } else {
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
        }
    }
}
