/*
 * Shows goods search results for a keyword passed in the intent, in a pull-to-refresh list whose
 * pages are fetched through MarketPresenter. A refresh resets the page counter to 1 and can start
 * three ways: automatically 150 ms after the view is built, by a pull, or by a new search. A
 * load-more asks for the current counter. The presenter answers through returnData, which fills,
 * replaces or extends mMarketyModels, then completes the pending gesture and advances the page
 * when more data exists. Each new search keyword is also saved at the front of a comma-separated
 * history in preferences.
 */
package com.galnebex.ant.ant2.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.adapter.GoodsSearchAdapter;
import com.galnebex.ant.ant2.bean.GoodBean;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.ant2.presenter2.MarketPresenter;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IMarketView;
import com.galnebex.ant.common.help.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IMarketView {
    /**
     * Preference key under which the search history is kept as one comma-joined string.
     */
    public static final String SEARCH_HISTORY_ANT2 = "search_history_ant2";
    private GoodsSearchAdapter mAdapter;
    public List<GoodBean> mDatas;
    /**
     * Market type sent as the first argument of every loadData call; it falls back to "1" when the
     * intent carries none.
     */
    private String mFlag;
    public String orderType = "";
    public String order = "";
    public String ParentCID = "";
    public String Key = "";
    /**
     * Page number sent with the next request. Each refresh resets it to 1, and isRefresh
     * increments it after a response that reports more data, so the next load-more asks for the
     * following page.
     */
    public int MoreCount = 1;
    /**
     * These flags mark which request is in flight. returnData uses them to decide between
     * appending and replacing, and isRefresh and isLoad use them to complete only the matching
     * gesture.
     */
    Boolean isRefresh = false;
    Boolean isLoad = false;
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
    @InjectView(R.id.person_msg_lv)
    SlideListView mPersonMsgLv;
    @InjectView(R.id.person_fm_layout)
    PtrClassicFrameLayout mPersonFmLayout;
    @InjectView(R.id.person_fm2_layout)
    PtrClassicFrameLayout mPersonFm2Layout;
    @InjectView(R.id.hint_msg_tv1)
    TextView mHintMsgTv1;
    @InjectView(R.id.person_msg_null_layout)
    LinearLayout mPersonMsgNullLayout;
    @InjectView(R.id.person_msg_lv2)
    ListView mPersonMsgLv2;


    /**
     * Backing list of the shown results. returnData replaces it once, on the first successful
     * reply, and afterwards clears or appends to it in place.
     */
    List<MarketModel> mMarketyModels = new ArrayList<>();
    MarketPresenter mMarketPresenter;
    @Override
    protected void initTool(Bundle pArg0) {
        Key = getIntent().getStringExtra("good_name");
        mFlag = getIntent().getStringExtra("home_market");
        if (TextUtils.isEmpty(mFlag)) {
            mFlag = "1";
        }
    }


    @Override
    public void initView() {

        setContentView(R.layout.activity_person_msg);
        ButterKnife.inject(this);

        // This screen uses only the second pull-to-refresh frame and its plain ListView; the first
        // frame and the empty layout start hidden. The title switches from a label to an editable
        // search box with a right-hand search action.
        mPersonFm2Layout.setVisibility(View.VISIBLE);
        mPersonFmLayout.setVisibility(View.GONE);
        mPersonMsgNullLayout.setVisibility(View.GONE);
        mTitleNameTv.setVisibility(View.GONE);
        mTitleNameEt.setVisibility(View.VISIBLE);
        mTitleSearchIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mHintMsgTv1.setText("抱歉,没有你要搜索的" + Key);
        mTitleNameEt.setText(Key);
        // Puts the cursor after the prefilled keyword.
        mTitleNameEt.setSelection(Key.length());

        mMarketPresenter = new MarketPresenter(context, this);
        // The first load is started as an automatic refresh, so it goes through onRefreshBegin
        // below and shows the refresh header.
        mPersonFm2Layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPersonFm2Layout.autoRefresh(true);
            }
        }, 150);
        mPersonFm2Layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                isRefresh = true;
                // Every refresh starts from page 1. For example, after two load-mores MoreCount is
                // 3, and a pull resets it to 1 before the request.
                MoreCount = 1;
                mMarketPresenter.loadData(mFlag + "", orderType, order, ParentCID, Key, MoreCount + "");
            }
        });
        mPersonFm2Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // MoreCount is left unchanged here because isRefresh has already moved it past the
                // last page received.
                mMarketPresenter.loadData(mFlag + "", orderType, order, ParentCID, Key, MoreCount + "");
            }
        });

    }

    @Override
    protected void initData2() {
        super.initData2();


    }

    @Override
    protected void initListener() {
        super.initListener();


    }


    /**
     * The view injector binds the same handler, so clicks from both views arrive here and are told
     * apart by id.
     */
    @OnClick({R.id.title_right_tv, R.id.title_back_iv})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.title_right_tv:
                searchGoods();
                break;
            case R.id.title_back_iv:
                // The trimmed edit text goes back to the search screen under "key".
                Key = mTitleNameEt.getText().toString().trim();
                setResult(RESULT_OK, new Intent().putExtra("key", Key));
                finish();

                break;
        }
    }

    private void searchGoods() {
        // Searches with the trimmed edit text. A blank entry shows a toast and leaves Key, the
        // history and the list unchanged.
        String title = mTitleNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(UIUtils.getContext(),"商品名称不能为空");
            return;
        }

        mHintMsgTv1.setText("抱歉,没有你要搜索的" + title);
        Key = title;
        saveSearchHistory(title);

        // Starting a refresh runs onRefreshBegin, which resets the page to 1 and loads with the
        // new Key. Because isLoad is false, the reply replaces the list.
        mPersonFm2Layout.autoRefresh(true);
    }

    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
        // pPosition indexes mMarketyModels directly; no header views are added to this list. The
        // chosen product's ProID goes to GoodInfoActivity under "id".
        Intent lIntent = new Intent(context, GoodInfoActivity.class);
        lIntent.putExtra("id", mMarketyModels.get(pPosition).ProID);

        startActivity(lIntent);
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {
        // Ends the refresh header when the presenter reports that loading is over.
        mPersonFm2Layout.refreshComplete();//加载完毕时调用刷新完成
    }

    @Override
    public void returnData(Boolean isMore, List<MarketModel> pMarketyModels) {
        // A null list signals a failed request; a toast is shown, any pending load-more is
        // completed and the list is untouched.
        if (pMarketyModels == null) {
            showToast(Constant.FAILURE);
            isLoad(true);
        } else {
            //第一次加载或者筛选条件后显示对应商品
            if (mAdapter == null) {
                // The first non-null reply becomes the backing list itself and the adapter is
                // built over it, even when the request was a load-more.
                mMarketyModels = pMarketyModels;
                initAdapter(mMarketyModels);
            } else {
                //加载更多
                if (isLoad) {
                    // Load-more appends the new page after the rows already shown.
                    mMarketyModels.addAll(pMarketyModels);
                    mAdapter.notifyDataSetChanged();
                } else {
                    //刷新后替换全部数据
                    mMarketyModels.clear();
                    mMarketyModels.addAll(pMarketyModels);
                    mAdapter.notifyDataSetChanged();
                }
            }

            // isRefresh runs first, updating the page counter and the load-more switch before
            // load-more completion. If page 1 returns isMore true, MoreCount becomes 2 and
            // load-more stays enabled; isMore false switches load-more off.
            isRefresh(isMore);
            isLoad(isMore);
        }
    }

    /**
     * Runs once, on the first successful reply. It makes the no-result layout the list's empty
     * view, so that layout appears whenever the result list is empty.
     */
    private void initAdapter(List<MarketModel> marketyModels) {
        mAdapter = new GoodsSearchAdapter(context, marketyModels);

        mPersonMsgLv2.setAdapter(mAdapter);
        mPersonMsgLv2.setOnItemClickListener(this);

        mPersonMsgNullLayout.setVisibility(View.VISIBLE);
        mPersonMsgLv2.setEmptyView(mPersonMsgNullLayout);
    }

    /**
     * Completes a pending refresh, advances MoreCount when the reply has more data, and turns
     * load-more on or off from the same value.
     */
    void isRefresh(boolean pIsLoad) {
        //判断刷新后
        if (isRefresh) {
            isRefresh = false;
            mPersonFm2Layout.refreshComplete();
        }

        //判断是否加载了更多
        if (pIsLoad) {
            MoreCount++;
        }

        //判断是否还有更多的数据
        mPersonFm2Layout.setLoadMoreEnable(pIsLoad);

    }

    /**
     * Completes a pending load-more and clears its flag, so the next reply replaces the list
     * unless another load-more starts first.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPersonFm2Layout.loadMoreComplete(true);
        }
    }

    /**
     * Moves text to the front of the stored history. The stored string is split on commas, the
     * first equal entry is removed, text is inserted at index 0, and every entry is written back
     * followed by a comma. For example, stored "a,b," with text "b" gives ["a","b"], then
     * ["b","a"], and is saved as "b,a,".
     */
    protected void saveSearchHistory(String text) {
        if (text.length() < 1) return;
        String[] tmpHistory = PreferencesUtils.getString(context, SEARCH_HISTORY_ANT2, "").split(",");
        //将数组转变为list
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
        if(history.size()>0){
            for (int i=0;i<history.size();i++){
                if(text.equals(history.get(i))){
                    history.remove(i);
                    break;
                }

            }

            history.add(0,text);

        }

        if (history.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0 ; i < history.size();i++) {
                builder.append(history.get(i)+",");
            }
            PreferencesUtils.putString(context, SEARCH_HISTORY_ANT2, builder.toString());
        } else {
            PreferencesUtils.putString(context, SEARCH_HISTORY_ANT2, text + ",");
        }
    }

    /**
     * Cart, dialog, goods-type and screen callbacks are left empty; this screen reacts only to
     * hideLoad and returnData.
     */
    @Override
    public void returnAddCart(String data) {
    }

    @Override
    public void returnCartList(List<CartModel> lCartModels) {
    }

    @Override
    public void returnCartListUpdate(String result) {
    }

    @Override
    public void showDialog() {
    }

    @Override
    public void hideDialog() {
    }

    @Override
    public void returnClearCart(String result) {
    }

    @Override
    public void returnGoodsType(List<ScreenModel> lScreenModels) {
    }

    @Override
    public void returnCartList2(List<CartModel> mCartModels) {
    }

    @Override
    public void returnScreen3(List<MarketModel> oMarketModels) {
    }

    @Override
    public void returnGoodsType1(List<ScreenModel> screenModels) {
    }

}
