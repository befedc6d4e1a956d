/*
 * Hosts four tab fragments (home, order, cart, person) in the main_context frame and drives them
 * from four bottom-bar layouts. A tab switch hides every fragment already created and then either
 * adds the chosen one under its tag or shows it, all in one transaction. selectImg then marks the
 * matching layout as selected and records it in mCurrentTabId. onClick requires a stored
 * "userinfo_result" string before it opens the order or cart tab. onResume reads the "cart" and
 * "weixinpay" intent extras to jump to a tab. Two back presses within 2000 ms exit the app.
 */
package com.galnebex.ant.ant2.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.fragment.CartFragment;
import com.galnebex.ant.ant2.fragment.HomeFragment;
import com.galnebex.ant.ant2.fragment.OrderFragment;
import com.galnebex.ant.ant2.fragment.Person2Fragment;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.TAAppManager;

public class Main2Activity extends BaseFragmentActivity2 implements View.OnClickListener{

    /**
     * Tags under which each fragment is added, so initView can find fragments the FragmentManager
     * already holds instead of creating duplicates.
     */
    private static final String MAIN_HOME_FRAGMENT = "home_fragment";
    private static final String MAIN_ORDER_FRAGMENT = "order_fragment";
    private static final String MAIN_CART_FRAGMENT = "cart_fragment";
    private static final String MAIN_PERSONAL_FRAGMENT = "personal_fragment";

    private FragmentManager mFragmentManager;
    private HomeFragment mHomeFragment;
    private OrderFragment mOrderFragment;
    private Person2Fragment mPersonalFragment;
    private CartFragment mCartFragment;
    /**
     * Starts null, because mHomeFragment is still null when this initializer runs; every tab
     * switch then assigns the fragment being shown.
     */
    private Fragment mCurrentFragment = mHomeFragment;
    /**
     * View id of the selected tab layout; onClick ignores a click whose id equals it.
     */
    private int mCurrentTabId;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    long firstTime;

