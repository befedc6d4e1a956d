/*
 * Shows one community, read from the serialized "map" extra, as a single marker on an AMap 2D map,
 * above a paged, pull-to-refresh list of its listings that a spinner can filter by apartment type.
 * The flags isRefresh, isLoad and isFilter record which kind of request is pending. The view
 * callbacks returnData and netFailure use them to decide whether to replace, append or clear the
 * adapter's rows and which indicator of the refresh layout to stop. Refresh and filter requests
 * ask for page 1, while loadMoreCount holds the next page for load-more. The MapView is forwarded
 * each lifecycle callback from onCreate to onDestroy.
 */
package com.galnebex.ant.ui.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MapTwoModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.SelectMapHousePresenterImpl;
import com.galnebex.ant.spinner.NiceSpinner;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.house.view.HousePop;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.view.ISelectMapHouseView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
* 通过地图进来的列表
* */
@ContentView(R.layout.activity_select_map_house)
public class SelectMapHouseActivity extends BaseFragmentActivity implements ISelectMapHouseView, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener {


    @ViewInject(R.id.select_map)
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    @ViewInject(R.id.select_map_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout; // 刷新控件
    @ViewInject(R.id.select_map_list)
    private ListView mListView;

    @ViewInject(R.id.select_map_spinner)
    private NiceSpinner select_map_spinner;


    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.select_map_name)
    private TextView select_map_name;

    /**
     * Kept from initTool because the MapView's onCreate is only called later, in initView.
     */
    Bundle savedState;
    MyReleaseAdapter mAdapter;
    MapTwoModel mMapTwoModel;

    /**
     * True only between a spinner selection and its answer, so an empty result can clear the rows
     * left from the previous filter.
     */
    private boolean isFilter = false;
    /**
     * Set by pull-to-refresh and by the spinner; tells returnData to replace the list instead of
     * appending to it.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    /**
     * Next page for load-more. Page 1 always comes from a refresh, so this starts at 2 and is
     * reset to 2 after each finished refresh. It is decremented on a failed load so the same page
     * is asked again.
     */
    private int loadMoreCount = 2;

    SelectMapHousePresenterImpl mPresenter;
    List<String> mData;
    /**
     * Filter sent with every request; only the spinner changes it, so later refreshes and
     * load-more pages keep the chosen filter.
     */
    String Apartment = "全部";

    @Override
    protected void initTool(Bundle savedState) {
        this.savedState = savedState;
        // The launching Intent must carry a MapTwoModel under "map"; with no extras at all
        // getExtras() returns null and this line throws.
        mMapTwoModel = (MapTwoModel) getIntent().getExtras().getSerializable("map");
        mPresenter = new SelectMapHousePresenterImpl(this,context);
    }

