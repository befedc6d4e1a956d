/*
 * Two static LinkedHashMaps, filled once, keep the table in insertion order, and the wheels list
 * the entries in that order. The constructor places two equal-width wheels, selects the first
 * province, fills the city wheel from it, and refills the city wheel whenever a scroll of the
 * province wheel ends. The getters read the wheels' selected text.
 */
package com.galnebex.ant.ant2.view.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jp.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Province and city wheels side by side; choosing a province fills the city wheel with its
 * cities. The places come from a small built-in table, 汕头市 first. getAreas gives the districts
 * of one of its cities.
 */
public class CityPickerLayout extends LinearLayout {

    /**
     * Province name to its cities, in display order.
     */
    private static final Map<String, String[]> PROVINCES = new LinkedHashMap<>();
    /**
     * Keyed by city name only, so 北京市 and 上海市 each serve as both a province and its single city.
     */
    private static final Map<String, String[]> AREAS = new LinkedHashMap<>();

    static {
        PROVINCES.put("广东省", new String[]{"汕头市", "潮州市", "揭阳市", "广州市", "深圳市"});
        PROVINCES.put("福建省", new String[]{"厦门市", "福州市"});
        PROVINCES.put("北京市", new String[]{"北京市"});
        PROVINCES.put("上海市", new String[]{"上海市"});
        AREAS.put("汕头市", new String[]{"金平区", "龙湖区", "濠江区", "潮阳区", "潮南区", "澄海区", "南澳县"});
        AREAS.put("潮州市", new String[]{"湘桥区", "潮安区", "饶平县"});
        AREAS.put("揭阳市", new String[]{"榕城区", "揭东区", "揭西县", "惠来县", "普宁市"});
        AREAS.put("广州市", new String[]{"越秀区", "海珠区", "天河区", "白云区"});
        AREAS.put("深圳市", new String[]{"福田区", "罗湖区", "南山区", "宝安区"});
        AREAS.put("厦门市", new String[]{"思明区", "湖里区", "集美区"});
        AREAS.put("福州市", new String[]{"鼓楼区", "台江区", "仓山区"});
        AREAS.put("北京市", new String[]{"东城区", "西城区", "朝阳区", "海淀区"});
        AREAS.put("上海市", new String[]{"黄浦区", "徐汇区", "静安区", "浦东新区"});
    }

    /** The districts of a city of the table; empty for any other city. */
    public static ArrayList<String> getAreas(String city) {
        String[] areas = AREAS.get(city);
        // Each call returns a new ArrayList, so callers can change it without touching the table.
        return areas == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(areas));
    }

    private final WheelView mWheelProvince, mWheelCity;

    public CityPickerLayout(Context context) {
        this(context, null);
    }

    public CityPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mWheelProvince = new WheelView(context);
        mWheelCity = new WheelView(context);
        // Width 0 with weight 1 splits the row equally between the wheels.
        addView(mWheelProvince, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mWheelCity, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mWheelProvince.setData(new ArrayList<>(PROVINCES.keySet()));
        mWheelProvince.setDefault(0);
        // Fills the city wheel at once from the default province, so getCity has a value before
        // any scroll.
        showCities(mWheelProvince.getSelectedText());
        mWheelProvince.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                // Only endSelect refills the cities, so they change once, after the scroll stops,
                // and not during it.
                showCities(text);
            }
        });
    }

    private void showCities(String province) {
        String[] cities = PROVINCES.get(province);
        // A province missing from the table gives an empty city list instead of null.
        mWheelCity.setData(cities == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(cities)));
        // The city goes back to the first one whenever the province changes; choosing 福建省 shows
        // 厦门市.
        mWheelCity.setDefault(0);
    }

    public String getProvince() {
        return mWheelProvince.getSelectedText();
    }

    public String getCity() {
        return mWheelCity.getSelectedText();
    }
}
