/*
 * Shows house listings on an AMap 2D map at two levels: area markers when series is 1, and
 * community markers when series is 2, reached by tapping an area marker. The filter strings are
 * passed to MapPresenterImpl, which answers through returnMapData or returnMapTwoData; both clear
 * the map, draw one marker per model tagged with its list index, and fit the camera to those
 * points. Marker clicks and every filter pop-up read series to choose which presenter query to
 * send or whether to open SelectMapHouseActivity. The fragment forwards lifecycle calls to the
 * MapView, which the map SDK needs.
 */
package com.galnebex.ant.ui.fragment.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MapAreaModel;
import com.galnebex.ant.model.MapTwoModel;
import com.galnebex.ant.presenter.MapPresenterImpl;
import com.galnebex.ant.ui.activity.house.view.HouseMorePop;
import com.galnebex.ant.ui.activity.house.view.HousePop;
import com.galnebex.ant.ui.activity.map.SelectMapHouseActivity;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.IMapView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_map)
public class MapFragment extends BaseFragment implements IMapView, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener {
    @ViewInject(R.id.map)
    private MapView mapView;
    /**
     * Filled once in init from the MapView. Stays null until onActivityCreated has run.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private MapPresenterImpl mMapPresenter;
    private MarkerOptions markerOption;
    private Marker marker2;

    /**
     * 1 means the map shows area markers from mMapAreaModels, and 2 means community markers from
     * mMapTwoModels. The return methods set it, and the refresh button puts it back to 1. Marker
     * clicks and filter choices branch on it.
     */
    private int series = 1;
    // 条件
    String AreaID = "";
    /**
     * Each filter is an empty string when unset and is sent to the presenter as it stands.
     */
    String Apartment = "";
    String Price = "";
    String AreaOf = "";
    String Decoration = "";

    @ViewInject(R.id.new_house_area_iv)
    private ImageView new_house_area_iv;
    @ViewInject(R.id.new_house_area_tv)
    private TextView new_house_area_tv;
    @ViewInject(R.id.new_house_type_iv)
    private ImageView new_house_type_iv;
    @ViewInject(R.id.new_house_type_tv)
    private TextView new_house_type_tv;
    @ViewInject(R.id.new_house_price_iv)
    private ImageView new_house_price_iv;
    @ViewInject(R.id.new_house_price_tv)
    private TextView new_house_price_tv;
    @ViewInject(R.id.new_house_more_iv)
    private ImageView new_house_more_iv;
    @ViewInject(R.id.new_house_more_tv)
    private TextView new_house_more_tv;

    /**
     * Area list last drawn on the map. A marker's object is an index into this list while series
     * is 1.
     */
    List<MapAreaModel> mMapAreaModels;
    /**
     * Community list last drawn. A marker's object indexes it while series is 2.
     */
    List<MapTwoModel> mMapTwoModels;
    @Override
    protected void initTool() {
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before init, because init sends the first request. The MapView
        // must get onCreate with the saved state before getMap is called in init.
        mMapPresenter = new MapPresenterImpl(this, context);
        mapView.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null guard sets up UI settings and listeners only for the first map instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setScaleControlsEnabled(true);
            setUpMap();
        }

