/*
 * Shows one product's detail screen: a ListView whose header holds an image carousel, the name,
 * price, sales and comment counts, with comments as rows and a cart bar below. initView wires the
 * views and asks GoodsInfoPresenter for the product and, for a logged-in user, whether it is
 * collected. The presenter's answers come back through the return* callbacks, which fill the
 * header, the comments and the cart totals. Cart state lives in mTotal, mNumber and mProIDNumber,
 * which are set in bulk by returnCartList2 and adjusted step by step by the add, update and clear
 * replies. Price steps for cart-row changes arrive as InfoEvent on the main thread and are read by
 * the next returnCartListUpdate.
 */
package com.galnebex.ant.ant2.activity.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.adapter.CartPopAdapter;
import com.galnebex.ant.ant2.adapter.ProductInfoAdapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.GoodsCommentCountModel;
import com.galnebex.ant.ant2.model.GoodsCommentModel;
import com.galnebex.ant.ant2.model.GoodsInfoModel;
import com.galnebex.ant.ant2.popupwindow.CartPop;
import com.galnebex.ant.ant2.presenter2.GoodsInfoPresenter;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IGoodsInfoView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.fragment.house.autoscrollviewpager.AutoScrollViewPagerTwo;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GoodInfoActivity extends BaseFragmentActivity2 implements ViewPager.OnPageChangeListener, IGoodsInfoView, View.OnClickListener {

    /**
     * Mirrors the collect icon's selected state. It is changed only by the collect replies and
     * read by clickCollect to choose between adding and removing.
     */
    private boolean isCollet = false;
    private GoodsInfoModel mGoodsInfoModel = new GoodsInfoModel();
    /**
     * mNumber is the total item count shown on the cart badge; mProIDNumber counts this product's
     * units in the cart and is checked against stock before each add.
     */
    private int mNumber = 0;
    private int mProIDNumber = 0;
    /**
     * Comment page last requested; selectComment resets it to 1 when the comment type changes.
     */
    private int mMoreCount = 1;
    /**
     * True while the current comment request is a load-more, so results are appended and the empty
     * hint stays hidden.
     */
    private Boolean mRealLoadMore = false;
    private ImageView dot;
    /**
     * Formats money with two decimals, e.g. 3.5 becomes "3.50".
     */
    DecimalFormat myformat = new DecimalFormat("0.00");
    LinearLayout mHomeViewGroup;
    private ImageView[] dots;
    ImageView mInfoTimeIv;
    ImageOptions imageOptions;
    private String[] mImageArray;
    /**
     * Index of the last visible ListView row, header included, updated on every scroll.
     */
    private int lastItem = 0;
    /**
     * Comment type last requested, "1", "2" or "3" from the tabs; it starts as "0", so the first
     * tab picked always sends a request.
     */
    String currentType = "0";
    TextView mProductInfoPriceTv;
    TextView mProductInfoNameTv;
    TextView mXiaoliangTv;
    TextView mDescription;
    TextView mProductEvaluateNumTv;
    @InjectView(R.id.product_info_lv)
    ListView mProductInfoLv;
    private ProductInfoAdapter mProductInfoAdapter;
    @InjectView(R.id.market_cart_iv)
    ImageView mMarketCartIv;
    @InjectView(R.id.market_total_tv)
    TextView mMarketTotalTv;
    @InjectView(R.id.market_settle_btn)
    Button mMarketSettleBtn;
    TextView mProductGoodTv;
    TextView mProductMiddleTv;
    TextView mProductBadTv;
    TextView mProductInfoTimeTv;
    TextView mProductEvaluateTv;
    private List<GoodsCommentModel> mGoodsCommentModels;
    @InjectView(R.id.market_settle_layout)
    RelativeLayout mMarketSettleLayout;
    @InjectView(R.id.market_total_line)
    TextView mMarketTotalLine;
    @InjectView(R.id.market_cart_tv)
    TextView mMarketCartTv;
    @InjectView(R.id.home_collect_iv)
    ImageView mHomeCollectIv;
    private CartPop mCartPop;
    private List<CartModel> mCartModels = new ArrayList<>();
    /**
     * mPrice and num hold the price and count step for the next cart update; onEventMainThread
     * sets them and returnCartListUpdate consumes them.
     */
    private float mTotal = 0;
    float mPrice = 0;
    int num = 0;
    /**
     * Product id from the launching intent, -1 when the extra is absent; it is sent as a string in
     * the presenter calls.
     */
    int mGoodsId;
    ImageView mProductInfoAddIv;
    @InjectView(R.id.home_back_iv2)
    ImageView mHomeBackIv2;
    private GoodsInfoPresenter mMGoodsInfoPresenter;
    AutoScrollViewPagerTwo mHomeViewPager;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        mGoodsId = getIntent().getIntExtra("id", -1);
    }

    @Override
    public void initView() {

        // Registered here and unregistered in onDestroy, so onEventMainThread receives cart-row
        // events for the screen's whole life.
        EventBusUtil.register(GoodInfoActivity.this);
        //19以上
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal
            // status bar.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_product_info);
        // Must follow setContentView, because ButterKnife finds the annotated views in the layout
        // that was just set.
        ButterKnife.inject(this);
        View headView = View.inflate(context, R.layout.activity_product_info_head, null);
        // The header is added before any adapter is set, which older Android versions require; it
        // also shifts every ListView position by one.
        mProductInfoLv.addHeaderView(headView);
        // Created before loadData below; the presenter reports back through this activity as
        // IGoodsInfoView.
        mMGoodsInfoPresenter = new GoodsInfoPresenter(context, this);
        mHomeViewPager = (AutoScrollViewPagerTwo) headView.findViewById(R.id.home_view_pager);
        mHomeViewGroup = (LinearLayout) headView.findViewById(R.id.home_view_group);
        mProductInfoNameTv = (TextView) headView.findViewById(R.id.product_info_name_tv);
        mProductInfoPriceTv = (TextView) headView.findViewById(R.id.product_info_price_tv);
        mXiaoliangTv = (TextView) headView.findViewById(R.id.xiaoliang);
        mProductInfoAddIv = (ImageView) headView.findViewById(R.id.product_info_add_iv);
        mDescription = (TextView) headView.findViewById(R.id.description);
        mProductEvaluateNumTv = (TextView) headView.findViewById(R.id.product_evaluate_num_tv);
        mProductGoodTv = (TextView) headView.findViewById(R.id.product_good_tv);
        mProductMiddleTv = (TextView) headView.findViewById(R.id.product_middle_tv);
        mProductBadTv = (TextView) headView.findViewById(R.id.product_bad_tv);
        mProductEvaluateTv = (TextView) headView.findViewById(R.id.product_evaluate_tv);
        // The product, carousel and header text arrive later in returnData.
        mMGoodsInfoPresenter.loadData("" + mGoodsId);
        //如果用户已经登陆则判断是否收藏过
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
            mMGoodsInfoPresenter.isColletGoods(userID(), "" + mGoodsId);
        }


        mProductInfoLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next comment page when scrolling stops on the last row (lastItem counts
                // the header row too, so it then equals the adapter count). Because mMoreCount is
                // pre-incremented, the first load-more asks for page 2. mRealLoadMore makes
                // initAdapter append instead of replace.
                if (mProductInfoAdapter != null && lastItem == mProductInfoAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mRealLoadMore = true;
                    mMGoodsInfoPresenter.getcommentData(currentType, "" + (++mMoreCount));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with rows 5 to 9 visible, firstVisibleItem is 5 and
                // visibleItemCount is 5, so lastItem is 9.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Shared by every carousel page: images are cropped and stretched to fill, with the
        // default banner shown while loading and on failure.
        imageOptions = new ImageOptions.Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setLoadingDrawableId(R.drawable.default_main_lunbo)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.default_main_lunbo).build();//加载失败后默认显示图片
    }

    @Override
    protected void initData2() {
        super.initData2();
    }


    private void initDot() {
        // Rebuilds the dots from scratch, so a second returnData leaves no stale dots behind.
        mHomeViewGroup.removeAllViews();
        dots = new ImageView[mImageArray.length];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);// 实例化一个LayoutParams对象
        // The horizontal margin is 3 dp converted by screen density, e.g. density 2.0 gives 6 px;
        // the vertical margin is a raw 3 px.
        layoutParams.setMargins((int) (DensityUtil.getDensity(UIUtils.getContext()) * 3), 3, (int) (DensityUtil.getDensity(UIUtils.getContext()) * 3), 3); // 设置显示的具体位置
        // 为每张图片产生一个圆点图标,并绑定标识id
        for (int i = 0; i < mImageArray.length; i++) {
            dot = new ImageView(UIUtils.getContext());
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);
            // The first dot starts dark because the carousel starts on page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            } else {
                dots[i].setBackgroundResource(R.drawable.page_normal);
            }
            mHomeViewGroup.addView(dots[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position onto a dot index; with 3 images, position 7 gives dot 1.
        int mPosition = position % mImageArray.length;
        setCurDot(mPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Paints exactly one dot dark, the one at position, and returns all the others to normal.
     */
    public void setCurDot(int position) {

        try {

            for (int i = 0; i < dots.length; i++) {
                if (position == i) {
                    dots[i].setBackgroundResource(R.drawable.page_normal_dark);
                } else {
                    dots[i].setBackgroundResource(R.drawable.page_normal);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the screen is hidden; onResume starts it again.
        mHomeViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel paused in onPause, then calls the presenter's popCart2 each time
        // the screen comes back.
        mHomeViewPager.startAutoScroll();
        mMGoodsInfoPresenter.popCart2();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All eight views share onClick below, which dispatches on the view id.
        mHomeCollectIv.setOnClickListener(this);
        mProductGoodTv.setOnClickListener(this);
        mProductMiddleTv.setOnClickListener(this);
        mProductBadTv.setOnClickListener(this);
        mMarketCartIv.setOnClickListener(this);
        mMarketSettleBtn.setOnClickListener(this);
        mProductInfoAddIv.setOnClickListener(this);
        mHomeBackIv2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_settle_btn://结算
                Intent intent1 = new Intent(UIUtils.getContext(), Main2Activity.class);
                // Opens the main screen with a cart extra of -1 and finishes this one, so Back
                // does not return here.
                intent1.putExtra("cart", -1);
                startActivity(intent1);
                finish();
                break;
            case R.id.home_back_iv2:
                finish();
                break;
            case R.id.home_collect_iv://收藏
                clickCollect();
                break;
            case R.id.product_info_add_iv://添加到购物车
                // Guests get the login dialog and no request is sent.
                if (TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
                    Constant.showLoginDialog(context);
                    return;
                }
                if (mGoodsInfoModel != null) {
                    // An IsStatus of "0" is treated as off sale and blocks the add.
                    if ("0".equals(mGoodsInfoModel.IsStatus)) {
                        showToast("该商品已下架");
                        return;
                    }
                    // The count is raised before the request so that quick repeated taps are
                    // checked against stock; returnAddCart lowers it again if the server refuses.
                    // With StockCount 3 and mProIDNumber 3, the out-of-stock toast shows and
                    // nothing is sent.
                    if (mProIDNumber < mGoodsInfoModel.StockCount) {
                        mProIDNumber++;
                        mMGoodsInfoPresenter.addCart(userID(), mGoodsId + "", "1");
                    } else {
                        showToast("库存不足");
                    }
                }
                break;
            case R.id.product_good_tv:
                selectComment("1");
                break;
            case R.id.product_middle_tv:
                selectComment("2");
                break;
            case R.id.product_bad_tv:
                selectComment("3");
                break;
        }
    }

    /**
     * 点击收藏并更改收藏状态的选择
     */
    private void clickCollect() {
        if (TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
            Constant.showLoginDialog(context);
            return;
        }
        // Removal asks for confirmation first, while adding is sent at once. isCollet and the icon
        // change only when the reply arrives, not here.
        if (isCollet) {
            showWarningDialog("是否取消收藏?", "", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    mMGoodsInfoPresenter.deleteCollect(mGoodsId + "", userID());
                }
            });

        } else {
            mMGoodsInfoPresenter.addCollect(mGoodsId + "", userID());
        }
    }

    /**
     * Picking the type already shown does nothing. A new type starts again from page 1 and replaces
     * the comments shown.
     */
    public void selectComment(String type) {
        // 1:好评 2：中评 3：差评
        if (!currentType.equals(type)) {
            currentType = type;
            // Cleared so that initAdapter replaces the list and the empty hint can show for the
            // new type.
            mRealLoadMore = false;
            mMoreCount = 1;
            mMGoodsInfoPresenter.getcommentData(currentType, "" + mMoreCount);
        }

    }

    private void popCart() {
    }


    @Override
    public void showLoad() {
        showCustomProgress();
    }

    @Override
    public void hideLoad() {
        hideCustomProgress();
    }

    @Override
    public void returnData(List<GoodsInfoModel> pGoodsInfoModels) {
        // Only the first model is used; a null or empty reply shows the failure toast and leaves
        // the header unchanged.
        if (pGoodsInfoModels != null && pGoodsInfoModels.size() != 0) {
            // Kept for the add-to-cart checks, for the price added in returnAddCart and for the
            // page-click handler.
            mGoodsInfoModel = pGoodsInfoModels.get(0);
            mProductInfoNameTv.setText(pGoodsInfoModels.get(0).ProductName);
            // For example, a price of 12.5 with unit "kg" shows "12.50元/kg".
            mProductInfoPriceTv.setText(myformat.format(pGoodsInfoModels.get(0).Price) + "元/" + pGoodsInfoModels.get(0).UnitName);
            mXiaoliangTv.setText("销量" + pGoodsInfoModels.get(0).BuyCount + "份");
            mDescription.setText(pGoodsInfoModels.get(0).Description);
            // 获取viewPager的图片数据
            mImageArray = pGoodsInfoModels.get(0).ImageUrl.split(",");
            mHomeViewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return mImageArray.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView view = new ImageView(container.getContext());
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // 相对路径的图片需要拼接服务器地址
                    if (mImageArray[position % mImageArray.length].startsWith("http")) {
                        x.image().bind(view, mImageArray[position % mImageArray.length], imageOptions);

                    } else {
                        x.image().bind(view, Ip.ANT2_IP + mImageArray[position % mImageArray.length], imageOptions);

                    }
                    // instantiateItem must add the view to the container itself and return it;
                    // isViewFromObject then matches it by identity, and destroyItem removes it.
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });

            // 滚动速度系数
            mHomeViewPager.setScrollFactgor(5);
            // Keeps up to four pages on each side of the current one alive.
            mHomeViewPager.setOffscreenPageLimit(4);

            mHomeViewPager.startAutoScroll(2000);
            mHomeViewPager.setOnPageClickListener(new AutoScrollViewPagerTwo.OnPageClickListener() {
                @Override
                public void onPageClick(AutoScrollViewPagerTwo autoScrollPager, int position) {
                    // Passes the whole comma-separated list and the tapped position, so the viewer
                    // can open on the same image.
                    if (!TextUtils.isEmpty(mGoodsInfoModel.ImageUrl)) {
                        Intent intent = new Intent(context, ShowPictureActivity.class);
                        intent.putExtra("ImageUrl", mGoodsInfoModel.ImageUrl);
                        intent.putExtra("ImagePosition", position);
                        startActivity(intent);
                    }
                }
            });


            // The dots are built before the change listener is attached, so onPageSelected never
            // runs before dots exists.
            initDot();
            mHomeViewPager.setOnPageChangeListener(this);
        } else {
            showToast(Constant.FAILURE);
        }

    }

    @Override
    public void returnCommentData(boolean isMore, List<GoodsCommentModel> lGoodsCommentModels) {
        // A null list means the request failed. An empty list still reaches initAdapter so the old
        // comments can be replaced; the "no comments" hint shows only for an empty first page.
        if (lGoodsCommentModels == null) {//网络请求异常
            showToast(Constant.FAILURE);
        } else {
            if (lGoodsCommentModels.size() == 0 && !mRealLoadMore) {
                mProductEvaluateTv.setVisibility(View.VISIBLE);
            } else {
                mProductEvaluateTv.setVisibility(View.GONE);
            }
            initAdapter(lGoodsCommentModels, isMore);
        }
    }

    private void initAdapter(List<GoodsCommentModel> lGoodsCommentModels, Boolean isMore) {
        // The first reply's list object becomes the adapter's backing list. Later replies clear
        // and refill that same object, so it must not be swapped for another.
        if (mProductInfoAdapter == null) {
            mGoodsCommentModels = lGoodsCommentModels;
            mProductInfoAdapter = new ProductInfoAdapter(context, mGoodsCommentModels);
            mProductInfoLv.setAdapter(mProductInfoAdapter);
            // Starts the list at its top, header included.
            mProductInfoLv.setSelection(0);
        } else {
            if (!mRealLoadMore) {
                mGoodsCommentModels.clear();
            }
            mGoodsCommentModels.addAll(lGoodsCommentModels);
            mProductInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void returnCommentCount(List<GoodsCommentCountModel> lGoodsCommentCountModels) {
        if (lGoodsCommentCountModels != null && lGoodsCommentCountModels.size() > 0) {
            GoodsCommentCountModel goodsCommentCountModel = lGoodsCommentCountModels.get(0);
            // The counts arrive as strings and are parsed; Integer.valueOf throws
            // NumberFormatException on non-numeric text. For example, 5 good, 2 middle and 1 bad
            // show "商品评价 (8)".
            int badCount = Integer.valueOf(goodsCommentCountModel.BadCount);
            int normalCount = Integer.valueOf(goodsCommentCountModel.NormalCount);
            int goodCount = Integer.valueOf(goodsCommentCountModel.GoodCount);
            mProductEvaluateNumTv.setText("商品评价 (" + (badCount + normalCount + goodCount) + ")");
            mProductGoodTv.setText("好评(" + goodsCommentCountModel.GoodCount + ")");
            mProductMiddleTv.setText("中评(" + goodsCommentCountModel.NormalCount + ")");
            mProductBadTv.setText("差评(" + goodsCommentCountModel.BadCount + ")");
        } else {
            ToastUtils.showShort(context, "网络错误");
        }

    }


    @Override
    public void returnCollectData(String data) {
        // Only this exact server reply counts as success; any other text leaves isCollet unchanged
        // and shows the failure toast.
        if ("收藏成功.".equals(data)) {
            mHomeCollectIv.setSelected(true);
            isCollet = true;
        } else {
            showToast("收藏失败");
        }
    }

    @Override
    public void returnCollectDelete(String data) {
        // Only this exact reply removes the collect state; any other text keeps isCollet true and
        // shows a toast.
        if ("操作成功.".equals(data)) {
            mHomeCollectIv.setSelected(false);
            isCollet = false;
        } else {
            showToast("移除收藏失败");
        }
    }

    @Override
    public void returnCartList(List<CartModel> lCartModels) {
        if (lCartModels == null) {
            showToast(Constant.FAILURE);
        } else {
            if (lCartModels.size() == 0) {
                showToast("您购物车还没有商品哦");
            } else {
                // The popup's third constructor argument is the settle bar's screen y minus the
                // status bar height and 2 px; e.g. y 1700 with a 60 px status bar gives 1638.
                int statusBarHeight = UIUtils.getStatusBarHeight(UIUtils.getContext());
                int[] location = new int[2];
                mMarketSettleLayout.getLocationOnScreen(location);
                mCartPop = new CartPop(context, lCartModels, location[1] - statusBarHeight - 2);
                mCartPop.setConditionsListener(new CartPop.ConditionsListener() {
                    @Override
                    public void onItem(CartModel conditions, int position) {
                    }
                });

                mCartPop.setClearCartListener(new CartPop.ClearCartListener() {
                    @Override
                    public void clearCart() {
                        //清空购物车
                        mMGoodsInfoPresenter.clearCart("0", userID(), "0");
                    }
                });
                //购物车条目单个加减
                mCartPop.mCartPopAdapter.setCartListener(new CartPopAdapter.CartListener() {
                    @Override
                    public void showCart(String SCID, String Num) {
                        // Sends each row's quantity change with its SCID and new Num; the matching
                        // price step arrives separately through onEventMainThread.
                        mMGoodsInfoPresenter.updateCartData(SCID, Num);
                    }
                });

                // Shown over the total line and shifted up by that line's height.
                mCartPop.showAtLocation(mMarketTotalLine, Gravity.NO_GRAVITY, 0, -mMarketTotalLine.getHeight());
            }

        }
    }


    @Override
    public void returnCartListUpdate(String result) {
        if ("操作成功.".equals(result)) {

            // Applies the step recorded by the last InfoEvent: with a 4.00 item, a plus event adds
            // 4.00 and 1, and a minus event subtracts 4.00 and 1. The badge hides once the count
            // reaches 0.
            mTotal += mPrice;
            String str = myformat.format(mTotal);
            mMarketTotalTv.setText(str + "元");
            mNumber += num;
            if (mNumber > 0) {
                mMarketCartTv.setVisibility(View.VISIBLE);
                mMarketCartTv.setText(mNumber + "");
            } else {
                mMarketCartTv.setVisibility(View.GONE);
            }

        } else if ("超出库存数量.".equals(result)) {
            showToast("库存不足");
        } else {
            showToast(Constant.FAILURE);
        }
    }


    @Override
    public void returnClearCart(String result) {//清空购物车
        if (!"操作成功.".equals(result)) {
            showToast(Constant.FAILURE);
        } else {
            // Zeroes all three counters, so the next add checks stock from zero again; mCartPop is
            // the popup whose clear button triggered this.
            mTotal = 0f;
            mMarketTotalTv.setText(myformat.format(mTotal) + "元");
            mNumber = 0;
            mMarketCartTv.setVisibility(View.GONE);
            mProIDNumber = 0;
            mCartPop.dismiss();
        }

    }

    @Override
    public void returnIsColletGoods(String result) {//商品是否被收藏
        // Any other reply, including an error, marks the product as not collected.
        if ("该商品已收藏.".equals(result)) {
            mHomeCollectIv.setSelected(true);
            isCollet = true;
        } else {
            mHomeCollectIv.setSelected(false);
            isCollet = false;
        }
    }

    @Override
    public void returnAddCart(String message) {
        // Adds one unit at this product's current price, e.g. a total of 10.00 with price 2.50
        // becomes 12.50, and the badge goes up by one.
        if ("添加成功.".equals(message)) {
            if (mGoodsInfoModel != null) {
                mTotal += mGoodsInfoModel.Price;
                String str = myformat.format(mTotal);
                mMarketTotalTv.setText(str + "元");
                mNumber++;
                mMarketCartTv.setVisibility(View.VISIBLE);
                mMarketCartTv.setText(mNumber + "");
            }


        } else if ("超出库存数量.".equals(message)) {
            // Undoes the increment made in onClick before the request was sent.
            mProIDNumber--;
            ToastUtils.showShort(context, "库存不足");
        } else {
            mProIDNumber--;
            ToastUtils.showShort(context, Constant.FAILURE);
        }
    }

    @Override
    public void returnCartList2(List<CartModel> oCartModels) {
        if (oCartModels != null && oCartModels.size() != 0) {
            mCartModels = oCartModels;
            final List<CartModel> oCartModelsCopy = oCartModels;
            // The sum runs on a pool thread, starting again from zero each time. Views are then
            // updated through runOnUiThread, because only the main thread may touch them and the
            // counters.
            // Items of 2 × 3.50 and 1 × 10.00 add 17.00 and 3.
            ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
                @Override
                public void run() {
                    final List<CartModel> cartModels = oCartModelsCopy;
                    float total = 0;
                    int number = 0;
                    // -1 marks this product as absent from the cart; in that case mProIDNumber
                    // keeps its earlier value instead of being reset.
                    int proIDNumber = -1;
                    for (int i = 0; i < cartModels.size(); i++) {
                        total += (cartModels.get(i).BuyNum * (cartModels.get(i).price));
                        number += cartModels.get(i).BuyNum;
                        if (cartModels.get(i).ProID == mGoodsId) {
                            proIDNumber = cartModels.get(i).BuyNum;
                        }
                    }
                    final float fTotal = total;
                    final int fNumber = number;
                    final int fProIDNumber = proIDNumber;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTotal = fTotal;
                            mNumber = fNumber;
                            if (fProIDNumber >= 0) {
                                mProIDNumber = fProIDNumber;
                            }
                            String str = myformat.format(mTotal);
                            mMarketTotalTv.setText(str + "元");
                            if (mNumber > 0) {
                                mMarketCartTv.setVisibility(View.VISIBLE);
                                mMarketCartTv.setText(mNumber + "");
                            } else {
                                mMarketCartTv.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            });
        } else {
            // A null or empty list resets the totals and counters to zero and hides the badge.
            mTotal = 0;
            mNumber = 0;
            mProIDNumber = 0;
            mMarketTotalTv.setText("0.00元");
            mMarketCartTv.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, the same thread that reads mPrice and num in
     * returnCartListUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        // Id 101 records a plus-one step at the row's price and id 102 a minus-one step; other ids
        // are ignored. Each event replaces the previous step rather than adding to it.
        if (infoEvent.id == 101) {
            CartModel cartModel = (CartModel) infoEvent.obj;
            mPrice = 0f;
            mPrice += cartModel.price;
            num = 0;
            num++;
        } else if (infoEvent.id == 102) {
            CartModel cartModel = (CartModel) infoEvent.obj;
            mPrice = 0f;
            mPrice -= cartModel.price;
            num = 0;
            num--;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super, pairing with the register call in initView.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
