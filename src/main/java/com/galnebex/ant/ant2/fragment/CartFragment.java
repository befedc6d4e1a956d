/*
 * Shows the shopping cart as a pull-to-refresh list of CartModel rows, with a bottom bar holding
 * select-all, the running total and a button that either opens order confirmation or deletes. User
 * actions go to CartFragmentPresenter, and its results come back through the ICartFragmentView
 * callbacks, which replace the list, adjust the total or drop deleted rows. mTotal is updated in
 * place: taps recompute it, quantity updates add the mPrice from the latest 103/104 bus event, and
 * deletes subtract it or zero it.
 */
package com.galnebex.ant.ant2.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.cart.ConfirmActivity;
import com.galnebex.ant.ant2.activity.home.MarketActivity;
import com.galnebex.ant.ant2.adapter.CartListAdapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.presenter2.CartFragmentPresenter;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.ICartFragmentView;
import com.galnebex.ant.ant2.view.PtrClassicFrameLayout2;
import com.galnebex.ant.ant2.view.SlideListView2;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends BaseFragment implements ICartFragmentView,
        AdapterView.OnItemClickListener, View.OnClickListener {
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
    @InjectView(R.id.cart_select_cb)
    TextView mCartSelectCb;
    @InjectView(R.id.cart_settle_btn)
    Button mCartSettleBtn;
    @InjectView(R.id.cart_price_tv)
    TextView mCartPriceTv;
    @InjectView(R.id.cart_price_layout)
    LinearLayout mCartPriceLayout;
    @InjectView(R.id.cart_distri_tv)
    TextView mCartDistriTv;
    @InjectView(R.id.cart_settle_layout)
    RelativeLayout mCartSettleLayout;
    @InjectView(R.id.cart_product_lv)
    SlideListView2 mCartProductLv;
    @InjectView(R.id.carempty_go_btn)
    Button mCaremptyGoBtn;
    @InjectView(R.id.carempty_layout)
    LinearLayout mCaremptyLayout;
    @InjectView(R.id.market_fm_layout)
    PtrClassicFrameLayout2 mCartFmLayout;

    private CartFragmentPresenter mCartFragmentPresenter;
    private CartListAdapter mAdapter;
    /**
     * Rows from the latest successful returnCartList; null until then, and deletes remove from it
     * in place.
     */
    private List<CartModel> mCartModels;
    private DialogUtil mDialogUtil;
    /**
     * mPosition is the row of a single-row delete and pPosition the row whose quantity was last
     * sent; each is read back in the matching result callback.
     */
    int mPosition;
    private int pPosition;
    boolean isRefresh = false;
    boolean isLoad = false;
    /**
     * Snapshot of the rows picked for batch delete or checkout; returnCartDeleteItem removes
     * exactly these rows when mFlag is true.
     */
    private List<CartModel> CheckedCartModels = new ArrayList<CartModel>();
    /**
     * Formats totals with two decimals, e.g. 13.5 becomes 13.50, then shown with a 元 suffix.
     */
    DecimalFormat myformat = new DecimalFormat("0.00");
    String mSCID = "";
    private float mTotal = 0.0f;
    private boolean mFlag = false;//判断删除类型
    /**
     * Signed price step from the latest 103/104 bus event, added to mTotal when a quantity update
     * succeeds.
     */
    float mPrice = 0.0f;


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes again only while nothing is loaded, so returning to a filled cart keeps its
        // rows and check marks.
        if (mCartModels == null || mCartModels.size() == 0) {
            mCartFmLayout.autoRefresh();//自动刷新
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // API 19 and above get fragment_car2 and older versions fragment_car; both must carry
        // every id the injector requires.
        if (Build.VERSION.SDK_INT >= 19) {
            view = View.inflate(context, R.layout.fragment_car2, null);
        } else {
            view = View.inflate(context, R.layout.fragment_car, null);
        }

        ButterKnife.inject(this, view);
        mTitleNameTv.setText("购物车");
        mTitleSearchIv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        // onClick reads this label back as the current mode, so it must match the compared
        // literals exactly.
        mTitleRightTv.setText("编辑");
        mCaremptyLayout.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void initTool() {
        //注册事件
        EventBusUtil.register(this);
    }

    @Override
    protected void initData() {
        // The presenter receives this fragment as its ICartFragmentView, so its results come back
        // through the callbacks below.
        mCartFragmentPresenter = new CartFragmentPresenter(getContext(), CartFragment.this);
        //刷新
        mCartFmLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable runs 150 ms later, by which time reset may already have nulled the
                // field, hence the check.
                if (mCartFmLayout != null) {
                    mCartFmLayout.autoRefresh(true);
                }
            }
        }, 150);
        //刷新事件
        mCartFmLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // popCart requests the cart; the refresh spinner stays until hideLoad calls
                // refreshComplete.
                isRefresh = true;
                mCartFragmentPresenter.popCart();
            }
        });
        //加载更多
        mCartFmLayout.setLoadMoreEnable(true);
        mCartFmLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // The whole cart comes in one reply: there is no further page.
                mCartFmLayout.loadMoreComplete(false);
            }
        });

        // These replace the listeners the injector attached but still route to this onClick;
        // title_right_tv and the settle layout get a listener only here.
        mTitleBackIv.setOnClickListener(this);
        mCaremptyGoBtn.setOnClickListener(this);
        mCartSettleBtn.setOnClickListener(this);
        mCartSelectCb.setOnClickListener(this);
        mCartSettleLayout.setOnClickListener(this);
        mTitleRightTv.setOnClickListener(this);
    }

    @Override
    @OnClick({R.id.title_back_iv, R.id.carempty_go_btn, R.id.cart_settle_btn, R.id.cart_select_cb})
    public void onClick(View view) {
        // The cases compare against labels this class sets, so the label text is the mode state:
        // 编辑/去结算 means shopping and 完成/删除 means deleting.
        switch (view.getId()) {
            case R.id.title_right_tv:
                String title = mTitleRightTv.getText().toString();
                //点击编辑
                if ("编辑".equals(title)) {
                    mTitleRightTv.setText("完成");
                    mCartSettleBtn.setText("删除");
                } else {
                    mTitleRightTv.setText("编辑");
                    mCartSettleBtn.setText("去结算");
                }
                break;
            /*******点击商城*******/
            case R.id.title_back_iv:
                ((Main2Activity) getActivity()).backHomeFragment();
                break;
            /*******点击是否全选*******/
            case R.id.cart_select_cb:
                clickCheckAll();
                break;
            /*******点击去付款或者删除*******/
            case R.id.cart_settle_btn:
                if ("去结算".equals(mCartSettleBtn.getText().toString())) {
                    goOrderConfirm();
                } else {
                    // mFlag true tells returnCartDeleteItem to drop the CheckedCartModels snapshot
                    // rather than a single row.
                    mFlag = true;
                    deleteProduct();
                }
                break;
            /*******点击去买点*******/
            case R.id.carempty_go_btn:
                startActivity(new Intent(UIUtils.getContext(), MarketActivity.class));
                break;
            default:
                break;
        }
    }

    //删除商品
    private void deleteProduct() {
        // Example: checked rows with SCIDs 7 and 9 build "7,9,", and the trailing comma is cut
        // below to give "7,9"; with no checked row the builder stays empty.
        StringBuilder sb = new StringBuilder();
        CheckedCartModels.clear();
        for (int i = 0; i < mCartModels.size(); i++) {
            CartModel bean = mCartModels.get(i);
            if (bean.isChecked) {
                sb.append(bean.SCID).append(",");
                CheckedCartModels.add(bean);
            }
        }
        if (sb.toString().length() == 0) {
            showToast("请选择商品");
        } else {
            mSCID = sb.toString().substring(0, sb.toString().length() - 1);
            showWarningDialog("是否删除选中的商品?", "", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();//隐藏
                    showLoadingDialog("", "正在删除");
                    // mSCID is read when the user confirms, so it holds the ids gathered just
                    // before the dialog opened.
                    mCartFragmentPresenter.deleteCartItem(mSCID, "1");
                }
            });
        }
    }

    /**
     * Select-all state, toggled by clickCheckAll and forced to false whenever rows are reloaded.
     */
    Boolean isChecked = false;

    //全选与反选
    private void clickCheckAll() {
        // Each call flips the state, so a caller that wants everything checked sets it to false
        // first, as onItemClick does.
        isChecked = !isChecked;
        mCartSelectCb.setSelected(isChecked);
        if (isChecked) {
            mCartSelectCb.setText("取消全选");
        } else {
            mCartSelectCb.setText("全选");
        }
        mTotal = 0.0f;
        // With no rows loaded, only the button state and label change.
        if (mCartModels != null) {
            if (isChecked) {
                for (CartModel bean : mCartModels) {
                    bean.isChecked = true;
                    // Example: rows of 2 × 3.5 and 1 × 10 give 17.0, shown as 17.00元.
                    mTotal += (bean.BuyNum * bean.price);
                }
            } else {
                for (CartModel bean : mCartModels) {
                    bean.isChecked = false;
                }
                mTotal = 0.0f;
            }
            String priceStr = myformat.format(mTotal);
            mCartPriceTv.setText(priceStr + "元");

            mAdapter.notifyDataSetChanged();
        }
    }

    //订单确认
    private void goOrderConfirm() {

        CheckedCartModels.clear();
        // Only checked rows with a positive BuyNum go to checkout, so a checked row at quantity 0
        // is left out.
        for (int i = 0; i < mCartModels.size(); i++) {
            CartModel bean = mCartModels.get(i);
            if (bean.isChecked && bean.BuyNum > 0) {
                CheckedCartModels.add(bean);
            }
        }
        if (CheckedCartModels == null || CheckedCartModels.size() == 0) {
            showToast("先去添加商品吧");
        } else {
            Intent mIntent = new Intent(UIUtils.getContext(), ConfirmActivity.class);
            // ArrayList is Serializable, so the snapshot can travel to ConfirmActivity as the
            // cartModel extra.
            mIntent.putExtra("cartModel", (Serializable) CheckedCartModels);
            startActivity(mIntent);
        }
    }

    @Override
    public void showLoad() {
    }

    @Override
    public void hideLoad() {
        /*******下拉刷新事件关闭*******/
        if (mCartFmLayout != null) {
            mCartFmLayout.refreshComplete();
        }
    }

    @Override
    public void returnCartList(List<CartModel> lCartModels) {
        /*******状态初始化*******/
        mCartSelectCb.setSelected(false);
        // Every reload starts with select-all off and a zero total, whatever flags the new rows
        // carry.
        isChecked = false;
        mCartSelectCb.setText("全选");
        mTotal = 0.0f;
        String priceStr = myformat.format(mTotal);
        mCartPriceTv.setText(priceStr + "元");
        // null marks a failed load: a toast shows, the settle bar hides and the previous rows
        // stay.
        if (lCartModels == null) {
            ToastUtils.showShort(UIUtils.getContext(), Constant.FAILURE);
            mCartSettleLayout.setVisibility(View.GONE);
        } else {
            mCartModels = lCartModels;
            // A fresh adapter is built on each load, and the old one and its listeners are
            // dropped.
            mAdapter = new CartListAdapter(getActivity(), mCartModels);
            mCartProductLv.setAdapter(mAdapter);
            mCaremptyLayout.setVisibility(View.VISIBLE);
            // The empty layout is made visible and handed to the list, which then shows it only
            // while the adapter has no rows.
            mCartProductLv.setEmptyView(mCaremptyLayout);

            if (mCartModels.size() == 0) {
                mCartSettleLayout.setVisibility(View.GONE);
            } else {
                mCartSettleLayout.setVisibility(View.VISIBLE);
                // Right slide mode and the row and adapter listeners are set only when rows exist.
                mCartProductLv.setSlideMode(SlideListView.SlideMode.RIGHT);
                mCartProductLv.setOnItemClickListener(this);
                //接口回调点击改变
                mAdapter.setCartListener(new CartListAdapter.CartListener() {
                    @Override
                    public void showCart(String SCID, String Num, int position) {
                        // Kept so returnCartListUpdate can find the row once the server answers.
                        pPosition = position;
                        mCartFragmentPresenter.updateCartData(SCID, Num);
                    }
                });

                mAdapter.setDeleteCartItemListener(new CartListAdapter.DeleteCartItemListener() {
                    @Override
                    public void deleteCartItem(final String SCID, int position) {
                        mPosition = position;
                        showWarningDialog("是否删除该件商品?", "", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();//隐藏
                                // mFlag false sends returnCartDeleteItem down the single-row path,
                                // which uses mPosition.
                                mFlag = false;
                                mCartFragmentPresenter.deleteCartItem(SCID, "1");
                            }
                        });

                    }
                });
            }
        }
    }

    @Override
    public void returnCartListUpdate(String result) {
        // Only the exact reply 操作成功. counts as success.
        if ("操作成功.".equals(result)) {
            CartModel cartModel = mCartModels.get(pPosition);
            // Example: event 103 for a row priced 3.5 set mPrice to 3.5, so if that row is checked
            // the total moves from 17.00 to 20.50; an unchecked row leaves the total alone.
            if (cartModel.isChecked) {
                mTotal += mPrice;
                String priceStr = myformat.format(mTotal);
                mCartPriceTv.setText(priceStr + "元");
            }
        } else {
            ToastUtils.showShort(UIUtils.getContext(), Constant.FAILURE);
        }
    }

    @Override
    public void returnCartDeleteItem(String result) {
        dismissLoadingDialog();
        // An empty or null reply is treated as a network error and nothing is removed.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort(getContext(), "网络错误");
        } else {
            mTitleRightTv.setText("编辑");
            mCartSettleBtn.setText("去结算");
            if (!mFlag) {
                // Single delete: if the row was checked, its full amount (e.g. 3.5 × 2 = 7.0)
                // comes off the total, and then the row is removed by index.
                CartModel cartModel = mCartModels.get(mPosition);
                if (cartModel.isChecked) {
                    mTotal -= (cartModel.price * cartModel.BuyNum);
                    String priceStr = myformat.format(mTotal);
                    mCartPriceTv.setText(priceStr + "元");
                }
                mCartModels.remove(mPosition);
            } else {
                // Batch delete removes each snapshot row, matched through CartModel equality, and
                // then resets the total to zero.
                for (CartModel bean : CheckedCartModels) {
                    if (mCartModels.contains(bean)) {
                        mCartModels.remove(bean);
                    }
                }
                mTotal = 0f;
                String priceStr = myformat.format(mTotal);
                mCartPriceTv.setText(priceStr + "元");
            }
            // The settle bar shows only while rows remain.
            if (mCartModels.size() > 0) {
                mCartSettleLayout.setVisibility(View.VISIBLE);
            } else {
                mCartSettleLayout.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getRelativeLayout() {
        return mCartSettleLayout;
    }

    @Override
    public SlideListView getSlideListView() {
        return mCartProductLv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The total is rebuilt from scratch on each tap, counting checked rows along the way.
        mTotal = 0f;
        int select = 0;
        mCartModels.get(position).isChecked = !mCartModels.get(position).isChecked;
        for (CartModel bean : mCartModels) {
            if (bean.isChecked) {
                mTotal += (bean.BuyNum * bean.price);
                select++;
            }
        }
        String priceStr = myformat.format(mTotal);
        mCartPriceTv.setText(priceStr + "元");
        // Example: with 3 rows, a tap that makes all 3 checked sets isChecked to false, so
        // clickCheckAll flips it to true, relabels the button 取消全选 and recomputes the same total.
        if (select == mCartModels.size()) {
            mCartSelectCb.setSelected(true);
            isChecked = false;
            clickCheckAll();
        } else {
            mCartSelectCb.setSelected(false);
            isChecked = false;
            mCartSelectCb.setText("全选");
        }

        mAdapter.notifyDataSetChanged();
    }

    /******************计算加减******************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent info) {

        // Delivered on the main thread. 103 stores the row price as a positive step and 104 as a
        // negative one; mPrice is reset first so only the latest event counts, e.g. price 3.5
        // gives +3.5 or −3.5.
        if (info.id == 103) {
            CartModel mCartModel = (CartModel) info.obj;
            mPrice = 0f;
            mPrice += mCartModel.price;
        } else if (info.id == 104) {
            CartModel mCartModel = (CartModel) info.obj;
            mPrice = 0f;
            mPrice -= mCartModel.price;
        }
    }

    @Override
    public void onDestroy() {
        //反注册事件
        EventBusUtil.unregister(this);
        // Unregistering happens first, so no bus event reaches the fragment during teardown.
        super.onDestroy();
    }
}
