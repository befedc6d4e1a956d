/*
 * Lists the current user's releases of one kind, chosen by the "release" argument (default 1),
 * with pull-to-refresh and paged load-more. The refresh and load-more callbacks set isRefresh or
 * isLoad and ask MyReleasePresenterImpl for a page. The presenter answers through returnData or
 * netFailure, which read those flags to decide whether to replace or append rows and which spinner
 * to stop. The flag field keeps the last "has data" answer so onResume can restore the host
 * activity's right-hand button. A String posted on EventBus toggles the adapter's editing mode, so
 * the register in initTool must be paired with the unregister in onDestroy.
 */
package com.galnebex.ant.ui.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.IFragmentReleaseView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_release)
public class MyReleaseFragment extends BaseFragment implements IFragmentReleaseView {
    @ViewInject(R.id.my_release_list)
    private ListView mListView;
    @ViewInject(R.id.my_release_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * isRefresh and isLoad record which kind of request is in flight; the response handlers act
     * only on the flag that is set, and clear it.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page number to request on load-more. Page 1 always comes from refresh, so a successful
     * refresh resets this to 2.
     */
    private int loadMoreCount = 2;
    MyReleaseAdapter mAdapter;
    MyReleasePresenterImpl mMyReleasePresenter;
    /**
     * Last isData value from returnData. It starts true, so the right button is enabled before any
     * answer arrives.
     */
    Boolean flag=true;
    @Override
    protected void initTool() {
        EventBusUtil.register(this);
    }

    @Override
    protected void initData() {
        mMyReleasePresenter = new MyReleasePresenterImpl(context, this);
        // Starts the first refresh after 150 ms, which triggers onRefreshBegin below and so the
        // first request for page 1.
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
                // Refresh always asks for page "1"; the release type and the page number are
                // passed to the presenter as strings.
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1)+"", "1");
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // The post-increment sends the current value and then advances it: the first
                // load-more asks for "2", the next for "3".
                mMyReleasePresenter.getRelease(userID(), getArguments().getInt("release", 1)+"", loadMoreCount++ + "");
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 4 opens the sale editor, type 3 opens nothing, and every other type opens
                // the house detail page.
                if(getArguments().getInt("release",1)==4){
                    Intent intent = new Intent(context, SaleHouseActivity.class);//代表的是 Activity 的意图
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",mAdapter.mList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(getArguments().getInt("release",1)!=3){
                    Intent intent = new Intent(context, HouseInfoActivity.class);//代表的是 Activity 的意图
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",mAdapter.mList.get(position));
                    // PutType "2" forces detail mode 3. Otherwise PutClass is parsed as the mode,
                    // and Integer.valueOf throws NumberFormatException when it is not a decimal
                    // integer.
                    if(mAdapter.mList.get(position).PutType.equals("2")){
                        bundle.putInt(Constant.HOUSE_INTENT_NUMBER,3);
                    }else{
                        bundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(mAdapter.mList.get(position).PutClass));
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);//开启一个 activity
                }
            }
        });
    }

    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            // After a failed refresh, load-more stays on only if the adapter already holds at
            // least 10 rows: 10 rows enable it, 9 do not.
            if(mAdapter==null){
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }else{
                if(ListUtils.getSize(mAdapter.mList)>9){
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                }else{
                    mPtrClassicFrameLayout.setLoadMoreEnable(false);
                }
            }
        }
        if (isLoad) {
            isLoad = false;
            // Steps the counter back so the next load-more asks for the page that just failed;
            // after a failed request for 3, the next request is again 3.
            --loadMoreCount;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnData(boolean isData,boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {
        flag = isData;
        if (isData) {
            ((MyReleaseActivity)getActivity()).setRightClickable(true);
            // On refresh, the first answer creates the adapter and later answers swap in the new
            // list. Otherwise the rows are a load-more page and are appended to the existing
            // adapter.
            if (isRefresh) {
                if (mAdapter == null) {
                 initAdapter(pMyReleaseModels);
                } else {
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        }else {
            ((MyReleaseActivity)getActivity()).setRightClickable(false);
            // An empty refresh result clears the rows already shown, so stale items do not stay on
            // screen.
            if (isRefresh && mAdapter != null) {
                mAdapter.mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        // Each finisher acts only when its own flag is set. isLoadMore tells whether more pages
        // remain, and so whether load-more stays enabled.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    @Override
    public void returnDataTwo(boolean isData, boolean isLoadMore, List<HouseExpertsModel> pHouseExpertsModels) {

    }
    void initAdapter(List<MyReleaseModel> pMyReleaseModels) {
        mAdapter = new MyReleaseAdapter(context, pMyReleaseModels, R.layout.activity_my_release_item);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Finishes a pending refresh and resets paging so the next load-more asks for page 2.
     */
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Finishes a pending load-more; passing false turns load-more off.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the button state from the last answer each time the page comes back into
        // view. The host must be a MyReleaseActivity, or the cast throws ClassCastException.
        if(flag){
            ((MyReleaseActivity)getActivity()).setRightClickable(true);
        }else {
            ((MyReleaseActivity)getActivity()).setRightClickable(false);
        }
    }

    /**
     * Receives every String posted on the bus, on the main thread. The text "完成" turns editing
     * mode on and any other string turns it off. Events that arrive before the first adapter is
     * built are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String isEditor){
        if (mAdapter == null) return;
        if(isEditor.equals("完成")){
            mAdapter.setEditor(true);
        }else{
            mAdapter.setEditor(false);
        }
    }
@Override
public void onDestroy() {
    EventBusUtil.unregister(this);
    super.onDestroy();
}
}