    private void init() {
        // aMap is null only on the first call, so listeners and scale controls are set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setScaleControlsEnabled(true);//显示比例尺
            setUpMap();
        }
    }

    private void setUpMap() {
        aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
    }


    @Override
    protected void initView() {
        // Starts the MapView lifecycle with the saved state; init() reads the map from it right
        // after.
        mapView.onCreate(savedState);
        init();

        title.setText("地图");
        // For example, CommunityName "A" with PutSum 12 shows as "A(12)套".
        select_map_name.setText(mMapTwoModel.CommunityName + "(" + mMapTwoModel.PutSum + ")套");

        mData = HousePop.getData(1, 1, 0, 0);

        select_map_spinner.attachDataSource(mData);

        select_map_spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A filter change is handled as a refresh, so its answer replaces the list and
                // paging restarts from page 1.
                isRefresh = true;
                isFilter = true;
                Apartment = mData.get(position);
                mPresenter.getData(mMapTwoModel.CommunityName, Apartment, 1);

            }
        });


        //刷新数据
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load is not requested directly: autoRefresh fires the handler set
                // below, which asks for page 1.
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        /* 下拉刷新*/
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                mPresenter.getData(mMapTwoModel.CommunityName, Apartment, 1);
            }
        });
        // 加载更多
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Post-increment sends the current value, then advances it: the first load-more
                // asks page 2, the next page 3.
                mPresenter.getData(mMapTwoModel.CommunityName, Apartment, loadMoreCount++);

            }
        });

        // 列表点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HouseInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mAdapter.mList.get(position));
                // Rows with PutType "2" always open with number 3. Other rows pass PutClass parsed
                // as an int, which throws NumberFormatException if it is not numeric.
                if (mAdapter.mList.get(position).PutType.equals("2")) {
                    bundle.putInt(Constant.HOUSE_INTENT_NUMBER, 3);
                } else {
                    bundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(mAdapter.mList.get(position).PutClass));
                }

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }



    @Event(R.id.title_back_btn)
    private void backClick(View pView) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder pBuilder = new LatLngBounds.Builder();
        // Latitude and longitude are strings parsed with Double.valueOf, so a non-numeric value
        // throws here.
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(Double.valueOf(mMapTwoModel.Latitude), Double.valueOf(mMapTwoModel.longitude)))
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromView(getMarkerTwoView(mMapTwoModel.CommunityName, mMapTwoModel.PutSum + "套")))).setObject(0);//1是二手房 0楼盘
        pBuilder.include(new LatLng(Double.valueOf(mMapTwoModel.Latitude), Double.valueOf(mMapTwoModel.longitude)));
        // The bounds hold only the marker's point, so the camera centres on it with 10 px padding.
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngBounds(pBuilder.build(), 10));
    }

    /**
     * Inflates map2_layout with no parent and fills its two text views; onMapLoaded turns the
     * result into the marker's bitmap icon.
     */
    public View getMarkerTwoView(String title, String text) {
        View mapLayout = View.inflate(context, R.layout.map2_layout, null);
        // 将自定义的layout置换到地图上的title
        TextView t = (TextView) mapLayout.findViewById(R.id.map2_tv);
        t.setText(title);
        TextView t1 = (TextView) mapLayout.findViewById(R.id.map2_tv1);
        t1.setText(text);
        return mapLayout;
    }

    @Override
    public boolean onMarkerClick(Marker pMarker) {
        // Returning false leaves the map's default marker-click behaviour in place.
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

    @Override
    public void netFailure() { // 网络请求失败 或者返回的json解析失败
        // On a failed refresh, load-more stays enabled only if the list already holds more than 9
        // rows: 10 rows enables it, 9 disables it.
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete(); // 刷新失败 只有网络请求错误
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
            isLoad = false; // 加载失败 只有网络请求错误
            // Undoes the post-increment in loadMore so the next attempt asks for the same page.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
        isFilter = false;
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<MyReleaseModel> pMyReleaseModels) {
        // isData tells whether rows came back; isLoadMore tells whether further pages may exist.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pMyReleaseModels);
                } else {
                    // A refresh replaces every row with the new first page.
                    mAdapter.mList.clear();
                    mAdapter.mList = pMyReleaseModels;
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // Data that is not a refresh answer is a load-more page and is appended at the
                // end.
                mAdapter.addAll(pMyReleaseModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        } else {
            // An empty answer clears the list only when it follows a spinner selection; an empty
            // refresh or load-more keeps the current rows.
            if (mAdapter != null && isFilter)
                mAdapter.clear();
        }
        isFilter = false;
        // Each helper acts only if its own flag is set, so calling both finishes whichever request
        // was pending.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
    }


    void initAdapter(List<MyReleaseModel> pMyReleaseModels) {
        mAdapter = new MyReleaseAdapter(context, pMyReleaseModels, R.layout.activity_my_release_item);
        mListView.setAdapter(mAdapter);
    }


    /**
     * After a refresh page 1 is loaded, so the next load-more must ask for page 2; pIsLoad decides
     * whether load-more stays available.
     */
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Ends the load-more indicator and enables further loads only if the server reported more
     * pages.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
