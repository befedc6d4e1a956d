/*
 * Shows a filterable, paged list of house listings, with a banner carousel added as the list
 * header. NewHousePresenterImpl loads the list: a pull-to-refresh asks for page 1 with the current
 * filter fields, and load-more asks for the next page number. Results arrive in returnData, which
 * replaces or appends the adapter data; returnData and hideLoad share the isRefresh, isLoad and
 * isFilter flags to close the refresh or load-more state. Each filter tab opens a popup whose
 * selection rewrites one filter field and triggers an auto refresh, so every filter change reloads
 * page 1. The mode taken from the intent (mFlag) sets the labels, the PutCut/PutType defaults and
 * the class code sent with each request.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.NewHouseModel;
import com.galnebex.ant.presenter.NewHousePresenterImpl;
import com.galnebex.ant.ui.activity.house.view.HouseMorePop;
import com.galnebex.ant.ui.activity.house.view.HousePop;
import com.galnebex.ant.ui.adapter.NewHouseAdapter;
import com.galnebex.ant.ui.fragment.house.autoscrollviewpager.AutoScrollViewPager;
import com.galnebex.ant.view.INewHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_new_house)
public class NewHouseActivity extends BaseFragmentActivity implements INewHouseView, ViewPager.OnPageChangeListener {
    @ViewInject(R.id.title_name)
    private TextView title;
    @ViewInject(R.id.title_right_img)
    private ImageView right;

    @ViewInject(R.id.new_house_list)
    private ListView mListView;
    @ViewInject(R.id.new_house_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @ViewInject(R.id.new_house_area_iv)
    private ImageView new_house_area_iv;
    @ViewInject(R.id.new_house_type_iv)
    private ImageView new_house_type_iv;
    @ViewInject(R.id.new_house_price_iv)
    private ImageView new_house_price_iv;
    @ViewInject(R.id.new_house_more_iv)
    private ImageView new_house_more_iv;
    @ViewInject(R.id.new_house_area_tv)
    private TextView new_house_area_tv;
    @ViewInject(R.id.new_house_type_tv)
    private TextView new_house_type_tv;
    @ViewInject(R.id.new_house_price_tv)
    private TextView new_house_price_tv;
    @ViewInject(R.id.new_house_more_tv)
    private TextView new_house_more_tv;
    @ViewInject(R.id.new_house_genre_layout)
    private LinearLayout new_house_genre_layout;
    @ViewInject(R.id.new_house_genre_iv)
    private ImageView new_house_genre_iv;
    @ViewInject(R.id.new_house_genre_tv)
    private TextView new_house_genre_tv;
    //筛选结果处理
    private boolean isFilter = false;
    //记下拉刷新
    private boolean isRefresh = false;
    /**
     * Set while a load-more request is in flight; returnData (through isLoad) or hideLoad clears
     * it and closes the load-more footer.
     */
    private boolean isLoad = false;
    /**
     * Next page number for load-more; page 1 is always requested by a refresh, so this starts at 2
     * and is reset to 2 after each finished refresh.
     */
    private int loadMoreCount = 2;
    //筛选的条件
    String AreaID = "", Apartment = "", Price = "", AreaOf = "", Decoration = "";
    /**
     * Sent with every request as strings; both start at 1 and initView raises them to 2 depending
     * on the mode.
     */
    int PutCut = 1, PutType = 1;
    //当前页面的模式
    int mFlag = 1;
    //请求数据
    NewHousePresenterImpl mHousePresenter;
    NewHouseAdapter mAdapter;
    /**
     * Genre selection from the genre tab; 0 means none chosen yet, and getPutClass turns it into
     * the class code.
     */
    int mType = 0;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Shared by the banner pages: the default banner drawable is shown while loading and on
        // failure.
        imageOptions = new ImageOptions.Builder()
                .setCrop(true).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_main_lunbo)
                .setFailureDrawableId(R.drawable.default_main_lunbo).build();
        title.setText(getIntent().getStringExtra(Constant.HOUSE_INTENT_TITLE));
        // Mode of the page, defaulting to 1 when the intent carries no value; it drives the labels
        // below, getPutClass and the banner request.
        mFlag = getIntent().getIntExtra(Constant.HOUSE_INTENT_NUMBER, 1);

        // Mode 3 sets both PutCut and PutType to 2 and shows the genre tab, which no other mode
        // offers; modes 1 and 2 keep both at 1; any other mode sets only PutType to 2 and labels
        // the type tab differently.
        if (mFlag == 3) {//只有租房有以下配置
            PutCut = 2;
            PutType = 2;
            new_house_price_tv.setText("租价");
            new_house_type_tv.setText("户型");
            new_house_genre_layout.setVisibility(View.VISIBLE);
        } else if (mFlag == 1 || mFlag == 2) {
            new_house_type_tv.setText("户型");
            new_house_price_tv.setText("价格");
            new_house_genre_layout.setVisibility(View.GONE);
        } else {
            PutType = 2;
            new_house_type_tv.setText("类型");
            new_house_price_tv.setText("价格");
            new_house_genre_layout.setVisibility(View.GONE);
        }
        right.setImageResource(R.drawable.public_search);
        right.setVisibility(View.VISIBLE);

        mHousePresenter = new NewHousePresenterImpl(this, this);
        // The first load is started by posting an auto refresh 150 ms later, so it runs through
        // the refresh handler below once initView has returned.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag tells returnData to replace the list instead of appending and tells
                // isRefresh/hideLoad to close the refresh header.
                isRefresh = true;
                mHousePresenter.load(getPutClass(), AreaID, Apartment, Price, AreaOf, Decoration, "1", PutCut + "", PutType + "");
            }
        });
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Post-increment: the first load-more requests page 2 and leaves the counter at 3;
                // hideLoad steps it back if the request ends with the flag still set.
                mHousePresenter.load(getPutClass(), AreaID, Apartment, Price, AreaOf, Decoration, (loadMoreCount++) + "", PutCut + "", PutType + "");
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list index comes from id rather than position, because position counts the
                // header row; a header click reports id -1 and is skipped, as is any id past the
                // end of mList.
                if (ListUtils.getSize(mAdapter.mList) > id && id != -1) {
                    Intent intent = new Intent(context, HouseInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mAdapter.mList.get((int) id));
                    // The mode is read again from the intent, with the same default of 1, so the
                    // detail page receives the same mode.
                    bundle.putInt(Constant.HOUSE_INTENT_NUMBER, getIntent().getIntExtra(Constant.HOUSE_INTENT_NUMBER, 1));
                    bundle.putBoolean("judge", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the class code for requests. With a genre chosen, mType maps 1 to "1", 2 to "2", 3 to
     * "4", 4 to "5", 5 to "6", and 6 (the genre popup's first row) to ""; any other nonzero value
     * also yields "". Without a genre, mode 3 sends "" and other modes send the mode itself, e.g.
     * mFlag 2 gives "2".
     */
    String getPutClass() {
        String type = "";
        if (mType != 0) {
            switch (mType) {
                case 1:
                    type = "1";
                    break;
                case 2:
                    type = "2";
                    break;
                case 3:
                    type = "4";
                    break;
                case 4:
                    type = "5";
                    break;
                case 5:
                    type = "6";
                    break;
                case 6:
                    type = "";
                    break;
            }
        } else {
            if (mFlag == 3) {
                type = "";
            } else {
                type = mFlag + "";
            }
        }
        return type;
    }

    View headView;
    LinearLayout new_house_group;

    /**
     * Builds the banner header from pHomes, so it must run after returnHome has filled that list;
     * it ends by adding the header to the list view.
     */
    private void initHead() {
        headView = View.inflate(context, R.layout.activity_new_house_head, null);
        new_house_group = (LinearLayout) headView.findViewById(R.id.new_house_group);
        mAutoScrollViewPager = (AutoScrollViewPager) headView.findViewById(R.id.new_house_page);
        mAutoScrollViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // pHomes always holds at least one item here, since returnHome inserts a
                // placeholder when it gets none.
                return pHomes.size();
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
                view.setImageResource(R.drawable.default_main_lunbo);
                // Positions are taken modulo the item count, so any page index maps back into
                // pHomes. Absolute URLs are used as they are; other paths are prefixed with the
                // server base from Ip.
                if (pHomes.get(position % pHomes.size()).ImgUrl.startsWith("http")) {
                    x.image().bind(view, pHomes.get(position % pHomes.size()).ImgUrl, imageOptions);
                } else {
                    x.image().bind(view, Ip.ANT2_IP + pHomes.get(position % pHomes.size()).ImgUrl, imageOptions);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mAutoScrollViewPager.setOnPageChangeListener(this);
        mAutoScrollViewPager.setScrollFactgor(5D);
        mAutoScrollViewPager.setOffscreenPageLimit(4);
        // Pages advance every 2000 ms; onPause and onResume later stop and restart this scrolling.
        mAutoScrollViewPager.startAutoScroll(2000);
        //滚动条的点击显示
        mAutoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, final int position) {
                // Only banners with a non-empty link open the detail page, so the placeholder item
                // from returnHome does nothing when tapped.
                if (pHomes.size() > position % pHomes.size() && !TextUtils.isEmpty(pHomes.get(position % pHomes.size()).LinkUrl)) {
                    Intent intent = new Intent(context, GiftsInfoActivity.class);
                    intent.putExtra("link", pHomes.get(position % pHomes.size()).LinkUrl);
                    intent.putExtra("title", pHomes.get(position % pHomes.size()).Title);
                    startActivity(intent);
                }

            }
        });
        initDot();
        mListView.addHeaderView(headView);
    }


    List<HomePageModel> pHomes;
    private ImageView[] dots;
    private ImageView dot;
    AutoScrollViewPager mAutoScrollViewPager;
    ImageOptions imageOptions;

    /**
     * Creates one indicator dot per banner item, the first one marked as current, after clearing
     * any dots from an earlier build.
     */
    private void initDot() {
        new_house_group.removeAllViews();
        dots = new ImageView[pHomes.size()];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The horizontal margin is 3 dp converted with the screen density, e.g. density 2.0 gives
        // 6 px on each side; the vertical margin is 3 raw pixels.
        params.setMargins((int) (DensityUtil.getDensity(context) * 3), 3, ((int) (DensityUtil.getDensity(context) * 3)), 3);
        for (int i = 0; i < pHomes.size(); i++) {
            dot = new ImageView(context);
            dot.setLayoutParams(params);
            dots[i] = dot;
            dots[i].setTag(i);
            if (i == 0)
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            else
                dots[i].setBackgroundResource(R.drawable.page_normal);
            new_house_group.addView(dots[i]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pager exists only after returnHome has built the header, so pause and resume can run
        // before it is set.
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.startAutoScroll();
        }
    }


    @Event(R.id.title_goback)
    private void backClick(View view) {
        finish();
    }

    @Event(R.id.title_right_img)
    private void onRightClick(View view) {
        startActivity(SearchActivity.class);
    }

    @Event(R.id.new_house_area_layout)
    private void areaClick(View view) {
        // All tabs are grayed first, so only the tab being opened shows the highlighted arrow and
        // colour.
        resetUi();
        new_house_area_iv.setImageResource(R.drawable.main_below_green);
        new_house_area_tv.setTextColor(getResources().getColor(R.color.ant_title));
        // The area popup is the only one given the presenter's area list; hideLoad and returnData
        // fetch that list when it is empty.
        HousePop lHousePop = new HousePop(this, 0, mHousePresenter.mAreaModels, mFlag ,mType , PutType);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int position) {
                if (ListUtils.getSize(mHousePresenter.mAreaModels) > 0) {
                    // Row 0 is the no-limit choice, so the area list is indexed with position - 1;
                    // e.g. row 3 selects area index 2. When the area list is empty, AreaID is
                    // cleared and the label is left as it is.
                    if (position == 0) {
                        AreaID = "";
                    } else {
                        AreaID = mHousePresenter.mAreaModels.get(position - 1).AreaID;
                    }
                    new_house_area_tv.setText(conditions);
                }else {
                    AreaID = "";
                }
                isFilter = true;
                // Setting isFilter before the refresh lets returnData clear the old rows if the
                // filtered query returns no data; the auto refresh then reloads page 1 through the
                // refresh handler.
                mPtrClassicFrameLayout.autoRefresh();
            }
        });
        lHousePop.showAsDropDown(findViewById(R.id.new_house_pop_tv));
    }

    @Event(R.id.new_house_genre_layout)
    private void genreClick(View view) {
        resetUi();
        new_house_genre_iv.setImageResource(R.drawable.main_below_green);
        new_house_genre_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HousePop lHousePop = new HousePop(this, 4, null, mFlag ,mType ,PutType );
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int position) {
                new_house_genre_tv.setText(conditions);

                // Row 0 stores 6, which getPutClass sends as an empty class code; other rows store
                // their position directly, so row 3 gives mType 3 and class code "4".
                if (position == 0) {
                    mType = 6;
                } else {
                    mType = position;
                }
                isFilter = true;
                mPtrClassicFrameLayout.autoRefresh();
            }
        });
        lHousePop.showAsDropDown(findViewById(R.id.new_house_pop_tv));
    }

    @Event(R.id.new_house_type_layout)
    private void typeClick(View view) {
        resetUi();
        new_house_type_iv.setImageResource(R.drawable.main_below_green);
        new_house_type_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HousePop lHousePop = new HousePop(this, 1, null, mFlag ,mType , PutType);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int position) {
                // In modes 1 to 3 the chosen text itself becomes the Apartment filter; in other
                // modes the row only switches PutType (row 0 gives 2, any other row gives 1) and
                // Apartment is left unchanged.
                if (mFlag == 1 || mFlag == 2 || mFlag == 3) {
                    Apartment = conditions;
                } else {
                    if (position == 0) {
                        PutType = 2;
                    } else {
                        PutType = 1;
                    }
                }
                new_house_type_tv.setText(conditions);
                isFilter = true;
                mPtrClassicFrameLayout.autoRefresh();
            }
        });
        lHousePop.showAsDropDown(findViewById(R.id.new_house_pop_tv));
    }

    @Event(R.id.new_house_price_layout)
    private void priceClick(View view) {
        resetUi();
        new_house_price_iv.setImageResource(R.drawable.main_below_green);
        new_house_price_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HousePop lHousePop = new HousePop(this, 2, null, mFlag ,mType , PutType);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int position) {
                // Turns the chosen label into a range string: "不限" clears it; an upper bound
                // becomes 0 to that value minus 1, e.g. "3000元以下" gives "0-2999"; a lower bound
                // keeps the number with a trailing dash, e.g. "5000元以上" gives "5000-"; a plain
                // range keeps its digits, e.g. "1000-2000元" gives "1000-2000". The "以下" checks run
                // before the plain "元" checks because those labels end differently.
                if (conditions.equals("不限")) {
                    Price = "";
                } else if (conditions.endsWith("元以下")) {
                    // Integer.valueOf throws NumberFormatException if the text left after removing
                    // the suffix is not a plain integer.
                    Price = "0-" + ((Integer.valueOf(conditions.replace("元以下", ""))) - 1);
                } else if (conditions.endsWith("元/月以下")) {
                    Price = "0-" + ((Integer.valueOf(conditions.replace("元/月以下", ""))) - 1);
                } else if (conditions.endsWith("元/月")) {
                    Price = conditions.replace("元/月", "");
                } else if (conditions.endsWith("元")) {
                    Price = conditions.replace("元", "");
                } else if (conditions.endsWith("元/月以上")) {
                    Price = conditions.replace("元/月以上", "-");
                } else if (conditions.endsWith("元以上")) {
                    Price = conditions.replace("元以上", "-");
                }
                System.out.println("Price=" + Price);
                new_house_price_tv.setText(conditions);
                isFilter = true;
                mPtrClassicFrameLayout.autoRefresh();
            }
        });
        lHousePop.showAsDropDown(findViewById(R.id.new_house_pop_tv));
    }

    @Event(R.id.new_house_more_layout)
    private void moreClick(View view) {
        resetUi();
        new_house_more_iv.setImageResource(R.drawable.main_below_green);
        new_house_more_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HouseMorePop lHouseMorePop = new HouseMorePop(this , mFlag , mType);
        lHouseMorePop.setConditionsMoreListener(new HouseMorePop.ConditionsMoreListener() {
            @Override
            public void onItem(int action, String conditions) {
                // Action 0 is the floor-area list, parsed like the price labels: "50平方以下" gives
                // "0-49", "150平方以上" gives "150-" and "50-70平方" gives "50-70"; any other action
                // stores the chosen text as the Decoration filter. The tab label takes the chosen
                // text in both cases.
                if (action == 0) {
                    if (conditions.equals("不限")) {
                        AreaOf = "";
                    } else if (conditions.endsWith("平方以下")) {
                        AreaOf = "0-" + (Integer.valueOf(conditions.replace("平方以下", "")) - 1);
                    } else if (conditions.endsWith("平方以上")) {
                        AreaOf = conditions.replace("平方以上", "-");
                    } else if (conditions.endsWith("平方")) {
                        AreaOf = conditions.replace("平方", "");
                    }
                    System.out.println(AreaOf);
                    isFilter = true;
                    mPtrClassicFrameLayout.autoRefresh();
                } else {
                    Decoration = conditions;
                    isFilter = true;
                    mPtrClassicFrameLayout.autoRefresh();
                }
                new_house_more_tv.setText(conditions);
            }
        });
        lHouseMorePop.showAsDropDown(findViewById(R.id.new_house_pop_tv));
    }

    /**
     * Returns all five filter tabs to the gray arrow and black text; each tab handler calls this
     * before highlighting itself.
     */
    void resetUi() {
        new_house_area_iv.setImageResource(R.drawable.main_below_gray);
        new_house_area_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        new_house_genre_iv.setImageResource(R.drawable.main_below_gray);
        new_house_genre_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        new_house_type_iv.setImageResource(R.drawable.main_below_gray);
        new_house_type_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        new_house_price_iv.setImageResource(R.drawable.main_below_gray);
        new_house_price_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        new_house_more_iv.setImageResource(R.drawable.main_below_gray);
        new_house_more_tv.setTextColor(getResources().getColor(R.color.ant_font_black));

    }

    @Override
    public void showLoad() {
    }

    /**
     * Closes whatever request state returnData has not already closed. After a refresh, load-more
     * stays on only when the adapter holds more than 9 rows, e.g. 10 rows enable it and 9 do not.
     */
    @Override
    public void hideLoad() {

        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else {
                if (ListUtils.getSize(mAdapter.mList) > 9) {
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    mPtrClassicFrameLayout.setLoadMoreEnable(false);
                }
            }
        }
        if (isLoad) {
            isLoad = false;
            // Reaching here means the load-more flag was never cleared by returnData, so the page
            // number taken in loadMore is given back and the next load-more asks for the same
            // page.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        // The area list is fetched lazily after a request ends and again after any later request
        // while it is still empty.
        if (ListUtils.getSize(mHousePresenter.mAreaModels) < 1) {
            mHousePresenter.getArea();
        }
        isFilter = false;
    }


    /**
     * isData says whether rows came back and isLoadMore whether more pages remain. A refresh
     * creates the adapter on first use and otherwise swaps in the new list; a load-more appends.
     * The append branch needs an adapter, which only the first refresh with data creates.
     */
    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<NewHouseModel> houseModels) {
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(houseModels);
                } else {
                    mAdapter.mList.clear();
                    mAdapter.mList = houseModels;
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                mAdapter.addAll(houseModels);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mAdapter != null) {
                // With no rows returned, old rows are cleared only when a filter change started
                // the request, so a plain refresh or load-more without data keeps the current
                // list.
                if (isFilter) {
                    mAdapter.clear();
                }
            }
        }
        isFilter = false;
        // Both helpers act only if their flag is still set, so exactly the request that just ended
        // is closed; each clears its flag so hideLoad does not close it a second time.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
        if (ListUtils.getSize(mHousePresenter.mAreaModels) < 1) {
            mHousePresenter.getArea();
        }
    }

    @Override
    public void getAdvertising() {
        // The argument is computed before the string conversion, so mode 1 requests "3" and mode 3
        // requests "5".
        mHousePresenter.getHomePage(mFlag + 2 + "");
    }

    @Override
    public void returnHome(List<HomePageModel> homePageModels) {
        // An empty or missing banner list is replaced by one blank placeholder item, so the pager,
        // the dots and the modulo arithmetic always have at least one item.
        pHomes = new ArrayList<>();
        if (ListUtils.getSize(homePageModels) < 1) {
            pHomes.add(new HomePageModel("", "", ""));
        } else {
            pHomes = homePageModels;
        }
        initHead();
    }

    void initAdapter(List<NewHouseModel> houseModels) {
        mAdapter = new NewHouseAdapter(context, houseModels, R.layout.activity_my_release_item);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Closes a refresh: the load-more page counter goes back to 2 and load-more is enabled only if
     * the presenter reported more pages.
     */
    void isRefresh(boolean loadMore) {
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(loadMore);
        }
    }

    /**
     * Closes a load-more and passes the more-pages flag both to the footer and to whether
     * load-more stays enabled.
     */
    void isLoad(boolean loadMore) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(loadMore);
            mPtrClassicFrameLayout.setLoadMoreEnable(loadMore);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager index is reduced modulo the banner count, matching how instantiateItem picks
        // items; e.g. index 7 with 3 banners marks dot 1.
        int mPosition = position % ListUtils.getSize(pHomes);
        //设置底部小点选中状态
        setCurDot(mPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Marks the dot at position as current and all others as normal; any exception, such as dots
     * not yet built, is printed and ignored.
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

}
