/*
 * Shows orders as four swipeable pages, each backed by a BaseController whose root view becomes a
 * pager page, with a tab strip above that highlights the current page. A single index,
 * mCurSelectedIndex, is shared by tab clicks, the page-change callback and setViewPagerByIndex,
 * and selectPage turns it into tab highlighting plus a pager move. initData builds the controller
 * list and adapter and wires the listeners. onResume consumes one-shot preference flags to jump to
 * a page, and onDestroyView releases the injected views.
 */
package com.galnebex.ant.ant2.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.base.BaseController;
import com.galnebex.ant.ant2.bean.OrderBean;
import com.galnebex.ant.ant2.controller.CompletedController;
import com.galnebex.ant.ant2.controller.ConsigneeController;
import com.galnebex.ant.ant2.controller.DeliverController;
import com.galnebex.ant.ant2.controller.UnPayController;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.LazyViewPager;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements LazyViewPager.OnPageChangeListener, View.OnClickListener {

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
    @InjectView(R.id.order_unpay_tv)
    TextView mOrderUnpayTv;
    @InjectView(R.id.order_unpay_layout)
    LinearLayout mOrderUnpayLayout;
    @InjectView(R.id.order_deliver_tv)
    TextView mOrderDeliverTv;
    @InjectView(R.id.order_deliver_layout)
    LinearLayout mOrderDeliverLayout;
    @InjectView(R.id.order_consignee_tv)
    TextView mOrderConsigneeTv;
    @InjectView(R.id.order_consignee_layout)
    LinearLayout mOrderConsigneeLayout;
    @InjectView(R.id.order_completed_tv)
    TextView mOrderCompletedTv;
    @InjectView(R.id.order_completed_layout)
    LinearLayout mOrderCompletedLayout;
    @InjectView(R.id.order_layout)
    LinearLayout mOrderLayout;
    @InjectView(R.id.order_unpay_line)
    TextView mOrderUnpayLine;
    @InjectView(R.id.order_deliver_line)
    TextView mOrderDeliverLine;
    @InjectView(R.id.order_consignee_line)
    TextView mOrderConsigneeLine;
    @InjectView(R.id.order_completed_line)
    TextView mOrderCompletedLine;
    @InjectView(R.id.order_viewpager)
    LazyViewPager mOrderViewpager;

    private Activity mMain2Activity;
    /**
     * One controller per page, where list index equals page index and tab index: 0
     * UnPayController, 1 DeliverController, 2 ConsigneeController, 3 CompletedController.
     */
    private List<BaseController> mControllerDatas;
    private List<OrderBean> mOrderDatas;
    private ListView mListview;
    private OrderPagerAdapter mOrderPagerAdapter;
    /**
     * Current page and tab, 0 to 3, starting at 0 so the first selectPage highlights the first
     * tab.
     */
    private int mCurSelectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // KITKAT is API 19, and older devices get a second layout, which must carry the same view
        // ids because the injector requires all of them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            rootView = View.inflate(context, R.layout.fragment_order, null);

        }else{
            rootView = View.inflate(context, R.layout.fragment_order2, null);
        }
        ButterKnife.inject(this, rootView);
        mOrderViewpager = (LazyViewPager) rootView.findViewById(R.id.order_viewpager);
        return rootView;
    }

    @Override
    public void onResume() {
        // The pay value is read and then reset to -1 at once, so a stored page request is honoured
        // on one resume only. A value of -1, or any value outside 0 to 3, leaves the page
        // unchanged.
        int pay = PreferencesUtils.getInt(getContext(), "pay", -1);
        PreferencesUtils.putInt(getContext(), "pay", -1);
        if (pay == 0) {
            mOrderViewpager.setCurrentItem(0, true);
        } else if (pay == 1) {
            mOrderViewpager.setCurrentItem(1, true);
        } else if (pay == 2) {
            mOrderViewpager.setCurrentItem(2, true);
        } else if (pay == 3) {
            if (PreferencesUtils.getBoolean(context, "evaluateafert2", false)) {
                PreferencesUtils.putBoolean(context, "evaluateafert2", false);
                // Removing index 3 and appending puts a fresh controller back at index 3.
                // notifyDataSetChanged then makes getItemPosition return POSITION_NONE for the old
                // page view, so that page is rebuilt from the new controller. This relies on
                // initData having already built the list and adapter.
                mControllerDatas.remove(3);
                mControllerDatas.add(new CompletedController(context));
                mOrderPagerAdapter.notifyDataSetChanged();
            }
            mOrderViewpager.setCurrentItem(3, true);
        }
        // Checked after the pay value, so a pending login2order of "1" wins and page 0 ends up
        // selected. The flag is cleared to an empty string so it fires only once.
        if("1".equals(PreferencesUtils.getString(context, "login2order"))){
            PreferencesUtils.putString(context, "login2order", "");
            mOrderViewpager.setCurrentItem(0, true);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the shared index and lets selectPage both highlight the tab and move the
        // pager. The back arrow casts the host to Main2Activity, so that cast fails under any
        // other activity.
        switch (v.getId()) {
            case R.id.title_back_iv:
                ((Main2Activity) getActivity()).backHomeFragment();
                break;
            case R.id.order_unpay_layout:
                mCurSelectedIndex = 0;
                selectPage();
                break;
            case R.id.order_deliver_layout:
                mCurSelectedIndex = 1;
                selectPage();
                break;
            case R.id.order_consignee_layout:
                mCurSelectedIndex = 2;
                selectPage();
                break;
            case R.id.order_completed_layout:
                mCurSelectedIndex = 3;
                selectPage();
                break;
        }
    }

    @Override
    protected void initTool() {
        mMain2Activity = ((Main2Activity) getContext()).getMain2Activity();
    }

    @Override
    protected void initData() {
        LogUtil.d(mCurSelectedIndex + "");
        System.out.print(mCurSelectedIndex+"");
        mTitleNameTv.setText("我的订单");

        mTitleSearchIv.setVisibility(View.GONE);
        // List order fixes page order, and UnPayController alone also receives the fragment and
        // the activity.
        mControllerDatas = new ArrayList<BaseController>();
        mControllerDatas.add(new UnPayController(this, context, mMain2Activity));
        mControllerDatas.add(new DeliverController(context));
        mControllerDatas.add(new ConsigneeController(context));
        mControllerDatas.add(new CompletedController(context));

        mOrderPagerAdapter = new OrderPagerAdapter();
        mOrderViewpager.setAdapter(mOrderPagerAdapter);

        // Runs before the page-change listener is attached, so this first sync applies
        // mCurSelectedIndex directly rather than through onPageSelected.
        selectPage();
        mOrderViewpager.setOnPageChangeListener(this);
        mOrderUnpayLayout.setOnClickListener(this);
        mOrderDeliverLayout.setOnClickListener(this);
        mOrderConsigneeLayout.setOnClickListener(this);
        mOrderCompletedLayout.setOnClickListener(this);
        mTitleBackIv.setOnClickListener(this);
    }

    /**
     * Clears all four tabs, selects the text and underline of the tab matching mCurSelectedIndex,
     * then scrolls the pager there. An index outside 0 to 3 leaves every tab unselected but is
     * still passed to the pager.
     */
    private void selectPage() {
        clearSelection();
        switch (mCurSelectedIndex) {
            case 0:
                mOrderUnpayTv.setSelected(true);
                mOrderUnpayLine.setSelected(true);
                break;
            case 1:
                mOrderDeliverTv.setSelected(true);
                mOrderDeliverLine.setSelected(true);
                break;
            case 2:
                mOrderConsigneeTv.setSelected(true);
                mOrderConsigneeLine.setSelected(true);
                break;
            case 3:
                mOrderCompletedTv.setSelected(true);
                mOrderCompletedLine.setSelected(true);
                break;

        }
        mOrderViewpager.setCurrentItem(mCurSelectedIndex, true);
    }

    /**
     * 设置viewpager控制器的子view
     */
    public void setViewPagerByIndex(int bindex) {
        // Does nothing while the pager field is null, as before onCreateView or after
        // onDestroyView resets it. It moves the pager and the index but does not change tab
        // highlighting itself.
        if (mOrderViewpager != null) {
            mCurSelectedIndex = bindex;
            mOrderViewpager.setCurrentItem(mCurSelectedIndex, true);
        }
    }

    private void clearSelection() {
        mOrderUnpayTv.setSelected(false);
        mOrderUnpayLine.setSelected(false);

        mOrderDeliverTv.setSelected(false);
        mOrderDeliverLine.setSelected(false);

        mOrderConsigneeTv.setSelected(false);
        mOrderConsigneeLine.setSelected(false);

        mOrderCompletedTv.setSelected(false);
        mOrderCompletedLine.setSelected(false);

        mOrderUnpayLine.setSelected(false);
        mOrderDeliverLine.setSelected(false);
        mOrderConsigneeLine.setSelected(false);
        mOrderCompletedLine.setSelected(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes feed back into the same index, so tab highlighting follows the visible page.
        mCurSelectedIndex = position;
        selectPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    /**
     * Each page object is a controller's root view itself, so isViewFromObject compares by
     * identity and getItemPosition looks the view up in the controller list.
     */
    class OrderPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero until initData creates the list, so a pager attached earlier shows no pages.
            return mControllerDatas != null ? mControllerDatas.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // A view still held by a controller keeps its index. A view that no controller holds
            // gets POSITION_NONE, which signals the pager to destroy and rebuild that page.
            for (int i = 0; i < mControllerDatas.size(); i++) {
                if (mControllerDatas.get(i).mRootView == object) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The controller and its root view stay in the list and are
            // reattached by the next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseController baseController = mControllerDatas.get(position);
            View view = baseController.mRootView;
            container.addView(view);
            // initData runs each time a page is instantiated, so a page rebuilt after being
            // destroyed loads its data again.
            baseController.initData();

            return view;
        }
    }
}
