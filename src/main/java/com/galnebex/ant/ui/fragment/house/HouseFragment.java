/*
 * Runs the real-estate home screen: a fragment that fills a banner pager and a specialist pager
 * from lists handed to its IHouseView methods, and sends taps on its tiles to other activities.
 * initData has to run first, because it creates the presenter and both ImageOptions sets that the
 * adapters read, registers the fragment as the banner's page listener and asks the presenter for
 * the home page. returnHome builds the banner adapter and its dot row, and onPageSelected keeps
 * the highlighted dot in step with the shared pHomes list. returnSpecialist fills the second pager
 * and then starts a version check whose server reply may open an upgrade dialog that leads to the
 * app market. onPause and onResume stop and restart both auto-scrolling pagers.
 */
package com.galnebex.ant.ui.fragment.house;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.AppUtils;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.AppVersionModel;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.model.SpecialistPageModel;
import com.galnebex.ant.presenter.HousePresenterImpl;
import com.galnebex.ant.ui.activity.house.GiftsActivity;
import com.galnebex.ant.ui.activity.house.GiftsInfoActivity;
import com.galnebex.ant.ui.activity.house.NewHouseActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.house.SearchActivity;
import com.galnebex.ant.ui.activity.house.SelectCityActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.HouseExpertsActivity;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.ui.fragment.house.autoscrollviewpager.AutoScrollViewPagerTwo;
import com.galnebex.ant.view.IHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述:房产
 */
@ContentView(R.layout.fragment_house)
public class HouseFragment extends BaseFragment implements IHouseView,ViewPager.OnPageChangeListener{
    @Override
    protected void initTool() {

    }


    /**
     * These views are filled by xUtils view injection from R.layout.fragment_house, the layout
     * named in ContentView.
     */
    @ViewInject(R.id.home_back_iv)
    private ImageView home_back_iv;//导航栏的返回按钮
    @ViewInject(R.id.house_address_tv)
    private TextView house_address_tv;//地址
    @ViewInject(R.id.house_view_page)
    private AutoScrollViewPagerTwo house_view_page;//轮播

    @ViewInject(R.id.house_view_group)
    private LinearLayout house_view_group;
    /**
     * dot is only a scratch reference reused inside initDot's loop, while dots holds one indicator
     * per banner item, indexed like pHomes, and stays null until returnHome has run.
     */
    private ImageView dot;
    private ImageView[] dots;


    @ViewInject(R.id.house_specialist_page)
    private AutoScrollViewPagerTwo house_specialist_page;//房产专家
    /**
     * The banner adapter, the page-click listener, initDot and onPageSelected all read pHomes when
     * they run, so reassigning it changes what every one of them sees; lSpecialistPageModels plays
     * the same role for the specialist pager.
     */
    List<HomePageModel> pHomes;
    List<SpecialistPageModel> lSpecialistPageModels;
    /*房产presenter*/
    HousePresenterImpl mHousePresenter;
    /**
     * imageOptions crops and stretches banner images and names default_main_lunbo for loading and
     * failure; specialistOptions does the same with default_my_zj for specialist heads.
     */
    ImageOptions imageOptions;
    ImageOptions specialistOptions;

