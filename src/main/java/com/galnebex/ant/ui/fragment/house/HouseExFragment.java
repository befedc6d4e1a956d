/*
 * Shows a paged grid of listings for one user and type, with pull-to-refresh and load-more. The
 * user comes from the "userId" argument, or the logged-in user when that is empty, and the type
 * comes from "HouseExperts" (default 1). A refresh asks for page 1, and each load-more asks for
 * page loadMoreCount, which starts at 2 and counts up. The flags isRefresh and isLoad record which
 * kind of request is outstanding. returnData and netFailure read these flags to decide whether to
 * replace or append rows and how to settle the frame's refresh and load-more state.
 */
package com.galnebex.ant.ui.fragment.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.HouseExpertsInfoPresenterImpl;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.adapter.HouseExInfoAdapter;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.IHouseExFragmentView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 房产专家
 */
@ContentView(R.layout.fragment_house_ex)
public class HouseExFragment extends BaseFragment implements IHouseExFragmentView {

    @ViewInject(R.id.fragment_house_ex_grid_view)
    private GridViewWithHeaderAndFooter mGridView;

    @ViewInject(R.id.fragment_house_ex_grid_view_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    private String mUserinfoIsid;
    private boolean isRefresh = false ;
    private boolean isLoad = false ;

    @Override
    protected void initTool() {
    }

    HouseExInfoAdapter mAdapter;
    HouseExpertsInfoPresenterImpl mPresenter;
    private int loadMoreCount = 2 ;

    @Override
    protected void initData() {

        // The type is sent to the presenter as a string, e.g. "1".
        type = getArguments().getInt("HouseExperts",1) ;

        userID = getArguments().getString("userId");
        // A missing or empty "userId" argument falls back to the logged-in user's ID.
        if (TextUtils.isEmpty(userID)) userID=userID();

        UserInfoTools userInfoTools = new UserInfoTools(context);
        mUserinfoIsid = userInfoTools.getUserinfoIsid();

        mPresenter = new HouseExpertsInfoPresenterImpl(this, context);


        // Starts a refresh 150 ms after setup, so the first page loads through onRefreshBegin like
        // any pull-to-refresh.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true ;
                mPresenter.getInfoList(userID, type + "", 1);
            }
        });


        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true ;
                // Post-increment: the first load-more asks for page 2 and leaves the counter at 3.
                mPresenter.getInfoList(userID, type + "", loadMoreCount++);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps at positions past the end of the list.
                if (mAdapter.mList.size() > position) {
                    Intent intent = new Intent(context, HouseInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mAdapter.mList.get(position));
                    // Listings with PutType "2" always open with number 3; others pass PutClass
                    // parsed as an int, which throws NumberFormatException if the text is not
                    // numeric.
                    if (mAdapter.mList.get(position).PutType.equals("2")) {
                        bundle.putInt(Constant.HOUSE_INTENT_NUMBER, 3);
                    }else {
                        bundle.putInt(Constant.HOUSE_INTENT_NUMBER,Integer.valueOf(mAdapter.mList.get(position).PutClass));
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void netFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            // After a failed refresh, load-more stays enabled only if more than 9 rows are already
            // shown: 10 rows enable it, 9 do not.
            if (mAdapter == null)
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            else if (ListUtils.getSize(mAdapter.mList)>9) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }
        if (isLoad) {
            isLoad=false;
            // Undoes the post-increment so that the next load-more retries the same page: if page
            // 3 failed, the counter goes from 4 back to 3.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pHouseExInfoFragmentModels) {
        if (isData) {
            // A reply with data that is not a refresh is treated as a load-more page and appended
            // to the existing adapter.
            if (isRefresh) {
                if (mAdapter == null)
                    initAdapter(pHouseExInfoFragmentModels);
                else {
                    mAdapter.mList.clear();
                    mAdapter.mList = pHouseExInfoFragmentModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mAdapter.addAll(pHouseExInfoFragmentModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mAdapter != null) {
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Both helpers are called, but each acts only if its own flag is set; isLoadMore from the
        // presenter decides whether more pages can be requested.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }

    void initAdapter(List<MyReleaseModel> pHouseExInfoFragmentModels) {
        mAdapter = new HouseExInfoAdapter(context, pHouseExInfoFragmentModels, R.layout.fragment_house_ex_item);
        mGridView.setAdapter(mAdapter);
    }

    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            // A fresh first page means the next load-more starts again at page 2.
            loadMoreCount = 2 ;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            // Ends the load-more animation and passes whether more pages exist.
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Set in initData and sent with every page request.
     */
    int type = 1 ;
    String userID="" ;
}
