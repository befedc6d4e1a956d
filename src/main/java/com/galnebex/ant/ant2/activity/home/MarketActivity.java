/*
 * Shows a paged product list for one of three market kinds, picked by the int extra "home_market",
 * and keeps a running cart total and item badge. Pull-to-refresh and load-more both call
 * MarketPresenter.loadData with the current orderType, order, ParentCID, Key and page number
 * MoreCount. Results come back through the IMarketView callbacks, chiefly returnData. Cart changes
 * are split into two steps: EventBus InfoEvents first record the product or price delta in
 * mMarketModel, mPrice and num, then the presenter's add or update result applies that delta to
 * mTotal and mNumber. A category overlay inside market_fl is built in returnGoodsType1, and its
 * second-level grid is filled through ScreenPop2Presenter and returnScreenData.
 */
package com.galnebex.ant.ant2.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.adapter.CartPopAdapter;
import com.galnebex.ant.ant2.adapter.GoodsListAdapter;
import com.galnebex.ant.ant2.adapter.ScreenListAdapter;
import com.galnebex.ant.ant2.adapter.ScreenPop2Adapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.ant2.popupwindow.CartPop;
import com.galnebex.ant.ant2.popupwindow.FinishPop;
import com.galnebex.ant.ant2.popupwindow.ScreenPop;
import com.galnebex.ant.ant2.popupwindow.SynthPop;
import com.galnebex.ant.ant2.presenter2.MarketPresenter;
import com.galnebex.ant.ant2.presenter2.ScreenPop2Presenter;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IMarketView;
import com.galnebex.ant.ant2.view.IScreenPopView;
import com.galnebex.ant.common.help.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 市场窗口
 */
public class MarketActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IMarketView, IScreenPopView {