    @Override
    protected void initData() {

        // The located city is shown only when a location exists and its city is non-empty;
        // otherwise the address view keeps the text from the layout.
        if (getYApplication().mAMapLocation != null) {
            String city = getYApplication().mAMapLocation.getCity();
            if (!TextUtils.isEmpty(city)) {
                house_address_tv.setText(city);
            }
        }

        // Created here because the getHomePage call at the end of this method needs it; the
        // presenter is given this fragment as its IHouseView.
        mHousePresenter = new HousePresenterImpl(context, this);
        //初始化图片配置项
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                        // 加载中或错误图片的ScaleType
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        //设置占位图片的缩放类型，该方法仅对设置了占位图片的ImageView有效
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                        //下载失败图片
                .setFailureDrawableId(R.drawable.default_main_lunbo)
                .build();

        specialistOptions = new ImageOptions.Builder()
                .setCrop(true)
                        // 加载中或错误图片的ScaleType
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                        //设置占位图片的缩放类型，该方法仅对设置了占位图片的ImageView有效
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.default_my_zj)
                        //下载失败图片
                .setFailureDrawableId(R.drawable.default_my_zj)
                .build();
        // Registered before the request, so the banner's selection events reach onPageSelected,
        // which moves the dot highlight.
        house_view_page.setOnPageChangeListener(this);
        mHousePresenter.getHomePage("1");

    }

    /**
     * 进入模块
     *
     * @param pView
     */
    @Event(R.id.home_back_iv)
    private void backClick(View pView) {
        // Starts ModulesActivity on top; the activity holding this fragment is not finished.
        Intent lIntent = new Intent(context, ModulesActivity.class);
        startActivity(lIntent);
    }

    /**
     * 选择地址
     *
     * @param pView
     */
    @Event(R.id.house_address_tv)
    private void addressClick(View pView) {
        // Both address views open the same city picker; addressTwoClick repeats this handler for
        // the second view.
        Intent lIntent = new Intent(context, SelectCityActivity.class);
        startActivity(lIntent);
    }

    /**
     * 选择地址
     *
     * @param pView
     */
    @Event(R.id.house_address_two_tv)
    private void addressTwoClick(View pView) {
        Intent lIntent = new Intent(context, SelectCityActivity.class);
        startActivity(lIntent);
    }

    /**
     * 搜索关键字
     *
     * @param pView
     */
    @Event(R.id.search_tv)
    private void searchClick(View pView) {
        // The search text view and the search box both open SearchActivity instead of searching in
        // place.
        Intent lIntent = new Intent(context, SearchActivity.class);
        startActivity(lIntent);
    }

    /**
     * 搜索关键字
     *
     * @param pView
     */
    @Event(R.id.search_et)
    private void searchEtClick(View pView) {
        Intent lIntent = new Intent(context, SearchActivity.class);
        startActivity(lIntent);
    }

    /**
     * 新房点击
     *
     * @param pView
     */
    @Event(R.id.house_new)
    private void houseClick(View pView) {
        // The six category tiles (new, second-hand, rent, shop, office, factory) all open
        // NewHouseActivity and differ only in the title extra and in HOUSE_INTENT_NUMBER, which
        // runs from 1 to 6 in that order.
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "新房");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 1);
        startActivity(lIntent);

    }

    /**
     * 二手房点击
     *
     * @param pView
     */
    @Event(R.id.house_second)
    private void secondClick(View pView) {
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "二手房");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 2);
        startActivity(lIntent);
    }

    /**
     * 出租点击
     *
     * @param pView
     */
    @Event(R.id.house_rent)
    private void rentClick(View pView) {
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "租房");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 3);
        startActivity(lIntent);



    }

    /**
     * 商铺点击
     *
     * @param pView
     */
    @Event(R.id.house_shop)
    private void shopClick(View pView) {
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "商铺");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 4);
        startActivity(lIntent);

    }

    /**
     * 写字楼点击
     *
     * @param pView
     */
    @Event(R.id.house_office)
    private void officeClick(View pView) {
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "写字楼");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 5);
        startActivity(lIntent);

    }


    /**
     * 我的工具
     *
     * @param pView
     */
    @Event(R.id.house_tool)
    private void toolClick(View pView) {
        // Passes the heading under a plain "title" key rather than a Constant key.
        Intent lIntent = new Intent(context, BuyHouseToolsActivity.class);
        lIntent.putExtra("title", "我的购房工具");
        startActivity(lIntent);
    }

    /**
     * 卖房点击
     *
     * @param pView
     */
    @Event(R.id.house_sale)
    private void saleClick(View pView) {
        // Selling needs a logged-in user; logged-out users get the login dialog and stay on this
        // screen.
        if (isLogin()) {
            startActivity(new Intent(context, SaleHouseActivity.class));
        } else {
            Constant.showLoginDialog(context);
        }
    }

    /**
     * 进入更多礼品
     *
     * @param pView
     */
    @Event(R.id.house_gifts)
    private void giftsClick(View pView) {
        startActivity(new Intent(context, GiftsActivity.class));

    }

    /**
     * 厂房点击
     *
     * @param pView
     */
    @Event(R.id.house_factory_site)
    private void factorySiteClick(View pView) {
        Intent lIntent = new Intent(context, NewHouseActivity.class);
        lIntent.putExtra(Constant.HOUSE_INTENT_TITLE, "厂房");
        lIntent.putExtra(Constant.HOUSE_INTENT_NUMBER, 6);
        startActivity(lIntent);

    }

    /**
     * 进入房产专家
     *
     * @param pView
     */
    @Event(R.id.house_specialist_image)
    private void specialistClick(View pView) {
        // From this entry point the integer extra HouseExperts is always 0.
        Intent intent = new Intent(context, HouseExpertsActivity.class);
        intent.putExtra("HouseExperts", 0);
        startActivity(intent);

    }


    @Override
    public void showLoad() {
        // showLoad and hideLoad map the view's loading hooks onto BaseFragment's loading dialog,
        // with an empty title.
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    @Override
    public void returnHome(List<HomePageModel> pHomePageModels) {
        // A null list is replaced by one placeholder model with empty fields, so the pager still
        // has one slide and no link. A non-null list, even an empty one, is used as it is and
        // becomes the shared pHomes.
        pHomes = new ArrayList<>();
        if (pHomePageModels == null) {
            pHomes.add(new HomePageModel("", "", ""));
        } else {
            pHomes = pHomePageModels;
        }

        house_view_page.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // getCount returns the real size, so positions given to instantiateItem stay below
                // it and the modulo below leaves them unchanged; for example, position 2 of 3
                // items gives index 2.
                return pHomes.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // An empty ImgUrl binds an empty URL with the banner options. A value starting
                // with "http" (which also covers https) is used as it is, and any other value is
                // treated as a server-relative path and prefixed with Ip.ANT2_IP.
                if (!TextUtils.isEmpty(pHomes.get(position % pHomes.size()).ImgUrl)) {
                    if (pHomes.get(position % pHomes.size()).ImgUrl.startsWith("http")) {
                        x.image().bind(view, pHomes.get(position % pHomes.size()).ImgUrl, imageOptions);
                    } else {
                        x.image().bind(view, Ip.ANT2_IP
                                + pHomes.get(position % pHomes.size()).ImgUrl, imageOptions);
                    }

                } else {
                    x.image().bind(view, "", imageOptions);
                }
                // The view must be added to the container and returned as the page key, because
                // isViewFromObject matches keys by identity and destroyItem removes that same
                // object.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // The scroll factor and timed auto-scroll are AutoScrollViewPagerTwo settings. The
        // offscreen limit of 4 keeps up to four pages on each side alive while the banner cycles.
        house_view_page.setScrollFactgor(5);

        house_view_page.setOffscreenPageLimit(4);
        house_view_page.startAutoScroll(2000);
        /**  设置点击事件 */
        house_view_page.setOnPageClickListener(new AutoScrollViewPagerTwo.OnPageClickListener() {

            @Override
            public void onPageClick(AutoScrollViewPagerTwo autoScrollPager, int position) {
                // Maps the pager position back to a list index the same way the adapter does.
                // Items without a LinkUrl, including the null-list placeholder, ignore the tap;
                // any other item opens GiftsInfoActivity with its link and title.
                if (pHomes.size() > position % pHomes.size()) {
                    if (!TextUtils.isEmpty(pHomes.get(position % pHomes.size()).LinkUrl)) {
                        Intent intent=new Intent(context,GiftsInfoActivity.class);
                        intent.putExtra("link",pHomes.get(position % pHomes.size()).LinkUrl);
                        intent.putExtra("title",pHomes.get(position % pHomes.size()).Title);
                        startActivity(intent);
                    }
                }
            }
        });
        // Rebuilt after every returnHome, so the number of dots matches the new pHomes.
        initDot();
    }


    /**
     * 添加轮播点
     */
    private void initDot() {
        // The old row is cleared first; without this, a second returnHome would append a second
        // set of dots.
        house_view_group.removeAllViews();
        dots = new ImageView[pHomes.size()];
        LinearLayout.LayoutParams layoutParams_ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins scale with density, while the vertical ones are raw pixels: at
        // density 2.0 each dot gets 6 px left and right and 3 px top and bottom. All dots share
        // this one LayoutParams object.
        layoutParams_ll.setMargins((int) (3 * DensityUtil.getDensity(context)),
                3, (int) (3 * DensityUtil.getDensity(context)), 3);
        for (int i = 0; i < pHomes.size(); i++) {
            dot = new ImageView(context);
            dot.setLayoutParams(layoutParams_ll);
            dots[i] = dot;

            dots[i].setTag(i); // 为每个点设置标签
            // Index 0 starts dark to mark the first page; later changes come through setCurDot.
            if (i == 0) { // 设置第一的点是实的，表示当前页
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            } else {
                dots[i].setBackgroundResource(R.drawable.page_normal);
            }
            house_view_group.addView(dots[i]);
        }
    }


    @Override
    public void returnSpecialist(List<SpecialistPageModel> pSpecialistPageModels) {
        // Null is handled as in returnHome: a null list becomes a single empty
        // SpecialistPageModel, whose empty HeadUrl takes the empty-URL branch with
        // specialistOptions.
        lSpecialistPageModels = new ArrayList<>();
        if (pSpecialistPageModels == null) {
            lSpecialistPageModels.add(new SpecialistPageModel("", "", ""));
        } else {
            lSpecialistPageModels = pSpecialistPageModels;
        }

        house_specialist_page.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return lSpecialistPageModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = new ImageView(container.getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // Follows the same URL rule as the banner, but with HeadUrl and specialistOptions:
                // absolute "http" URLs stay unchanged, and other non-empty values get the
                // Ip.ANT2_IP prefix.
                if (!TextUtils.isEmpty(lSpecialistPageModels.get(position % lSpecialistPageModels.size()).HeadUrl)) {
                    if (lSpecialistPageModels.get(position % lSpecialistPageModels.size()).HeadUrl.startsWith("http")) {
                        x.image().bind(view, lSpecialistPageModels.get(position % lSpecialistPageModels.size()).HeadUrl, specialistOptions);
                    } else {
                        x.image().bind(view, Ip.ANT2_IP
                                + lSpecialistPageModels.get(position % lSpecialistPageModels.size()).HeadUrl, specialistOptions);
                    }

                } else {
                    x.image().bind(view, "", specialistOptions);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        house_specialist_page.setScrollFactgor(5);

        house_specialist_page.setOffscreenPageLimit(4);
        house_specialist_page.startAutoScroll(2000);
        /**  设置点击事件 */
        house_specialist_page.setOnPageClickListener(new AutoScrollViewPagerTwo.OnPageClickListener() {

            @Override
            public void onPageClick(AutoScrollViewPagerTwo autoScrollPager, int position) {


            }
        });
        // mAppVersionModels is assigned only when a reply's result equals Constant.OK, so each
        // returnSpecialist call before that starts another request. Once it holds a non-null list,
        // no further check runs.
        if (mAppVersionModels==null){
            appVersion();
        }

    }




    /**
     * Of the three listener callbacks, only onPageSelected does any work.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }




    @Override
    public void onPageSelected(int position) {
        // Turns the pager position into a pHomes index with the same modulo as the adapter; for
        // example, position 4 with 3 banners selects dot 1.
        int mPosition = position % ListUtils.getSize(pHomes);

        setCurDot(mPosition);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 选中点设置
     */
    public void setCurDot(int positon) {

        // Exactly one dot, the one at positon, turns dark, and a positon outside the array leaves
        // every dot light. While dots is still null, before returnHome, the loop throws inside the
        // try and the exception is only printed.
        try {
            for (int i = 0; i < dots.length; i++) {
                if (positon == i) {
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
        // Both pagers stop here and restart in onResume through the no-argument startAutoScroll,
        // not with the 2000 passed in returnHome and returnSpecialist.
        house_specialist_page.stopAutoScroll();
        house_view_page.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        house_specialist_page.startAutoScroll();
        house_view_page.startAutoScroll();
    }

    /**
     * Holds the parsed server version list. It also acts as the flag that stops repeated checks
     * from returnSpecialist, and it is the source of the version text in showVersionDialog.
     */
    List<AppVersionModel> mAppVersionModels;
    void appVersion() {

        // Posts AppType "2" in the body, plus a wd query parameter, to GetAppVersion under
        // Ip.ANT2_IP; the reply arrives on the xUtils callback.
        RequestParams params=new RequestParams(Ip.ANT2_IP + "/user/GetAppVersion");
        params.addQueryStringParameter("wd", "xUtils");
        params.addBodyParameter("AppType", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("版本更新：" + result);
                // The reply is a ResultModel envelope. Only when its result equals Constant.OK is
                // its data string parsed as a JSON array of AppVersionModel, and only the first
                // entry is compared.
                ResultModel lRltModel = JSON.parseObject(result, ResultModel.class);
                if (lRltModel != null && Constant.OK.equals(lRltModel.result)) {
                    mAppVersionModels = JSON.parseArray(lRltModel.data, AppVersionModel.class);
                    if (ListUtils.getSize(mAppVersionModels) > 0) {
                        // The update dialog needs three things: the installed version name differs
                        // from the server's first entry, that entry's IsOpen is the string "true",
                        // and the first differing dot-separated part, compared as an integer, is larger on the
                        // server.
                        if (!AppUtils.getPackageInfo(context).versionName.equals(mAppVersionModels.get(0).Version)){
                            if (mAppVersionModels.get(0).IsOpen.equals("true")){
                                String[] sversions=mAppVersionModels.get(0).Version.split("\\.");
                                String[] aversions= AppUtils.getPackageInfo(context).versionName.split("\\.");
                                if (sversions.length>0&&aversions.length>0){
                                    // Worked examples: installed "1.9" against server "2.0" shows
                                    // the dialog because 2 > 1. Installed "1.2" against "1.10"
                                    // shows it because parts are compared as integers and 10 > 2.
                                    // Installed "1.2.3" against "1.2.4" passes the two equal parts
                                    // and shows it on 4 > 3. A three-part installed name is
                                    // compared only with a three-part server name, and installed
                                    // names with any other part count never show the dialog.
                                    if (aversions.length==2){

                                        if (Integer.parseInt(sversions[0])>Integer.parseInt(aversions[0])){
                                            showVersionDialog();
                                        }else  if (Integer.parseInt(sversions[0])==Integer.parseInt(aversions[0])&&Integer.parseInt(sversions[1])>Integer.parseInt(aversions[1])){
                                            showVersionDialog();
                                        }

                                    }else if (aversions.length==3&&sversions.length==3){
                                        if (Integer.parseInt(sversions[0])>Integer.parseInt(aversions[0])){
                                            showVersionDialog();
                                        }else  if (Integer.parseInt(sversions[0])==Integer.parseInt(aversions[0])&&Integer.parseInt(sversions[1])>Integer.parseInt(aversions[1])){
                                            showVersionDialog();
                                        }else  if (Integer.parseInt(sversions[0])==Integer.parseInt(aversions[0])&&Integer.parseInt(sversions[1])==Integer.parseInt(aversions[1])&&Integer.parseInt(sversions[2])>Integer.parseInt(aversions[2])){
                                            showVersionDialog();
                                        }
                                    }
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only printed; mAppVersionModels stays null, so the next
                // returnSpecialist tries again.
                System.out.println("版本更新：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Reuses the generic hint dialog layout, relabelling its contact button as ignore and its
     * payment button as upgrade, and routes both to clickListener. Back and outside touches cannot
     * cancel the dialog, so only those two buttons close it.
     */
    private void showVersionDialog(){
        View channelView= View.inflate(context, R.layout.dialog_sanp_hint, null);
        Button cancel=(Button)channelView.findViewById(R.id.dialog_hint_contact);
        Button confirm=(Button)channelView.findViewById(R.id.dialog_hint_payment);
        channelView.findViewById(R.id.dialog_hint_contact).setOnClickListener(clickListener);
        channelView.findViewById(R.id.dialog_hint_payment).setOnClickListener(clickListener);
        TextView textView2=(TextView)channelView.findViewById(R.id.dialog_hint_context);
        // The message shows the Version of the server's first entry.
        textView2.setText("发现蚂蚁来了新版本"+mAppVersionModels.get(0).Version);
        textView2.setGravity(Gravity.CENTER);
        cancel.setText("忽略");
        confirm.setText("立即升级");
        // Stored in pnumDialog so colseDialog can reach it later.
        pnumDialog = DialogUtil.ShowDialog(context, channelView, null);
        pnumDialog.setCancelable(false);
        pnumDialog.setCanceledOnTouchOutside(false);
        pnumDialog.show();
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons close the dialog first; the upgrade button then opens this package's
            // listing through a market: URI built from getPackageName.
            switch (v.getId()) {
                case R.id.dialog_hint_contact:
                    colseDialog();
                    break;
                case R.id.dialog_hint_payment:
                    colseDialog();
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        }
    };
    Dialog pnumDialog;
    protected void colseDialog() {
        // pnumDialog is null until showVersionDialog has run, hence the check.
        if (pnumDialog != null) {
            pnumDialog.cancel();
        }
    }
}
