/*
 * Shows the user's release entries in a pull-to-refresh, page-by-page list driven by
 * MyReleasePresenterImpl, with a single swipe action that deletes a row. Tapping a row opens
 * HouseInfoActivity with the row's model and a number derived from its PutType and PutClass.
 * Requests start in initData's refresh and load-more listeners, and answers come back through
 * returnData or netFailure. Those callbacks use the isRefresh and isLoad flags to replace or
 * append rows and to close the matching indicator. flag records whether the last answer had data
 * so onResume can set MyReleaseActivity's right button, and String events on the default EventBus
 * switch the adapter's edit mode.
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
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.swipe.SwipeMenu;
import com.galnebex.ant.swipe.SwipeMenuCreator;
import com.galnebex.ant.swipe.SwipeMenuItem;
import com.galnebex.ant.swipe.SwipeMenuListView;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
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

@ContentView(R.layout.fragment_save_release)
public class TwoFragment extends BaseFragment implements IFragmentReleaseView{
    @ViewInject(R.id.save_release_list)
    private SwipeMenuListView mListView;

    @ViewInject(R.id.my_release_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    /**
     * Tell the shared callbacks whether a refresh or a load more is pending; set before each
     * request and cleared once it is answered.
     */
    private boolean isRefresh = false, isLoad = false;
    /**
     * Page number for the next load more; page 1 belongs to refresh, so counting begins at 2, goes
     * back one on a failed load and returns to 2 after each refresh.
     */
    private int loadMoreCount = 2;
    //p层
    MyReleasePresenterImpl mMyReleasePresenter;
    //适配器
    MyReleaseAdapter mAdapter;

    /**
     * Whether the last answer had rows; read by onResume and starting true.
     */
    Boolean flag = true;

    @Override
    protected void initTool() {

    }

    @Override
    protected void initData() {
        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);

        // Posting with a delay lets the refresh handler below be registered before autoRefresh
        // triggers onRefreshBegin.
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
                // A refresh always asks for page "1"; the release type comes from the "release"
                // argument, defaulting to 1.
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1) + "", "1");
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Sends the current page, then advances it; netFailure undoes the advance if the
                // request fails.
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1) + "", loadMoreCount++ + "");
            }
        });

        // Only one item is added, so it is index 0 in the click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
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
                // Uses the adapter's list, which exists only after a refresh returned rows.
                MyReleaseModel lMyReleaseModel = mAdapter.mList.get(position);
                switch (index) {
                    case 0:
                        //删除
                        mMyReleasePresenter.deleteHouse(lMyReleaseModel.PutID, 1);
                        // The row leaves the list right away; the presenter's result does not
                        // decide it.
                        mAdapter.remove(position);
                        break;

                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the current list.
                if (mAdapter.mList != null && mAdapter.mList.size() > position) {
                    Intent lIntent = new Intent(context, HouseInfoActivity.class);
                    Bundle lBundle = new Bundle();
                    lBundle.putSerializable("data", mAdapter.mList.get(position));
                    // A PutType of "2" maps to 3; any other row passes PutClass parsed as an
                    // integer, e.g. "1" gives 1, so PutClass must hold an integer string.
                    if (mAdapter.mList.get(position).PutType.equals("2")) {
                        lBundle.putInt(Constant.HOUSE_INTENT_NUMBER, 3);
                    } else {
                        lBundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(mAdapter.mList.get(position).PutClass));
                    }
                    lIntent.putExtras(lBundle);
                    startActivity(lIntent);
                }
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Consuming the long press stops a normal item click from following it.
                mListView.smoothOpenMenu(position);
                return true;
            }
        });
    }

    /**
     * After a failed refresh, load more stays possible only with at least 10 rows already shown,
     * or none when no adapter exists; after a failed load, the page counter is rolled back so the
     * same page is asked for next.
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
     * Rows either seed or replace the list on refresh, or are appended on load more; an empty
     * refresh clears what is shown; isLoadMore then sets whether further pages can be loaded.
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
                    // Empties the old list before mList is pointed at the new one.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {//加载更多数据
                // Load more only runs after the adapter was created, so mAdapter is set here.
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else {//无数据
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
            if (isRefresh && mAdapter != null) {
                mAdapter.mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        // Only the helper whose flag is still set does anything, closing the indicator of the
        // request that just finished.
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
     * Created once, on the first refresh with rows; later refreshes reuse it.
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
            // After a refresh the list holds only page 1, so load more resumes at page 2.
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
     * Scales dp by the display density and drops the fraction, e.g. 90 dp at density 3.0 gives 270
     * px.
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
        // Registered for the whole fragment lifetime and removed again in onDestroy.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }


    //这个方法在主线程中运行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String isEditor) {
        // Events before the first adapter exists are dropped; "完成" enables editing, any other
        // String disables it.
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
        // Restores the right button from the last answer's state; getActivity() must be a
        // MyReleaseActivity.
        if (flag) {
            ((MyReleaseActivity) getActivity()).setRightClickable(true);
        } else {
            ((MyReleaseActivity) getActivity()).setRightClickable(false);
        }
    }
}