        // Refresh clears all five filters, restores the four tab labels and colours, and reloads
        // the area level.
        getView().findViewById(R.id.map_refurbish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 条件
                AreaID = "";
                Apartment = "";
                Price = "";
                AreaOf = "";
                Decoration = "";

                resetUi();
                new_house_area_tv.setText("区域");
                new_house_type_tv.setText("户型");
                new_house_price_tv.setText("价格");
                new_house_more_tv.setText("更多");
                mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                // returnMapData sets this again when the reply arrives.
                series = 1;
            }
        });

        // First load, with every filter empty.
        mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The fragment handles these events itself, through the interfaces it implements.
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle override passes the call on to the MapView after the fragment's own
        // handling.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void showLoad() {
        // Shown and hidden by the presenter around its requests.
        showLoadingDialog("", "加载中...");
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }


    @Override
    public void returnMapData(List<MapAreaModel> lMapAreaModels) {
        // 显示地图 区域
        aMap.clear();
        // Clearing first removes the previous level's markers. Otherwise stale indices would sit
        // on the map beside the new ones.
        mMapAreaModels = lMapAreaModels;
        series = 1;
        // Every marker position is added to the bounds, so the camera fits them all. For example,
        // points (31.2, 121.4) and (31.3, 121.5) give a southwest corner of (31.2, 121.4) and a
        // northeast corner of (31.3, 121.5).
        LatLngBounds.Builder pBuilder = new LatLngBounds.Builder();// 缩放和平移
        for (int i = 0; i < lMapAreaModels.size(); i++) {
            MapAreaModel m = lMapAreaModels.get(i);
            // The icon is a view rendered by getMarkerView, showing the name and the count with 套
            // appended, for example "12套". setObject(i) stores the list index that onMarkerClick
            // reads back.
            aMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(m.Latitude), Double.valueOf(m.longitude))).draggable(true)
                    .icon(BitmapDescriptorFactory.fromView(getMarkerView(m.AreaName, m.AreaSum + "套")))).setObject(i);
            pBuilder.include(new LatLng(Double.valueOf(m.Latitude), Double.valueOf(m.longitude)));// 包含
        }
        // The 10 is the padding in pixels kept between the fitted markers and the map's edge.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(pBuilder.build(), 10));
        // The area list for the area pop-up is requested here, after map data has arrived, and
        // only while the presenter's list size is below 1.
        if (ListUtils.getSize(mMapPresenter.mAreaModels) < 1){
            mMapPresenter.getArea();
        }
    }

    @Override
    public void returnMapTwoData(List<MapTwoModel> pMapTwoModels) {
        // 显示地图 小区
        aMap.clear();
        mMapTwoModels = pMapTwoModels;
        // From here, marker clicks open the listing screen instead of drilling further down.
        series = 2;
        LatLngBounds.Builder pBuilder = new LatLngBounds.Builder();// 缩放和平移
        for (int i = 0; i < pMapTwoModels.size(); i++) {
            MapTwoModel m = pMapTwoModels.get(i);
            aMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(m.Latitude), Double.valueOf(m.longitude))).draggable(true)
                    .icon(BitmapDescriptorFactory.fromView(getMarkerView(m.CommunityName, m.PutSum + "套")))).setObject(i);
            pBuilder.include(new LatLng(Double.valueOf(m.Latitude), Double.valueOf(m.longitude)));// 包含
        }
        // Same camera fitting as the area level, over the community points.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(pBuilder.build(), 10));
    }

    /**
     * 改变显示view的内容
     *
     * @param title       设置显示内容的标题
     * @param contextText 设置显示内容
     * @return 显示内容的view
     */
    public View getMarkerView(final String title, String contextText) {
        // Inflated with no parent. BitmapDescriptorFactory.fromView turns it into the marker
        // bitmap, so the view is never attached.
        View mapLayout = View.inflate(context, R.layout.map1_layout, null);
        TextView t = (TextView) mapLayout.findViewById(R.id.map1_tv);
        t.setText(title);

        TextView t1 = (TextView) mapLayout.findViewById(R.id.map1_tv1);
        t1.setText(contextText);
        return mapLayout;
    }

    /**
     * 改变显示view的内容
     *
     * @param title       设置显示内容的标题
     * @param contextText 设置显示内容
     * @return 显示内容的view
     */
    public View getMarkerTwoView(final String title, String contextText) {
        // Same pattern as getMarkerView, using the map2 layout and its two text views.
        View mapLayout = View.inflate(context, R.layout.map2_layout, null);
        TextView t = (TextView) mapLayout.findViewById(R.id.map2_tv);
        t.setText(title);

        TextView t1 = (TextView) mapLayout.findViewById(R.id.map2_tv1);
        t1.setText(contextText);
        return mapLayout;
    }

    /**
     * 在地图加载成功事件回调时触发此方法
     */
    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker pMarker) {
        if (series == 1) {
            // 进入该区域的小区
            // Marker objects hold the index of their model in whichever list was last drawn, so
            // this lookup is valid only while series is 1 and the markers on the map came from
            // mMapAreaModels. The chosen AreaID is kept so later filter changes stay inside this
            // area.
            AreaID = mMapAreaModels.get((Integer) pMarker.getObject()).AreaID;
            // getAreaCommunityName takes Price before Apartment, while getAreaEvery takes
            // Apartment before Price. Keep each call's order when editing.
            mMapPresenter.getAreaCommunityName(mMapAreaModels.get((Integer) pMarker.getObject()).AreaID, Price, Apartment, AreaOf, Decoration);
        } else {
            // 进列表
            Intent i = new Intent(context, SelectMapHouseActivity.class);
            Bundle bundle = new Bundle();
            // The whole community model goes to SelectMapHouseActivity as a Serializable under the
            // key "map".
            bundle.putSerializable("map", mMapTwoModels.get((Integer) pMarker.getObject()));
            i.putExtras(bundle);
            startActivity(i);
        }
        // Returning false leaves the click unconsumed, so the map's default marker behaviour still
        // runs.
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker pMarker) {

    }

    @Override
    public void onMarkerDrag(Marker pMarker) {

    }

    @Override
    public void onMarkerDragEnd(Marker pMarker) {

    }

    //====区域开始
    @Event(R.id.map_area)
    private void areaClick(View pView) {
        resetUi();
        // 区域
        new_house_area_iv.setImageResource(R.drawable.main_below_green);
        new_house_area_tv.setTextColor(getResources().getColor(R.color.ant_title));

        // The presenter's area list is passed in, so the pop-up shows whatever getArea has loaded
        // so far.
        HousePop lHousePop = new HousePop(getActivity(), 0, mMapPresenter.mAreaModels, 0, 0, 0);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int p) {
                // 区域
                if (ListUtils.getSize(mMapPresenter.mAreaModels) > 0) {
                    // Position 0 is the pop-up's "no area" choice, so the presenter list is offset
                    // by one. For example, p = 3 selects mAreaModels.get(2).
                    if (p == 0){
                        AreaID = "";
                    }else {
                        AreaID = mMapPresenter.mAreaModels.get(p - 1).AreaID;
                    }

                    new_house_area_tv.setText(conditions);
                }

                // The query is re-sent at whichever level is on screen. At the community level, it
                // reloads communities under the chosen AreaID.
                if (series == 1) {
                    // 区域层级
                    mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                } else {
                    // 小区层级
                    mMapPresenter.getAreaCommunityName(AreaID, Price, Apartment, AreaOf, Decoration);
                }
            }
        });
        // All four pop-ups drop down from the same anchor view.
        lHousePop.showAsDropDown(getView().findViewById(R.id.new_house_pop_tv));
    }
    //====区域结束

    //====户型开始
    @Event(R.id.map_type)
    private void typeClick(View pView) {
        resetUi();
        // 户型
        new_house_type_iv.setImageResource(R.drawable.main_below_green);
        new_house_type_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HousePop lHousePop = new HousePop(getActivity(), 1, null, 1, 0, 0);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int p) {
                // 户型
                Apartment = conditions;
                new_house_type_tv.setText(conditions);
                if (series == 1) {
                    // 区域层级
                    mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                } else {
                    // 小区层级
                    mMapPresenter.getAreaCommunityName(AreaID, Price, Apartment, AreaOf, Decoration);
                }
            }
        });
        // The price and more tabs follow this same flow: highlight the tab, store the choice, and
        // re-query by series.
        lHousePop.showAsDropDown(getView().findViewById(R.id.new_house_pop_tv));
    }
    //====户型结束


    //====价格开始
    @Event(R.id.map_price)
    private void priceClick(View pView) {
        resetUi();
        new_house_price_iv.setImageResource(R.drawable.main_below_green);
        new_house_price_tv.setTextColor(getResources().getColor(R.color.ant_title));
        // Price uses pop-up mode 2. Area uses 0 and apartment type uses 1.
        HousePop lHousePop = new HousePop(getActivity(), 2, null, 1, 0, 0);
        lHousePop.setConditionsListener(new HousePop.ConditionsListener() {
            @Override
            public void onItem(int action, String conditions, int p) {
                // 价格
                Price = conditions;
                new_house_price_tv.setText(conditions);

                if (series == 1) {
                    // 区域层级
                    mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                } else {
                    // 小区层级
                    mMapPresenter.getAreaCommunityName(AreaID, Price, Apartment, AreaOf, Decoration);
                }
            }
        });
        lHousePop.showAsDropDown(getView().findViewById(R.id.new_house_pop_tv));
    }
    //====价格结束

    //====更多开始
    @Event(R.id.map_more)
    private void moreClick(View pView) {
        resetUi();
        // 更多
        new_house_more_iv.setImageResource(R.drawable.main_below_green);
        new_house_more_tv.setTextColor(getResources().getColor(R.color.ant_title));
        HouseMorePop lHouseMorePop = new HouseMorePop(getActivity(), 1, 0);
        lHouseMorePop.setConditionsMoreListener(new HouseMorePop.ConditionsMoreListener() {
            @Override
            public void onItem(int action, String conditions) {
                // Action 0 is a floor-area choice, and any other action sets decoration. Both keep
                // the other's current value in the query.
                if (action == 0){
                    // 面积
                    AreaOf = conditions;
                    if (series == 1) {
                        // 区域层级
                        mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                    } else {
                        // 小区层级
                        mMapPresenter.getAreaCommunityName(AreaID, Price, Apartment, AreaOf, Decoration);
                    }

                }else {
                    // 装修
                    Decoration = conditions;
                    if (series == 1) {
                        // 区域层级
                        mMapPresenter.getAreaEvery(AreaID, Apartment, Price, AreaOf, Decoration);
                    } else {
                        // 小区层级
                        mMapPresenter.getAreaCommunityName(AreaID, Price, Apartment, AreaOf, Decoration);
                    }
                }

                // The tab shows only the most recent choice, whichever of the two filters it set.
                new_house_more_tv.setText(conditions);
            }
        });
        lHouseMorePop.showAsDropDown(getView().findViewById(R.id.new_house_pop_tv));
    }
    //====更多结束

    void resetUi() {
        // All four tabs go back to grey and black, so only the one highlighted afterwards stands
        // out. The refresh button also uses this reset.
        new_house_area_iv.setImageResource(R.drawable.main_below_gray);
        new_house_area_tv.setTextColor(getResources().getColor(R.color.ant_font_black));

        new_house_type_iv.setImageResource(R.drawable.main_below_gray);
        new_house_type_tv.setTextColor(getResources().getColor(R.color.ant_font_black));

        new_house_price_iv.setImageResource(R.drawable.main_below_gray);
        new_house_price_tv.setTextColor(getResources().getColor(R.color.ant_font_black));

        new_house_more_iv.setImageResource(R.drawable.main_below_gray);
        new_house_more_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
    }

}