    @InjectView(R.id.main_home_iv)
    ImageView mMainHomeIv;
    @InjectView(R.id.main_home_tv)
    TextView mMainHomeTv;
    @InjectView(R.id.main_home_layout)
    LinearLayout mMainHomeLayout;
    @InjectView(R.id.main_order_iv)
    ImageView mMainOrderIv;
    @InjectView(R.id.main_order_tv)
    TextView mMainOrderTv;
    @InjectView(R.id.main_order_layout)
    LinearLayout mMainOrderLayout;
    @InjectView(R.id.main_shoppingcart_iv)
    ImageView mMainShoppingcartIv;
    @InjectView(R.id.main_shoppingcart_tv)
    TextView mMainShoppingcartTv;
    @InjectView(R.id.main_shoppingcart_layout)
    LinearLayout mMainShoppingcartLayout;
    @InjectView(R.id.main_person_iv)
    ImageView mMainPersonIv;
    @InjectView(R.id.main_person_tv)
    TextView mMainPersonTv;
    @InjectView(R.id.main_person_layout)
    LinearLayout mMainPersonLayout;
    @InjectView(R.id.main_bottom_layout)
    LinearLayout mMainBottomLayout;
    @InjectView(R.id.main_context)
    FrameLayout mMainContext;
    @InjectView(R.id.main_bottom_tv)
    TextView mMainBottonTv;
    @InjectView(R.id.main_view)
    RelativeLayout mMainView;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // initView uses this manager, so initTool has to run before initView.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void initView() {
        //如果安卓版本>=4.4  状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            setTranslucentStatus(R.color.ant_title);
        }
        setContentView(R.layout.activity_main2);
        // Must follow setContentView, because the injected views are looked up in the layout that
        // call inflates.
        ButterKnife.inject(this);

        // Each lookup returns null for a fragment that was never added. That null makes
        // setTabSelection create and add the fragment, rather than show one the manager restored.
        mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(MAIN_HOME_FRAGMENT);
        mOrderFragment = (OrderFragment) mFragmentManager.findFragmentByTag(MAIN_ORDER_FRAGMENT);
        mPersonalFragment = (Person2Fragment) mFragmentManager.findFragmentByTag(MAIN_PERSONAL_FRAGMENT);
        mCartFragment = (CartFragment) mFragmentManager.findFragmentByTag(MAIN_CART_FRAGMENT);

        //默认首页
        setTabSelection(R.id.main_home_layout);
        selectImg(R.id.main_home_layout);
        mCurrentTabId = R.id.main_home_layout;
    }

    /**
     * Example: with home showing, an order click hides home. If mOrderFragment is null it is
     * created and added under "order_fragment"; otherwise it is only shown. An id matching no case
     * still hides every fragment and leaves the frame empty. commitAllowingStateLoss avoids the
     * exception a plain commit throws after the state has been saved.
     */
    private void setTabSelection(int id) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        switch (id) {
            case R.id.main_home_layout:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    mFragmentTransaction.add(R.id.main_context, mHomeFragment, MAIN_HOME_FRAGMENT);
                } else {
                    mFragmentTransaction.show(mHomeFragment);
                }
                mCurrentFragment = mHomeFragment;
                break;
            case R.id.main_order_layout:
                if (mOrderFragment == null) {
                    mOrderFragment = new OrderFragment();
                    mFragmentTransaction.add(R.id.main_context, mOrderFragment, MAIN_ORDER_FRAGMENT);
                } else {
                    mFragmentTransaction.show(mOrderFragment);
                }
                mCurrentFragment = mOrderFragment;
                break;
            case R.id.main_shoppingcart_layout:
                if (mCartFragment == null) {
                    mCartFragment = new CartFragment();
                    mFragmentTransaction.add(R.id.main_context, mCartFragment, MAIN_CART_FRAGMENT);
                } else
                    mFragmentTransaction.show(mCartFragment);
                mCurrentFragment = mCartFragment;
                break;
            case R.id.main_person_layout:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new Person2Fragment();
                    mFragmentTransaction.add(R.id.main_context, mPersonalFragment, MAIN_PERSONAL_FRAGMENT);
                } else {
                    mFragmentTransaction.show(mPersonalFragment);
                }
                mCurrentFragment = mPersonalFragment;
                break;
            default:
                break;
        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    // 隐藏Fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mOrderFragment != null) {
            transaction.hide(mOrderFragment);
        }
        if (mCartFragment != null) {
            transaction.hide(mCartFragment);
        }
        if (mPersonalFragment != null) {
            transaction.hide(mPersonalFragment);
        }

    }

    @Override
    protected void initListener() {
        // Only the four tab layouts get this listener, so onClick sees just those ids.
        mMainHomeLayout.setOnClickListener(this);
        mMainOrderLayout.setOnClickListener(this);
        mMainShoppingcartLayout.setOnClickListener(this);
        mMainPersonLayout.setOnClickListener(this);
    }

    /**
     * Unlike setTabSelection, replace removes whatever else sits in main_context, and plain commit
     * throws if the state has already been saved.
     */
    private void switchFragment(int checkedId) {
        switch (checkedId) {
            case R.id.main_home_layout:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                }
                mCurrentFragment = mHomeFragment;
                mFragmentManager.beginTransaction().replace(R.id.main_context, mHomeFragment, MAIN_HOME_FRAGMENT).commit();
                break;
            case R.id.main_order_layout:
                if (mOrderFragment == null) {
                    mOrderFragment = new OrderFragment();
                }
                mCurrentFragment = mOrderFragment;
                mFragmentManager.beginTransaction().replace(R.id.main_context, mOrderFragment, MAIN_ORDER_FRAGMENT).commit();
                break;
            case R.id.main_shoppingcart_layout:
                if (mCartFragment == null) {
                    mCartFragment = new CartFragment();
                }
                mFragmentManager.beginTransaction().replace(R.id.main_context, mCartFragment, MAIN_CART_FRAGMENT).commit();
                mCurrentFragment = mCartFragment;
                break;
            case R.id.main_person_layout:
                if (mPersonalFragment == null) {
                    mPersonalFragment = new Person2Fragment();
                }
                mCurrentFragment = mPersonalFragment;
                mFragmentManager.beginTransaction().replace(R.id.main_context, mPersonalFragment, MAIN_PERSONAL_FRAGMENT).commit();
                break;
            default:
                break;
        }
    }


    /**
     * Example: with home selected and an empty "userinfo_result", tapping order or cart opens the
     * login dialog and leaves the tab unchanged. Home and person always switch. A tap on the
     * current tab does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != mCurrentTabId) {
            if (R.id.main_order_layout == v.getId() && TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
                Constant.showLoginDialog(context);
            } else if (R.id.main_shoppingcart_layout == v.getId() && TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
                Constant.showLoginDialog(context);
            } else {
                setTabSelection(v.getId());
                selectImg(v.getId());
            }
        }
    }

    /**
     * Clears all four layouts first, so exactly one stays selected for a tab id. An id matching no
     * case leaves all four cleared but is still stored in mCurrentTabId.
     */
    private void selectImg(int selectImg) {

        mMainHomeLayout.setSelected(false);
        mMainShoppingcartLayout.setSelected(false);
        mMainOrderLayout.setSelected(false);
        mMainPersonLayout.setSelected(false);

        switch (selectImg) {

            case R.id.main_home_layout:
                mMainHomeLayout.setSelected(true);
                break;

            case R.id.main_order_layout:
                mMainOrderLayout.setSelected(true);
                break;

            case R.id.main_shoppingcart_layout:
                mMainShoppingcartLayout.setSelected(true);
                break;

            case R.id.main_person_layout:
                mMainPersonLayout.setSelected(true);

            default:
                break;
        }
        mCurrentTabId = selectImg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FragmentTransaction mFragmentTransaction;
        // Writing 0 back into the activity's intent consumes the request, so later resumes do not
        // jump to the cart again.
        if (getIntent().getIntExtra("cart", 0) == -1) {
            getIntent().putExtra("cart", 0);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            hideFragments(mFragmentTransaction);
            if (mCartFragment == null) {
                mCartFragment = new CartFragment();
                mFragmentTransaction.add(R.id.main_context, mCartFragment, MAIN_CART_FRAGMENT);
            } else {
                mFragmentTransaction.show(mCartFragment);
            }
            mCurrentFragment = mCartFragment;
            mFragmentTransaction.commitAllowingStateLoss();
            selectImg(R.id.main_shoppingcart_layout);
        }
        // The extra is reset to -100 at once, so each value acts on a single resume only. Both 0
        // and -2 open the order tab, and only 0 also stores "pay" as 1. If "cart" was -1 as well,
        // this block runs last and leaves the order tab selected.
        int from = getIntent().getIntExtra("weixinpay",-100);
        getIntent().putExtra("weixinpay",-100);
        if (from==0||from==-2){
            if (from == 0) PreferencesUtils.putInt(context,"pay",1);
            mFragmentTransaction = mFragmentManager.beginTransaction();
            hideFragments(mFragmentTransaction);
            if (mOrderFragment == null) {
                mOrderFragment = new OrderFragment();
                mFragmentTransaction.add(R.id.main_context, mOrderFragment, MAIN_ORDER_FRAGMENT);
            } else {
                mFragmentTransaction.show(mOrderFragment);
            }
            mCurrentFragment = mOrderFragment;
            mFragmentTransaction.commitAllowingStateLoss();
            selectImg(R.id.main_order_layout);
        }
    }

    //Order fragment add
    public void selectOrderFragment() {
        // Performs the same steps as setTabSelection for the order id followed by selectImg, but
        // skips onClick's login check and current-tab check.
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        if (mOrderFragment == null) {
            mOrderFragment = new OrderFragment();
            mFragmentTransaction.add(R.id.main_context, mOrderFragment, MAIN_ORDER_FRAGMENT);
        } else {
            mFragmentTransaction.show(mOrderFragment);
        }
        mCurrentFragment = mOrderFragment;
        mFragmentTransaction.commitAllowingStateLoss();
        selectImg(R.id.main_order_layout);
    }


    @Override
    public void onBackPressed() {
        // Example: firstTime 0 and a press at 10000 shows the hint and sets firstTime to 10000. A
        // press at 11500 gives 1500, which is within 2000, so the app exits. A press at 13000
        // instead gives 3000 and shows the hint again.
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            // The snackbar is attached to mMainBottonTv, so that view must be injected before any
            // back press.
            Snackbar sb = Snackbar.make(mMainBottonTv, "再按一次退出", Snackbar.LENGTH_SHORT);
            sb.getView().setBackgroundColor(getResources().getColor(R.color.ant_title));
            sb.show();
            firstTime = secondTime;
        } else {
            TAAppManager.getAppManager().AppExit(context, true);

        }
    }

    public Activity getMain2Activity(){
        return Main2Activity.this;
    }

    /**
     * Unlike onClick, this switches even when home is already selected, re-showing the home
     * fragment and re-marking its layout.
     */
    public void backHomeFragment(){
        setTabSelection(R.id.main_home_layout);
        selectImg(R.id.main_home_layout);
    }

}
