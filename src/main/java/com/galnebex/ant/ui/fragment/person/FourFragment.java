/*
 * Lists the user's releases with pull-to-refresh and page-by-page load-more, and gives each row a
 * swipe-out delete item. A refresh or load-more sets isRefresh or isLoad and asks
 * MyReleasePresenterImpl for a page filtered by the "release" argument. returnData fills or
 * extends the adapter and then ends the pending request, while netFailure ends it without data.
 * The host must be MyReleaseActivity; its right-hand control is made clickable only while the last
 * response had data, both on each response and on resume. Strings posted on EventBus switch the
 * adapter's editor mode.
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
 * 我的发布
 */
@ContentView(R.layout.fragment_save_release)
public class FourFragment extends BaseFragment implements IFragmentReleaseView{

    @ViewInject(R.id.save_release_list)
    private SwipeMenuListView mListView;
    @ViewInject(R.id.my_release_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    MyReleasePresenterImpl mMyReleasePresenter;

    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page number for load-more; it is reset to 2 after each finished refresh and stepped
     * back after a failed load.
     */
    private int loadMoreCount = 2;

    @Override
    protected void initTool() {

    }

    @Override
    protected void initData() {

        mMyReleasePresenter = new MyReleasePresenterImpl(context,this);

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
                // Refresh always requests page 1; the "release" argument defaults to 1, and both
                // values are sent as strings.
                mMyReleasePresenter.getRelease(userID(),getArguments().getInt("release", 1)+"",1+"");
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // The post-increment sends the current page and keeps the next one, for example
                // sending 2 and keeping 3.
                mMyReleasePresenter.getRelease(userID(),getArguments().getInt("release", 1)+"",loadMoreCount++ +"");

            }
        });

        // 设置侧滑出来的菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                // The creator adds a single item, so it sits at menu index 0, the only case the
                // click listener handles.
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The model is read before the row is removed, because remove(position) would
                // shift later rows into this position.
                final MyReleaseModel lMyReleaseModel = mAdapter.mList.get(position);
                // Index 0 is delete: the server delete is requested with the model's PutID, and
                // the row is dropped locally right away without waiting for the result.
                switch (index) {
                    case 0:
                        // 删除
                        mMyReleasePresenter.deleteHouse(lMyReleaseModel.PutID, 3);
                        // 删除本地数据
                        mAdapter.remove(position);
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list are ignored; a valid row opens
                // SaleHouseActivity with its model passed as a Serializable under "data".
                if( mAdapter.mList != null && mAdapter.mList.size() > position) {
                    Intent intent = new Intent(context, SaleHouseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",mAdapter.mList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press opens the same swipe menu as a swipe, and returning true consumes
                // the press so no ordinary click follows.
                mListView.smoothOpenMenu(position);
                return true;
            }
        });
    }

    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            // A failed refresh keeps the existing rows and leaves load-more on only when 10 or
            // more rows are shown; with 9 or fewer rows, or no adapter yet, it is turned off.
            if (mAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else if (ListUtils.getSize(mAdapter.mList) > 9) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }

        if (isLoad) {
            isLoad = false;
            // Reverses the loadMore increment so the next attempt asks for the same page again.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    MyReleaseAdapter mAdapter;
    /**
     * Records whether the last response had data; it starts true so the host's right control is
     * clickable on the first resume, before any response.
     */
    Boolean flag = true;
    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {

        flag = isData;

        // Each response also sets the host's right control clickable exactly when data came back;
        // the cast assumes the host is MyReleaseActivity.
        if (isData){
            ((MyReleaseActivity) getActivity()).setRightClickable(true);
            if (isRefresh){
                if(mAdapter == null){
                    initAdapter(pMyReleaseModels);
                }else{
                    // Reuses the adapter by emptying its list and pointing it at the new page, so
                    // a refresh shows only page 1.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // This load-more branch relies on a previous refresh having created mAdapter.
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        }else {
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
            if (isRefresh && mAdapter != null) {
                mAdapter.mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // 是否需要刷新
        isRefresh(isLoadMore);
        // 是否需要加载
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
     * Runs on the first refresh that returns data; the editor callback opens the row's swipe menu,
     * the same action as a long press.
     */
    void initAdapter(List<MyReleaseModel> pMyReleaseModels){
        mAdapter = new MyReleaseAdapter(context,pMyReleaseModels,R.layout.activity_my_release_item);
        mAdapter.setEditorListener(new MyReleaseAdapter.EditorListener() {
            @Override
            public void editor(int position) {
                mListView.smoothOpenMenu(position);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    /**
     * Does nothing unless a refresh is pending; otherwise it ends the refresh, restarts paging at
     * 2 and lets isLoadMore decide whether load-more is offered.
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
     * Does nothing unless a load-more is pending; otherwise it ends it and enables further loading
     * only if isLoadMore says more pages remain.
     */
    void isLoad(boolean pIsLoad){
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Scales dp by the display density and truncates to int: 90 dp gives 180 px at density 2.0 and
     * 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( String isEditor) {
        // Any String posted on the bus arrives here. Events that come before the first adapter
        // exists are dropped, "完成" turns editor mode on, and any other string turns it off.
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
        // Restores the host's right control from the last response each time the fragment resumes.
        if (flag){
            ((MyReleaseActivity) getActivity()).setRightClickable(true);
        }else {
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
        }
    }
}