    /**
     * Fields marked with InjectView are assigned by ButterKnife.inject in initView and are null
     * before that call.
     */
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.market_synth_iv)
    ImageView mMarketSynthIv;
    @InjectView(R.id.market_synth_layout)
    LinearLayout mMarketSynthLayout;
    @InjectView(R.id.market_price_iv)
    ImageView mMarketPriceIv;
    @InjectView(R.id.market_price_layout)
    LinearLayout mMarketPriceLayout;
    @InjectView(R.id.market_screen_iv)
    ImageView mMarketScreenIv;
    @InjectView(R.id.market_screen_layout)
    LinearLayout mMarketScreenLayout;
    @InjectView(R.id.market_layout)
    LinearLayout mMarketLayout;
    @InjectView(R.id.market_cart_iv)
    ImageView mMarketCartIv;
    @InjectView(R.id.market_price_tv)
    TextView mMarketPriceTv;
    @InjectView(R.id.market_settle_btn)
    Button mMarketSettleBtn;
    @InjectView(R.id.market_settle_layout)
    RelativeLayout mMarketSettleLayout;
    @InjectView(R.id.market_lv)
    ListView mMarketLv;
    @InjectView(R.id.market_synth_tv)
    TextView mMarketSynthTv;
    @InjectView(R.id.market_screen_tv)
    TextView mMarketScreenTv;
    @InjectView(R.id.market_synth_line)
    TextView mMarketSynthLine;
    @InjectView(R.id.market_price_line)
    TextView mMarketPriceLine;
    @InjectView(R.id.market_screen_line)
    TextView mMarketScreenLine;
    @InjectView(R.id.market_total_tv)
    TextView mMarketTotalTv;
    @InjectView(R.id.market_settle_line1)
    TextView mMarkeSettleLine;
    @InjectView(R.id.market_cart_tv)
    TextView mMarkeCartTv;
    @InjectView(R.id.market_line_layout)
    LinearLayout mMarkeLineLayout;
    @InjectView(R.id.market_fm_layout)
    PtrClassicFrameLayout mMarketFmLayout;
    @InjectView(R.id.market_fl)
    FrameLayout market_fl;
    /**
     * Tab highlighted by selectPage: 0 sort options, 1 price, 2 category; the starting -1
     * highlights none.
     */
    private int mCurSelectedIndex = -1;
    /**
     * Set when a pull refresh or a load-more starts and cleared by isRefresh() or isLoad().
     * returnData reads isLoad to choose between appending and replacing the list.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Page number sent as a string. A pull refresh resets it to 1; each result that reports more
     * pages adds 1. For example, a refresh sends "1", the result says more, MoreCount becomes 2,
     * and the next load-more sends "2".
     */
    private int MoreCount = 1;
    private GoodsListAdapter mAdapter;
    private float total = 0;
    /**
     * Toggles between 0 and 1 in sortPrice, choosing the next sort direction.
     */
    private int mFlagPrice = 0;
    /**
     * Market kind from the intent, with 2 as the default. It picks the title and is sent as the
     * first argument of every load.
     */
    private int mFlag;
    /**
     * Query parameters sent with each page request. Sort options, price sort and category picks
     * change them, then start a refresh.
     */
    public String orderType = "1" , order = "1", ParentCID = "", Key = "";
    private SynthPop mSynthPop;
    /**
     * Item count shown on the cart badge. Both the add and update results and the cart reload add
     * to it.
     */
    private int mNumber =0;
    private GridView mGridView2;
    private TextView mScreenTotalTv2;
    private ListView mScreenLv2;
    private ScreenListAdapter mScreenListAdapter;
    private TextView mScreenGvTv2;
    /**
     * Formats totals with exactly two decimals, for example 12.5 becomes "12.50".
     */
    DecimalFormat myformat = new DecimalFormat("0.00");
    /**
     * Local copy of the cart, checked in the add-to-cart listener for stock limits before the
     * server call.
     */
    private List<CartModel> mCartModels = new ArrayList<>();
    /**
     * The list mAdapter displays; initAdapter passes this same object, so once the adapter exists
     * it is cleared and refilled in place, never replaced.
     */
    List<MarketModel> mMarketyModels = new ArrayList<>();
    private float mTotal;
    /**
     * True until the first grid pick in the overlay, which refreshes after a 250 ms delay instead
     * of at once.
     */
    private boolean mFirstFlag = true;
    /**
     * Backs mScreenPop2Adapter after the first returnScreenData, which is why later results are
     * copied into it rather than assigned.
     */
    List<ScreenModel> mScreenModels = new ArrayList<>();
    ScreenPop2Adapter mScreenPop2Adapter;
    /**
     * Pending first-level choice in the overlay: mFlag2 "one" means mParentCID2 becomes ParentCID
     * when confirmed, "all" clears the filter.
     */
    String mParentCID2 ="all";
    String mFlag2 = "all";
    /**
     * First-level categories listed in the overlay; row selection is stored on each model's
     * isSelected.
     */
    List<ScreenModel> mScreenModels2 = new ArrayList<>();
    ScreenPop2Presenter mScreenPop2Presenter;
    private MarketPresenter mMarketPresenter;
    private CartPop mCartPop;


    @Override
    protected void initTool(Bundle savedInstanceState) {
        // A missing extra gives 2, so the screen opens as the second market kind.
        mFlag = getIntent().getIntExtra("home_market", 2);
    }

    @Override
    public void initView() {
        // Registering here lets InfoEvents from the list adapter reach onEventMainThread;
        // onDestroy undoes it.
        EventBusUtil.register(this);
        setContentView(R.layout.activity_market);
        // Must follow setContentView, because the views are looked up in the layout just set.
        ButterKnife.inject(this);

        // 1 and 2 get their own titles; any other value, 3 included, falls to the last.
        if (mFlag == 1) {
            mTitleNameTv.setText("菜市场");
        } else if (mFlag == 2) {
            mTitleNameTv.setText("超市");
        } else {
            mTitleNameTv.setText("下午茶");
        }

        mMarketPresenter = new MarketPresenter(context,this);

        // After 150 ms the layout starts a refresh on its own, which runs onRefreshBegin below and
        // so loads page 1.
        mMarketFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMarketFmLayout.autoRefresh(true);
            }
        }, 150);

        // 下拉刷新
        mMarketFmLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks that refreshComplete is owed once the result arrives. The page restarts at
                // 1, so a refresh always replaces the list.
                isRefresh = true;
                MoreCount = 1;
                mMarketPresenter.loadData(mFlag + "",orderType,order,ParentCID,Key,MoreCount + "");
            }
        });

        mMarketFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // MoreCount already points at the next page, because the previous result advanced
                // it.
                isLoad = true;
                mMarketPresenter.loadData(mFlag + "",orderType,order,ParentCID,Key,MoreCount + "");
            }
        });

        mMarketLv.setOnItemClickListener(this);

        // The category overlay starts visible over the list, until a pick or the back button hides
        // it.
        market_fl.setVisibility(View.VISIBLE);

        // Asks for the category data that builds the overlay.
        mMarketPresenter.loadScreenData(mFlag + "","other",11);

    }

    /**
     * Confirmation popup centred on the screen; confirming closes the activity.
     */
    private void popFinish() {
        FinishPop mFinishPop = new FinishPop(context);
        mFinishPop.setFinishListener(new FinishPop.FinishListener() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        mFinishPop.showAtLocation(mTitleBackIv, Gravity.CENTER,0,0);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 回到页面的时候，刷新购物车数量。
        mNumber = 0;
        // mNumber is zeroed before reloading because returnCartList2 adds the cart count to it;
        // without the reset, a 3-item cart would show 6 after a second resume.
        mMarketPresenter.popCart2();
    }

    @Override
    public void showLoad() {
    }

    @Override
    public void hideLoad() {
        // The field can be null once the views have been reset, so a late presenter callback must
        // not touch it.
        if (mMarketFmLayout != null){
            mMarketFmLayout.refreshComplete();
        }
    }

    @Override
    public void returnScreenData(List<ScreenModel> lScreenModels) {
        // A null result is ignored. The first result becomes the grid's backing list; later ones
        // are copied into it in place. This relies on mGridView2, which is only created in
        // returnGoodsType1.
        if (lScreenModels != null){
            if (mScreenPop2Adapter == null){
                mScreenModels = lScreenModels;
                mScreenPop2Adapter = new ScreenPop2Adapter(context,mScreenModels);
                mGridView2.setAdapter(mScreenPop2Adapter);
            }else{
                mScreenModels.clear();
                mScreenModels.addAll(lScreenModels);
                mScreenPop2Adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnData(Boolean isMore, List<MarketModel> pMarketyModels) {

        //证明有数据返回，过滤网络错误
        if (pMarketyModels == null){
            showToast(Constant.FAILURE);
            isLoad(true);
            return;
        }

        // Page 1 with 20 items then a load-more with 20 gives 40 rows; a later pull refresh clears
        // back to that result's 20.
        if (mAdapter == null) {
            mMarketyModels = pMarketyModels;
            initAdapter(mMarketyModels);
        } else {
            if (isLoad) {
                mMarketyModels.addAll(pMarketyModels);
                mAdapter.notifyDataSetChanged();
            } else {
                mMarketyModels.clear();
                mMarketyModels.addAll(pMarketyModels);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Re-applies the tab highlight, then passes isMore to both helpers. isRefresh advances
        // MoreCount and sets whether load-more is on; isLoad acts only if a load-more was pending.
        selectPage();
        isRefresh(isMore);
        isLoad(isMore);
    }

    @Override
    public void returnAddCart(String data) {
        // Only the exact success text counts. mMarketModel must already hold the tapped product
        // from InfoEvent 100, since its ProID and Price are used here.
        if ("添加成功.".equals(data)) {

            // Bumps the local copy that the add-to-cart listener created with BuyNum 0, so the
            // next stock check sees the new quantity.
            for (CartModel bean : mCartModels) {
                if (mMarketModel.ProID == bean.ProID) {
                    bean.BuyNum += 1;
                    break;
                }
            }

            // For example, a total of 10.00 plus a Price of 3.5 shows "13.50元", and the badge goes
            // up by one.
            mTotal = mMarketModel.Price + mTotal;

            String str = myformat.format(mTotal);
            mMarketTotalTv.setText(str + "元");
            mNumber++;
            mMarkeCartTv.setVisibility(View.VISIBLE);
            mMarkeCartTv.setText(mNumber + "");

        } else if ("超出库存数量.".equals(data)) {
            showToast("库存不足");
        } else {
            showToast(Constant.FAILURE);
        }
    }

    @Override
    public void returnCartList(List<CartModel> lCartModels) {

        // Null is a network error and an empty list gets its own toast; only a non-empty cart
        // opens the popup.
        if (lCartModels == null){

            showToast("网络错误");

        }else if(lCartModels.size() == 0){

            showToast("您购物车还没有商品哦");

        }else {

            // 状态栏 高度
            int statusBarHeight = UIUtils.getStatusBarHeight(UIUtils.getContext());
            // 购物车布局 在屏幕上的 坐标
            int[] location = new int[2];
            // The popup height is the settle bar's screen top minus the status bar height minus 2.
            // A top at 1600 with a 60 px status bar gives 1538.
            mMarketSettleLayout.getLocationOnScreen(location);
            // cartPop 高度
            mCartPop = new CartPop(context, lCartModels, location[1] - statusBarHeight -2);
            mCartPop.setConditionsListener(new CartPop.ConditionsListener() {
                @Override
                public void onItem(CartModel conditions, int position) {

                }
            });
            mCartPop.setClearCartListener(new CartPop.ClearCartListener() {
                @Override
                public void clearCart() {
                    // The outcome arrives in returnClearCart, which also dismisses this popup.
                    mMarketPresenter.clearCart("0",userID(),"0");
                }
            });

            mCartPop.mCartPopAdapter.setCartListener(new CartPopAdapter.CartListener() {
                @Override
                public void showCart(String SCID, String Num) {
                    // Quantity edits go to the server; returnCartListUpdate then applies the
                    // mPrice and num delta recorded by the matching 101 or 102 event.
                    mMarketPresenter.updateCartData(SCID,Num);
                }
            });
            // Anchored at the settle line and shifted up by its height, so the popup opens above
            // the bottom bar.
            mCartPop.showAtLocation(mMarkeSettleLine, Gravity.NO_GRAVITY,0,-mMarkeSettleLine.getHeight());
        }

    }

    @Override
    public void returnCartListUpdate(String result) {
        // Applies only the most recent delta. A minus event for a 4.0 item takes a 12.00 total to
        // 8.00 and a badge of 3 to 2; at 0 the badge is hidden.
        if ("操作成功.".equals(result)){
            mTotal += mPrice;
            String str = myformat.format(mTotal);
            mMarketTotalTv.setText(str + "元");
            mNumber += num;
            if(mNumber > 0){
                mMarkeCartTv.setVisibility(View.VISIBLE);
                mMarkeCartTv.setText(mNumber+"");
            }else {
                mMarkeCartTv.setVisibility(View.GONE);
            }
        }else{
            showToast("网络错误");
        }

    }

    @Override
    public void showDialog() {
        showLoadingDialog("","加载中...");
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void returnClearCart(String result) {

        // Null or empty means failure; any other text is taken as a cleared cart. mCartPop exists
        // here because clearing is started from its listener.
        if(TextUtils.isEmpty(result)){
            showToast("网络错误");
        } else {
            mTotal = 0;
            mCartModels = new ArrayList<>();
            mMarketTotalTv.setText(myformat.format(mTotal)+"元");
            mCartPop.dismiss();
            mNumber = 0;
            mMarkeCartTv.setVisibility(View.GONE);
        }

    }

    @Override
    public void returnGoodsType(List<ScreenModel> lScreenModels) {

        // On success a category popup opens under the sort bar. Either listener sets ParentCID and
        // starts a refresh with it.
        if (lScreenModels == null){
            showToast(Constant.FAILURE);
        }else {
            ScreenPop mScreenPop = new ScreenPop(context, lScreenModels ,mFlag + "");
            mScreenPop.setScreen2Listener(new ScreenPop.Screen2Listener() {
                @Override
                public void onItem(ScreenModel screenModel, int position) {
                    ParentCID = (screenModel.ParentID)+"";
                    mMarketFmLayout.autoRefresh();
                }
            });
            mScreenPop.setTwoScreenListener(new ScreenPop.TwoScreenListener() {
                @Override
                public void onTwoScreen(String parentPID, String flag) {
                    // "one" filters by the chosen parent id; any other flag clears the filter to
                    // show all.
                    if ("one".equals(flag)){
                        ParentCID = parentPID;
                    }else{
                        ParentCID = "";
                    }
                    mMarketFmLayout.autoRefresh();
                }
            });
            mScreenPop.showAsDropDown(findViewById(R.id.market_line_layout),0, 2);
        }

    }

    @Override
    public void returnCartList2(List<CartModel> oCartModels) {

        // Null and empty both reset the total, the local cart copy and the badge to zero.
        if (oCartModels == null || oCartModels.size() ==0) {
            if (oCartModels != null && oCartModels.size() == 0){
                mMarkeCartTv.setText("0.00元");
            }
            mTotal = 0;
            mCartModels = new ArrayList<>();
            mMarketTotalTv.setText("0.00元");
            mMarkeCartTv.setVisibility(View.GONE);
        }else{
            // 在线程池中累计购物车总价和数量，再回到主线程显示
            mCartModels = oCartModels;
            // A final reference so the anonymous Runnable can capture the list.
            final List<CartModel> models = oCartModels;
            ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
                @Override
                public void run() {
                    float sum = 0;
                    int count = 0;
                    for (int i =0; i < models.size(); i++){
                        // Lines with BuyNum 2 at 1.5 and BuyNum 1 at 4 give sum 7.0 and count 3.
                        sum = sum + models.get(i).BuyNum * models.get(i).price;
                        count = count + models.get(i).BuyNum;
                    }
                    final float fSum = sum;
                    final int fCount = count;
                    // View updates must run on the UI thread, so the results are posted back.
                    // mNumber adds the count onto the value zeroed in onResume.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTotal = fSum;
                            mNumber = mNumber + fCount;
                            String str = myformat.format(mTotal);
                            mMarketTotalTv.setText(str + "元");
                            if (mNumber > 0){
                                mMarkeCartTv.setVisibility(View.VISIBLE);
                                mMarkeCartTv.setText(mNumber + "");
                            }else{
                                mMarkeCartTv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void returnScreen3(List<MarketModel> oMarketModels) {
        // On success the list is replaced in place. This expects mAdapter to exist already, that
        // is, after a first returnData.
        if (oMarketModels == null){
            showToast(Constant.FAILURE);
            return;
        }

        mMarketyModels.clear();
        mMarketyModels.addAll(oMarketModels);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void returnGoodsType1(List<ScreenModel> screenModels) {

        // 初始化数据
        if (screenModels == null){
            showToast(Constant.FAILURE);
        }else{
            mScreenModels2.clear();
            mScreenModels2.addAll(screenModels);
            View view = View.inflate(context,R.layout.pop_screen2,null);

            market_fl.addView(view);

            mGridView2 = (GridView) view.findViewById(R.id.screen_gv2);
            // 全部 一级菜单
            mScreenTotalTv2 = (TextView) view.findViewById(R.id.screen_total_tv2);
            // 二级菜单
            mScreenGvTv2 = (TextView) view.findViewById(R.id.screen_gv_tv2);
            // 一级菜单
            mScreenLv2 = (ListView) view.findViewById(R.id.screen_lv2);

            // The first row starts selected, matching the initial second-level load of that row's
            // CID below.
            if (mScreenModels2.size() > 0){
              mScreenModels2.get(0).isSelected = true;
            }
            mScreenListAdapter = new ScreenListAdapter(context,mScreenModels2);
            mScreenLv2.setAdapter(mScreenListAdapter);

            mScreenTotalTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "全部" clears every row selection, remembers "all" as the pending choice and
                    // loads the matching second-level items.
                    mScreenGvTv2.setText("全部");
                    mFlag2 = "all";
                    mScreenTotalTv2.setSelected(true);
                    for(int i = 0 ; i < mScreenModels2.size() ; i++){
                        mScreenModels2.get(i).isSelected = false;
                    }
                    mScreenListAdapter.notifyDataSetChanged();
                    mScreenPop2Presenter.loadScreenData(mFlag + "","all");
                }
            });

            mScreenGvTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirms the pending choice: it hides the overlay, sets ParentCID from
                    // mFlag2 and refreshes.
                    market_fl.setVisibility(View.GONE);
                    if ("one".equals(mFlag2)){
                        ParentCID = mParentCID2;
                    }else{
                        ParentCID = "";
                    }
                    mMarketFmLayout.autoRefresh();
                }
            });

            mScreenLv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mScreenTotalTv2.setSelected(false);
                    // Exactly one row ends up selected. Its ParentID is kept as the pending filter
                    // and its CID is used to load the second-level grid.
                    for (int i = 0 ; i < mScreenModels2.size(); i++){
                        if (position == i){
                            mScreenModels2.get(i).isSelected = true;
                        }else {
                            mScreenModels2.get(i).isSelected = false;
                        }
                    }
                    mScreenGvTv2.setText(mScreenModels2.get(position).ClassName);
                    mParentCID2 = mScreenModels2.get(position).ParentID;
                    mFlag2 = "one";
                    mScreenListAdapter.notifyDataSetChanged();
                    mScreenPop2Presenter.loadScreenData(mFlag + "",mScreenModels2.get(position).CID + "");
                }
            });

            // Created before any listener above can fire, since they all use this field, and
            // before the first load just below.
            mScreenPop2Presenter = new ScreenPop2Presenter(context,this);

            if (mScreenModels2.size() > 0){
                mScreenPop2Presenter.loadScreenData(mFlag + "",mScreenModels2.get(0).CID + "");
            }

            mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears the old rows before the refresh so they do not show under the new
                    // filter.
                    mMarketyModels.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    market_fl.setVisibility(View.GONE);
                    // Indexes the grid adapter's own list by the tapped position, so it must match
                    // what the grid shows.
                    ParentCID =  mScreenPop2Adapter.mDatas.get(position).ParentID + "";
                    // Only the first grid pick waits 250 ms before refreshing; mFirstFlag is
                    // cleared inside the delayed task.
                    if (mFirstFlag){
                        // 第一次延迟后再自动刷新
                        UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mFirstFlag = false;
                                mMarketFmLayout.autoRefresh();
                            }
                        }, 250);
                    } else {
                        mMarketFmLayout.autoRefresh();
                    }
                }
            });

        }

    }

    /**
     * Creates the adapter on the same list that later results update in place, and hooks up the
     * add-to-cart button.
     */
    private void initAdapter(List<MarketModel> pMarketyModels) {
        mAdapter = new GoodsListAdapter(context, pMarketyModels);
        mMarketLv.setAdapter(mAdapter);
        //添加购物车
        mAdapter.setAddCartListener(new GoodsListAdapter.AddCartListener() {
            @Override
            public void addCart(String ProID, int StockCount) {
                boolean flag = false;
                // Zero or negative stock is refused at once. Otherwise a cart line already at
                // stock, such as BuyNum 3 with StockCount 3, is refused too.
                if (StockCount > 0) {
                    for (CartModel bean : mCartModels) {
                        if (ProID.equals(String.valueOf(bean.ProID))) {
                            flag = true;
                            if (bean.BuyNum >= StockCount) {
                                showToast("库存不足");
                                return;
                            }
                        }
                    }
                    // A product not yet in the local cart gets an entry with BuyNum 0, which
                    // returnAddCart raises to 1 on success. Integer.valueOf throws
                    // NumberFormatException for a non-numeric ProID.
                    if (!flag) {
                        CartModel bean = new CartModel();
                        bean.ProID = Integer.valueOf(ProID);
                        bean.BuyNum = 0;
                        mCartModels.add(bean);
                    }

                    mMarketPresenter.addCart(userID(), ProID);

                } else {
                    showToast("库存不足");
                }
            }
        });
    }


    // 下拉刷新刷新结束
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            mMarketFmLayout.refreshComplete();
        }
        if (pIsLoad) {
            ++MoreCount;
        }
        mMarketFmLayout.setLoadMoreEnable(pIsLoad);
    }

    /**
     * Acts only while a load-more is pending: it ends that spinner and enables or disables further
     * loads by pIsLoad.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) { //上拉加载结束
            isLoad = false;
            mMarketFmLayout.loadMoreComplete(pIsLoad);
            mMarketFmLayout.setLoadMoreEnable(pIsLoad);
        }
    }


    /**
     * All handled views arrive here, and the id picks the branch.
     */
    @OnClick({R.id.title_back_iv, R.id.title_search_iv, R.id.market_synth_layout, R.id.market_price_layout, R.id.market_screen_layout, R.id.market_cart_iv, R.id.market_settle_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                // While the overlay is hidden, back reopens it; with the overlay showing, back
                // finishes the activity.
                if (!market_fl.isShown()){
                    market_fl.setVisibility(View.VISIBLE);
                }else {
                    finish();
                }
                break;
            case R.id.title_search_iv:
                // The market kind goes to the search screen as a String extra, although this
                // activity reads it as an int.
                Intent intent = new Intent(UIUtils.getContext(), SearchActivity.class);
                intent.putExtra("home_market", mFlag + "");
                startActivity(intent);
                break;
            case R.id.market_synth_layout:
                // The three tab branches share a rule: if the overlay is showing, the tap only
                // hides it; otherwise the tab is highlighted and its action runs.
                if (market_fl.isShown()){
                    market_fl.setVisibility(View.GONE);
                }else {
                    mCurSelectedIndex = 0;
                    selectPage();
                    popSynth();
                }
                break;
            case R.id.market_price_layout:
                if (market_fl.isShown()){
                    market_fl.setVisibility(View.GONE);
                }else {
                    mCurSelectedIndex = 1;
                    selectPage();
                    sortPrice();
                }
                break;
            case R.id.market_screen_layout:
                if (market_fl.isShown()){
                    market_fl.setVisibility(View.GONE);
                }else {
                    mCurSelectedIndex = 2;
                    selectPage();
                    market_fl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.market_cart_iv:
               break;
            case R.id.market_settle_btn:
                goToCart();
                break;
        }
    }

    /**
     * 排序
     */
    private void sortPrice() {
        // Price sorting uses orderType "4". The first press sends order "1", the next "0",
        // alternating, and the icon follows.
        orderType = "4";
        if(mFlagPrice == 0){
            mFlagPrice = 1;
            order = "1";
            mMarketPriceIv.setImageResource(R.drawable.zhangkai1);
        }else  if(mFlagPrice == 1) {
            mFlagPrice = 0;
            order = "0";
            mMarketPriceIv.setImageResource(R.drawable.shoushuo1);
        }
        // Refreshes through onRefreshBegin, so the new order goes out with page 1.
        mMarketFmLayout.autoRefresh();
    }

    private void goToCart() {
        Intent intent = new Intent(UIUtils.getContext(), Main2Activity.class);
        // -1 under "cart" is what the comment ties to the main cart page; this screen then
        // finishes.
        intent.putExtra("cart", -1); // 跳到主购物车
        startActivity(intent);
        finish();
    }

    /**
     * 设置选中
     */
    private void selectPage() {
        // Clears all three tabs first, so at most one is highlighted; -1 or any other index leaves
        // none.
        clearSelection();//清除操作

        switch (mCurSelectedIndex) {
            case 0:
                mMarketSynthTv.setSelected(true);
                mMarketSynthIv.setSelected(true);
                mMarketSynthLine.setSelected(true);
                break;
            case 1:
                mMarketPriceTv.setSelected(true);
                mMarketPriceIv.setSelected(true);
                mMarketPriceLine.setSelected(true);
                break;
            case 2:
                mMarketScreenTv.setSelected(true);
                mMarketScreenIv.setSelected(true);
                mMarketScreenLine.setSelected(true);
                break;
        }

    }

    private void popScreen() {
        // Two-argument variant of the category request, without the extra count used in initView.
        mMarketPresenter.loadScreenData(mFlag +"","other");
    }


    /**
     * 选择排列方式
     */
    private void popSynth() {
        List<String> mDatas = new ArrayList<>();
        mDatas.add("综合");
        mDatas.add("最新");
        mDatas.add("评价");
        mDatas.add("销量");

        // The popup is built once with the first option list; later calls reuse it.
        if (mSynthPop == null){
            mSynthPop = new SynthPop(context,mDatas);
        }

        // The listener is set again on every show, replacing the one set before.
        mSynthPop.setConditionsListener(new SynthPop.ConditionsListener() {
            @Override
            public void onItem(String conditions, int position) {

                // Choosing a sort option drops the category filter and resets order to "1".
                // Options 0 and 1 both send orderType "1"; only the label differs.
                ParentCID = "";
                order = "1";
                if (position == 0) {
                    orderType = "1";
                    mMarketSynthTv.setText("综合");
                } else if (position == 1) {
                    orderType = "1";
                    mMarketSynthTv.setText("最新");
                } else if (position ==2) {
                    orderType = "2";
                    mMarketSynthTv.setText("评价");
                } else if (position == 3) {
                    orderType = "3";
                    mMarketSynthTv.setText("销量");
                }
                // Empties the list before refreshing so stale rows are not shown under the new
                // sort.
                mMarketyModels.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                mMarketFmLayout.autoRefresh();

            }
        });
        mSynthPop.showAsDropDown(findViewById(R.id.market_line_layout));
    }

    private void clearSelection() {
        //字体
        mMarketSynthTv.setSelected(false);
        mMarketSynthIv.setSelected(false);
        mMarketPriceTv.setSelected(false);
        mMarketPriceIv.setSelected(false);
        mMarketScreenTv.setSelected(false);
        mMarketScreenIv.setSelected(false);
        //线条
        mMarketSynthLine.setSelected(false);
        mMarketPriceLine.setSelected(false);
        mMarketScreenLine.setSelected(false);

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Taps are ignored unless i is within the current list, which can shrink during a refresh.
        if (mMarketyModels.size() > 0 && mMarketyModels.size() > i) {
            Intent intent = new Intent(context, GoodInfoActivity.class);
            intent.putExtra("id", mMarketyModels.get(i).ProID);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no InfoEvent reaches a destroyed screen.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    /**
     * Latest product from InfoEvent 100, later read by returnAddCart.
     */
    private MarketModel mMarketModel;
    /**
     * Price change and count change from the last 101 or 102 event, applied by
     * returnCartListUpdate.
     */
    float mPrice = 0;
    int num = 0;


    /**
     * Delivered on the main thread, so fields shared with the UI callbacks are updated on one
     * thread. Any id other than 100, 101 or 102 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        if (infoEvent.id == 100){ //是否是内容数据
            mMarketModel = (MarketModel) infoEvent.obj;

        } else if (infoEvent.id == 101){ //是否是数量加事件
            CartModel cartModel = (CartModel) infoEvent.obj;
                // Replaces rather than adds: after a plus event mPrice equals the line's price and
                // num is 1; after a minus event they are minus the price and -1.
                mPrice = 0;
                mPrice += cartModel.price;
                num = 0;
                num += 1;
        } else if (infoEvent.id == 102){ // 是否是数量减事件
            CartModel cartModel = (CartModel) infoEvent.obj;
                mPrice = 0;
                mPrice -= cartModel.price;
                num = 0;
                num -= 1;
        }


    }



}
