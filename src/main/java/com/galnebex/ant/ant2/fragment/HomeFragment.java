/*
 * Runs the home tab: it shows three tile images and an auto-scrolling banner with page dots, and
 * sends taps to the market, supermarket, errand and module screens. initData first paints the
 * tiles from cached URLs, then asks HomePresenter for fresh data. The presenter answers through
 * the IHomeView callbacks returnData, returnHome and returnTimeSet, which refresh the tiles, build
 * the banner once and store opening hours. mHomePageModels is shared by the adapter, the dot row
 * and the page click handler. The two time models gate the market and supermarket buttons until
 * they arrive.
 */
package com.galnebex.ant.ant2.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.ant2.activity.home.MarketActivity;
import com.galnebex.ant.ant2.activity.home.RunActivity;
import com.galnebex.ant.ant2.model.HomeModel;
import com.galnebex.ant.ant2.model.MarketTimeSetModel;
import com.galnebex.ant.ant2.presenter2.HomePresenter;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IHomeView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.ui.activity.house.GiftsInfoActivity;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.ui.fragment.house.autoscrollviewpager.AutoScrollViewPagerTwo;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 主界面首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, IHomeView {
    /**
     * Backing list for the banner. returnHome only ever refills it with a non-empty list, so the
     * modulo by its size in the pager callbacks never divides by zero once the adapter exists.
     */
    private List<HomePageModel> mHomePageModels = new ArrayList<>();
    /**
     * These fields are filled by ButterKnife.inject in onCreateView and set back to null by
     * ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.home_view_pager)
    AutoScrollViewPagerTwo mHomeViewPager;
    @InjectView(R.id.home_back_iv)
    ImageView mHomeBackIv;
    @InjectView(R.id.home_view_group)
    LinearLayout mHomeViewGroup;
    @InjectView(R.id.fragment_home_market)
    ImageView mFragmentHomeMarket;
    @InjectView(R.id.fragment_home_supermarket)
    ImageView mFragmentHomeSupermarket;
    @InjectView(R.id.fragment_home_errand)
    ImageView mFragmentHomeErrand;
    private ImageOptions imageOptions;
    private ImageView dot;
    /**
     * Holds one dot per banner page, with the index matching the page. initDot builds the array
     * and setCurDot recolours it.
     */
    private ImageView[] dots;
    private PagerAdapter mPagerAdapter;
    /**
     * Opening hours for the market (Type "1") and the supermarket (Type "2"). Both stay null until
     * returnTimeSet stores them, and onClick re-requests the hours while they are null.
     */
    private MarketTimeSetModel mMarketTimeSetModel;
    private MarketTimeSetModel mSuperMarketTimeSetModel;
    private HomePresenter mHomePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Devices on API 19 or later get fragment_home1, and older ones get fragment_home.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootView = View.inflate(context, R.layout.fragment_home1, null);
        } else {
            rootView = View.inflate(context, R.layout.fragment_home, null);
        }

        /**初始化图片加载框架**/
        imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.default_main_lunbo).setFailureDrawableId(R.drawable.default_main_lunbo).build();
        // Binding has to follow inflation, because the views are looked up inside rootView.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initTool() {

    }

    @Override
    protected void initData() {
        // Shows the tile images cached by returnData before the network reply arrives. Each cached
        // value is the ImgUrl as received and gets the host prefix here only when it is a relative path.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "home_url1"))) {
            x.image().bind(mFragmentHomeMarket, (PreferencesUtils.getString(context, "home_url1").startsWith("http") ? "" : Ip.ANT2_IP) + PreferencesUtils.getString(context, "home_url1"), imageOptions);
        }
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "home_url2"))) {
            x.image().bind(mFragmentHomeSupermarket, (PreferencesUtils.getString(context, "home_url2").startsWith("http") ? "" : Ip.ANT2_IP) + PreferencesUtils.getString(context, "home_url2"), imageOptions);
        }
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "home_url3"))) {
            x.image().bind(mFragmentHomeErrand, (PreferencesUtils.getString(context, "home_url3").startsWith("http") ? "" : Ip.ANT2_IP) + PreferencesUtils.getString(context, "home_url3"), imageOptions);
        }
        // The presenter gets this fragment as its IHomeView, so its results land in the callbacks
        // below.
        mHomePresenter = new HomePresenter(context, this);
        //加载数据
        mHomePresenter.loadData();
        mHomePresenter.getTimeSet();
        // These calls replace the listeners set during injection with the fragment itself; both
        // routes end in the same onClick.
        mFragmentHomeMarket.setOnClickListener(this);
        mFragmentHomeSupermarket.setOnClickListener(this);
        mFragmentHomeErrand.setOnClickListener(this);
        mHomeBackIv.setOnClickListener(this);

    }

    /**
     * Rebuilds the dot row from scratch, with one ImageView per banner model. The first dot is
     * dark so that it matches page 0.
     */
    private void initDot() {
        mHomeViewGroup.removeAllViews();
        dots = new ImageView[mHomePageModels.size()];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal margins are 3 dp scaled by density, so a density of 2.0 gives 6 px on each
        // side. Vertical margins are a raw 3 px.
        lp.setMargins((int) (DensityUtil.getDensity(UIUtils.getContext()) * 3), 3, (int) (DensityUtil.getDensity(UIUtils.getContext()) * 3), 3);
        for (int i = 0; i < mHomePageModels.size(); i++) {
            dot = new ImageView(UIUtils.getContext());
            dot.setLayoutParams(lp);
            dots[i] = dot;
            dots[i].setTag(i);
            if (i == 0)
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            else
                dots[i].setBackgroundResource(R.drawable.page_normal);
            mHomeViewGroup.addView(dots[i]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position to a model index; with 5 banners, position 7 gives dot 2.
        int mPosition = position % mHomePageModels.size();
        setCurDot(mPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Darkens the dot whose index equals position and lightens the rest, so an out-of-range
     * position leaves every dot light. Errors, such as dots still being null before the first
     * banner arrives, are printed and swallowed.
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
        // Auto-scroll runs only while the fragment is resumed; onResume starts it again.
        mHomeViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHomeViewPager.startAutoScroll();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields before the view is torn down.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick({R.id.home_view_pager, R.id.fragment_home_market, R.id.fragment_home_supermarket, R.id.fragment_home_errand, R.id.home_back_iv})
    @Override
    public void onClick(View view) {
        // Market and supermarket open only when their hours are known. Otherwise a tap only
        // re-requests the hours, and the user must tap again. The pager id has no case here and
        // falls to default; banner taps go through the page click listener set in returnHome.
        switch (view.getId()) {
            case R.id.fragment_home_market://跳转到菜市场界面
                if (mMarketTimeSetModel == null) {
                    showToast("重新获取菜市场营业时间");
                    mHomePresenter.getTimeSet();
                } else {
                    judgeMarketTimeSet();
                }
                break;
            case R.id.fragment_home_supermarket://跳转到超市下单界面
                if (mSuperMarketTimeSetModel == null) {
                    showToast("重新获取超市营业时间");
                    mHomePresenter.getTimeSet();
                } else {
                    judgeSuperMarketTimeSet();
                }
                break;
            case R.id.fragment_home_errand:
                // An empty stored userinfo_result counts as logged out: a login dialog is shown
                // and no screen opens.
                if (TextUtils.isEmpty(com.galnebex.ant.common.utils.PreferencesUtils.getString(context, "userinfo_result"))) {
                    Constant.showLoginDialog(context);
                    return;
                }
                Intent intent = new Intent(UIUtils.getContext(), RunActivity.class);
                startActivity(intent);
                break;
            case R.id.home_back_iv:
                Intent modulesIntent = new Intent(UIUtils.getContext(), ModulesActivity.class);
                startActivity(modulesIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens MarketActivity with home_market set to 2 only when the current time falls inside
     * either opening window, with the bounds included.
     */
    private void judgeSuperMarketTimeSet() {
        String hourtwo, minutstwo;
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour;
        int minuts = t.minute;
        if (hour < 10) {
            //if条件成立 说明小时为个位数 那么 hourtwo 也就为个位数 也就是在前面加个0 就凑成两位数了
            hourtwo = "0" + hour;
            //else 说明小时不是个位数 原因在上面
        } else {
            hourtwo = "" + hour;
        }
        if (minuts < 10) {
            minutstwo = "0" + minuts;
        } else {
            minutstwo = "" + minuts;
        }
        // The time becomes an HHMM integer so it compares like the server strings. For example,
        // 9:05 gives "09"+"05" = 905, and "08:30" with its colon removed gives 830.
        int currentTime = Integer.valueOf(hourtwo + minutstwo);

        // Each bound must be a plain digit string once its colons are removed. Anything else makes
        // Integer.valueOf throw NumberFormatException, and a null field throws
        // NullPointerException.
        int timeOneStart = Integer.valueOf(mSuperMarketTimeSetModel.TimeOneStart.replaceAll(":", ""));
        int timeOneEnd = Integer.valueOf(mSuperMarketTimeSetModel.TimeOneEnd.replaceAll(":", ""));
        int timeTwoStart = Integer.valueOf(mSuperMarketTimeSetModel.TimeTwoStart.replaceAll(":", ""));
        int timeTwoEnd = Integer.valueOf(mSuperMarketTimeSetModel.TimeTwoEnd.replaceAll(":", ""));
        // The windows do not wrap past midnight. With 08:30–11:30 and 14:00–20:00, 12:00 (1200)
        // lies outside both and gives the toast.
        if ((currentTime >= timeOneStart && currentTime <= timeOneEnd) || (currentTime >= timeTwoStart && currentTime <= timeTwoEnd)) {
            Intent supermarketIntent = new Intent(UIUtils.getContext(), MarketActivity.class);
            supermarketIntent.putExtra("home_market", 2);
            startActivity(supermarketIntent);
        } else {
            showToast("不在营业时间内");
        }
    }

    /**
     * Runs the same check as judgeSuperMarketTimeSet, but uses the market hours and sends
     * home_market set to 1.
     */
    private void judgeMarketTimeSet() {
        String hourtwo, minutstwo;
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int hour = t.hour;
        int minuts = t.minute;
        if (hour < 10) {
            //if条件成立 说明小时为个位数 那么 hourtwo 也就为个位数 也就是在前面加个0 就凑成两位数了
            hourtwo = "0" + hour;
            //else 说明小时不是个位数 原因在上面
        } else {
            hourtwo = "" + hour;
        }
        if (minuts < 10) {
            minutstwo = "0" + minuts;
        } else {
            minutstwo = "" + minuts;
        }
        int currentTime = Integer.valueOf(hourtwo + minutstwo);

        int timeOneStart = Integer.valueOf(mMarketTimeSetModel.TimeOneStart.replaceAll(":", ""));
        int timeOneEnd = Integer.valueOf(mMarketTimeSetModel.TimeOneEnd.replaceAll(":", ""));
        int timeTwoStart = Integer.valueOf(mMarketTimeSetModel.TimeTwoStart.replaceAll(":", ""));
        int timeTwoEnd = Integer.valueOf(mMarketTimeSetModel.TimeTwoEnd.replaceAll(":", ""));
        if ((currentTime >= timeOneStart && currentTime <= timeOneEnd) || (currentTime >= timeTwoStart && currentTime <= timeTwoEnd)) {
            Intent marketIntent = new Intent(UIUtils.getContext(), MarketActivity.class);
            marketIntent.putExtra("home_market", 1);
            startActivity(marketIntent);
        } else {
            showToast("不在营业时间内");
        }

    }

    @Override
    public void showDialog() {
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    /**
     * 获取首页的数据
     *
     * @param lHomeModels
     */
    @Override
    public void returnData(List<HomeModel> lHomeModels) {
        // A null list means the request failed and gets a toast. An empty list changes nothing,
        // and entries with a HomeID other than 1, 2 or 3 are skipped.
        if (lHomeModels == null) {
            showToast(Constant.FAILURE);
        } else if (lHomeModels.size() > 0) {
            for (HomeModel homeModel : lHomeModels) {
                if (homeModel.HomeID == 1) {
                    if (homeModel.ImgUrl.startsWith("http")) {
                        x.image().bind(mFragmentHomeMarket, homeModel.ImgUrl, imageOptions);
                    } else {
                        x.image().bind(mFragmentHomeMarket, Ip.ANT2_IP + homeModel.ImgUrl, imageOptions);
                    }
                    // The raw ImgUrl is cached without the host prefix, so initData applies the
                    // same prefix rule on the next start.
                    PreferencesUtils.putString(context, "home_url1", homeModel.ImgUrl);
                } else if (homeModel.HomeID == 2) {
                    if (homeModel.ImgUrl.startsWith("http")) {
                        x.image().bind(mFragmentHomeSupermarket, homeModel.ImgUrl, imageOptions);
                    } else {
                        x.image().bind(mFragmentHomeSupermarket, Ip.ANT2_IP + homeModel.ImgUrl, imageOptions);
                    }
                    PreferencesUtils.putString(context, "home_url2", homeModel.ImgUrl);
                } else if (homeModel.HomeID == 3) {
                    if (homeModel.ImgUrl.startsWith("http")) {
                        x.image().bind(mFragmentHomeErrand, homeModel.ImgUrl, imageOptions);
                    } else {
                        x.image().bind(mFragmentHomeErrand, Ip.ANT2_IP + homeModel.ImgUrl, imageOptions);
                    }
                    PreferencesUtils.putString(context, "home_url3", homeModel.ImgUrl);
                }

            }
        }
    }

    /**
     * 主界面广告页
     *
     * @param lHomePageModels 主界面广告页数据
     */
    @Override
    public void returnHome(List<HomePageModel> lHomePageModels) {
        // An empty or null reply only shows a toast and leaves the previous banners in place.
        if (lHomePageModels == null || lHomePageModels.size() == 0) {
            showToast(Constant.FAILURE);
        } else {
            mHomePageModels.clear();
            mHomePageModels.addAll(lHomePageModels);
            // The adapter, pager settings, click listener and dots are set up only for the first
            // non-empty list. Later lists just refresh the adapter, and initDot does not run again
            // for them.
            if (mPagerAdapter == null) {
                mPagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return mHomePageModels.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        // instantiateItem returns the page view itself as its key, so the match is
                        // by identity.
                        return view == o;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // Each page gets a fresh ImageView. Its image URL gets the host prefix
                        // unless the URL already starts with http.
                        ImageView view = new ImageView(container.getContext());
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        if (mHomePageModels.get(position % mHomePageModels.size()).ImgUrl.startsWith("http")) {
                            x.image().bind(view, mHomePageModels.get(position % mHomePageModels.size()).ImgUrl, imageOptions);
                        } else {
                            x.image().bind(view, Ip.ANT2_IP + mHomePageModels.get(position % mHomePageModels.size()).ImgUrl, imageOptions);
                        }
                        container.addView(view);
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Removes the page view that instantiateItem added, using the same object
                        // as the key.
                        container.removeView((View) object);
                    }
                };
                mHomeViewPager.setAdapter(mPagerAdapter);
                mHomeViewPager.setScrollFactgor(5.0);
                // Keeps up to 4 pages alive on each side of the current one.
                mHomeViewPager.setOffscreenPageLimit(4);
                mHomeViewPager.startAutoScroll(2000);
                /**图片轮播点击效果**/
                mHomeViewPager.setOnPageClickListener(new AutoScrollViewPagerTwo.OnPageClickListener() {

                    @Override
                    public void onPageClick(AutoScrollViewPagerTwo autoScrollPager, int position) {
                        Intent intent = new Intent(UIUtils.getContext(), GiftsInfoActivity.class);
                        // Sends the tapped banner's LinkUrl and Title to GiftsInfoActivity under
                        // the keys link and title.
                        intent.putExtra("link", mHomePageModels.get(position % mHomePageModels.size()).LinkUrl);
                        intent.putExtra("title", mHomePageModels.get(position % mHomePageModels.size()).Title);
                        startActivity(intent);
                    }
                });
                initDot();
                // This listener is set only after initDot has built the dots that onPageSelected
                // recolours.
                mHomeViewPager.setOnPageChangeListener(this);
            } else {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnTimeSet(List<MarketTimeSetModel> lMarketTimeSetModels) {
        // Lists of zero or one entry are ignored and keep any earlier hours. In a longer list,
        // Type "1" fills the market hours and Type "2" the supermarket hours. A later entry of the
        // same Type overwrites an earlier one, and other types are skipped.
        if (lMarketTimeSetModels != null && lMarketTimeSetModels.size() > 1) {
            for (MarketTimeSetModel bean : lMarketTimeSetModels) {
                if (!TextUtils.isEmpty(bean.Type)) {
                    if ("1".equals(bean.Type)) {
                        mMarketTimeSetModel = bean;
                    } else if ("2".equals(bean.Type)) {
                        mSuperMarketTimeSetModel = bean;
                    }
                }
            }
        }
    }


}
