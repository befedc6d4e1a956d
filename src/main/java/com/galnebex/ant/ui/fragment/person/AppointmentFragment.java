/*
 * Shows the user's appointments in a pull-to-refresh list that loads further pages on load-more,
 * and picks an expert list or a common-user list from the stored user flag. A refresh or load-more
 * sets isRefresh or isLoad and asks AppointmentPresenterImpl for a page, passing this fragment as
 * the view. The IAppointmentView callbacks below fill or extend the matching adapter. They then
 * end whichever request is pending, either through isRefresh/isLoad or through the failure
 * handlers. loadMoreCount holds the next page number.
 */
package com.galnebex.ant.ui.fragment.person;

import android.widget.ListView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.CommonAppointmentModel;
import com.galnebex.ant.model.ExpertsAppointmentModel;
import com.galnebex.ant.presenter.AppointmentPresenterImpl;
import com.galnebex.ant.ui.adapter.CommonAppointmentAdapter;
import com.galnebex.ant.ui.adapter.ExpertsAppointmentAdapter;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.IAppointmentView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的预约
 */
@ContentView(R.layout.fragment_appointment)
public class AppointmentFragment extends BaseFragment implements IAppointmentView {

    @ViewInject(R.id.appointment_list)
    private ListView mListView;
    @ViewInject(R.id.appointment_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    AppointmentPresenterImpl mAppointmentPresenter;

    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page for load-more; page 1 always comes from a refresh, so after a refresh the first
     * load-more asks for page 2, then 3, and so on.
     */
    private int loadMoreCount = 2;

    @Override
    protected void initTool() {

    }

    @Override
    protected void initData() {

        mAppointmentPresenter = new AppointmentPresenterImpl(context, this);

        // Starts the first load without a user pull; the handler set just below is already
        // registered by the time this posted runnable runs.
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
                // A stored flag of "1" selects the expert list and any other value the common
                // list; refresh always requests page 1, and the "not" argument (default 1) is sent
                // as a string.
                if (new UserInfoTools(context).getUserinfoIsid().equals("1")) {
                    // 专家
                    mAppointmentPresenter.expertsAppointment(userID(), 1, getArguments().getInt("not", 1) + "");
                } else {
                    // 普通用户
                    mAppointmentPresenter.commonAppointment(userID(), 1, getArguments().getInt("not", 1) + "");
                }
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Sends the current loadMoreCount and then advances it, so a failed request must
                // step it back (see netFailure and expertsFailure) or a page would be skipped.
                if (new UserInfoTools(context).getUserinfoIsid().equals("1")) {
                    // 专家
                    mAppointmentPresenter.expertsAppointment(userID(), loadMoreCount++, getArguments().getInt("not", 1) + "");
                } else {
                    // 普通用户
                    mAppointmentPresenter.commonAppointment(userID(), loadMoreCount++, getArguments().getInt("not", 1) + "");
                }
            }
        });
    }

    @Override
    public void netFailure() {

        // A failed refresh keeps the rows already shown; load-more stays on only when the list
        // holds 10 or more rows, so 12 rows re-enable it while 5 rows or no adapter disable it.
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mCommonAppointmentAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else if (ListUtils.getSize(mCommonAppointmentAdapter.mList) > 9) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }

        if (isLoad) {
            isLoad = false;
            // Undoes the increment made in loadMore so a retry asks for the same page: a failed
            // first load-more after a refresh moves the counter from 3 back to 2.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    /**
     * Same recovery as netFailure, but the row count is read from the expert adapter.
     */
    @Override
    public void expertsFailure() {
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mExpertsAppointmentAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else if (ListUtils.getSize(mExpertsAppointmentAdapter.mList) > 9) {
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }

        if (isLoad) {
            isLoad = false;
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }

    }

    CommonAppointmentAdapter mCommonAppointmentAdapter;

    @Override
    public void commonData(boolean isData, boolean isLoadMore, List<CommonAppointmentModel> pCommonAppointmentModels) {
        // When isData is false, a refresh empties the list and a load-more leaves it unchanged;
        // the pending refresh or load-more still completes below.
        if (isData) {
            if (isRefresh) {
                if (mCommonAppointmentAdapter == null) {
                    initAdapter(pCommonAppointmentModels);
                } else {
                    // Reuses the adapter by emptying its old list and pointing it at the new page,
                    // so a refresh shows only page 1.
                    mCommonAppointmentAdapter.mList.clear();
                    mCommonAppointmentAdapter.mList = pCommonAppointmentModels;
                    mCommonAppointmentAdapter.notifyDataSetChanged();
                }
            } else {
                // This append branch relies on an earlier refresh having created the adapter.
                mCommonAppointmentAdapter.addAll(pCommonAppointmentModels);
                mCommonAppointmentAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mCommonAppointmentAdapter != null) {
            mCommonAppointmentAdapter.mList.clear();
            mCommonAppointmentAdapter.notifyDataSetChanged();
        }

        // 是否需要刷新
        isRefresh(isLoadMore);
        // 是否需要加载
        isLoad(isLoadMore);
    }

    ExpertsAppointmentAdapter mExpertsAppointmentAdapter;

    @Override
    public void expertsData(boolean isData, boolean isLoadMore, List<ExpertsAppointmentModel> pExpertsAppointmentModels) {
        // Mirrors commonData for the expert list and its adapter.
        if (isData) {
            if (isRefresh) {
                if (mExpertsAppointmentAdapter == null) {
                    initAdapterTwo(pExpertsAppointmentModels);
                } else {
                    mExpertsAppointmentAdapter.mList.clear();
                    mExpertsAppointmentAdapter.mList = pExpertsAppointmentModels;
                    mExpertsAppointmentAdapter.notifyDataSetChanged();
                }
            } else {
                mExpertsAppointmentAdapter.addAll(pExpertsAppointmentModels);
                mExpertsAppointmentAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else if (isRefresh && mExpertsAppointmentAdapter != null) {
            mExpertsAppointmentAdapter.mList.clear();
            mExpertsAppointmentAdapter.notifyDataSetChanged();
        }
        // 是否需要刷新
        isRefresh(isLoadMore);
        // 是否需要加载
        isLoad(isLoadMore);
    }

    @Override
    public void showLoad() {
        showLoadingDialog("", "接受预约中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    /**
     * Runs only on the first refresh that returns data; later refreshes replace the list inside
     * this adapter.
     */
    void initAdapter(List<CommonAppointmentModel> pCommonAppointmentModels) {
        mCommonAppointmentAdapter = new CommonAppointmentAdapter(context, pCommonAppointmentModels, R.layout.fragment_common_appointment_item);
        mListView.setAdapter(mCommonAppointmentAdapter);
    }

    void initAdapterTwo(List<ExpertsAppointmentModel> pExpertsAppointmentModels) {
        mExpertsAppointmentAdapter = new ExpertsAppointmentAdapter(context, pExpertsAppointmentModels, R.layout.fragment_experts_appointment_item);
        // Accepting sends the booking ID to the presenter and drops the row at once, without
        // waiting for the request's outcome.
        mExpertsAppointmentAdapter.setAcceptAppointmentListener(new ExpertsAppointmentAdapter.AcceptAppointmentListener() {
            @Override
            public void acceptAppointment(ExpertsAppointmentModel item, int position) {
                mAppointmentPresenter.acceptAppointment(userID(), item.BookID);
                // 删除
                mExpertsAppointmentAdapter.remove(position);
            }
        });
        mListView.setAdapter(mExpertsAppointmentAdapter);
    }

    /**
     * Does nothing unless a refresh is pending, which lets each data callback call it
     * unconditionally. Otherwise it ends the refresh, restarts paging at 2 and lets isLoadMore
     * decide whether load-more is offered.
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
     * Does nothing unless a load-more is pending; otherwise it ends it and enables further loading
     * only when isLoadMore says more pages remain.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
