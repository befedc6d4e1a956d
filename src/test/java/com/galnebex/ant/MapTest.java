/*
 * Tests the map tab by reading its markers from AMap instead of from views. Each marker's icon is
 * a bitmap drawn from map1_layout with a name and a count. marker(...) draws the same layout and
 * finds the on-screen marker whose first icon has the same pixels. shows(...) checks the exact set
 * of markers on screen. tap(...) hands a marker straight to the click listener of the fragment
 * tagged "map". NATIVE graphics mode gives drawn bitmaps real pixels that sameAs can compare.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.map.SelectMapHouseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The map tab: listings counted per area and per community, its filters, one community's listings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends HouseSteps {

    @Test
    public void theMapCountsListingsByAreaThenCommunityUnderItsFiltersAndListsACommunity() {
        home("汕头市");
        d.click("main_map_layout");
        AMap map = ((MapView) d.view("map")).getMap();
        // Area level: one marker per area, with counts of 10, 10, 11 and 0.
        assertTrue(d.waitFor(() -> shows(map, "广益街道", "10套", "澄华街道", "10套", "凤翔街道", "11套", "澄海区", "0套")));
        d.click("map_area");
        choose("澄华街道");
        // Choosing an area leaves only that area's marker.
        assertTrue(d.waitFor(() -> shows(map, "澄华街道", "10套")));
        d.click("map_refurbish");
        // map_refurbish resets the filters. The area label goes back to 区域 and all four markers
        // come back.
        assertEquals("区域", text("new_house_area_tv"));
        assertTrue(d.waitFor(() -> shows(map, "广益街道", "10套", "澄华街道", "10套", "凤翔街道", "11套", "澄海区", "0套")));

        d.click("map_type");
        choose("二房");
        // Under 二房, every area's count changes, to 5 for 广益街道 and 0 for the rest.
        assertTrue(d.waitFor(() -> shows(map, "广益街道", "5套", "澄华街道", "0套", "凤翔街道", "0套", "澄海区", "0套")));
        tap(map, "广益街道", "5套");
        // Tapping an area marker drills down to its communities. Their counts under 二房 add up to
        // the area's 5.
        assertTrue(d.waitFor(() -> shows(map, "阳光花园", "2套", "金色家园", "3套")));
        d.click("map_more");
        d.click("pop_more_right_tv");
        choose("毛坯");
        assertTrue(d.waitFor(() -> shows(map, "金色家园", "3套")));
        d.click("map_price");
        choose("10000元以上");
        // The decoration choice 毛坯 drops 阳光花园, and the price choice keeps 金色家园 at 3.
        assertTrue(d.waitFor(() -> shows(map, "金色家园", "3套")));

        tap(map, "金色家园", "3套");
        assertTrue(d.follow() instanceof SelectMapHouseActivity);
        // The title joins the community name and its count as 金色家园(3)套.
        assertEquals("金色家园(3)套", text("select_map_name"));
        ListView list = (ListView) d.view("select_map_list");
        assertTrue(d.waitFor(() -> rows(list).size() == 5));
        d.click("select_map_spinner");
        choose("二房");
        // The list opens with 5 rows, more than the marker's 3. Its own spinner set to 二房 narrows
        // it to three.
        assertTrue(d.waitFor(() -> rows(list).equals(Arrays.asList("金色家园 新房出售", "金色家园 新房出售", "金色家园 二手房出售"))));
        assertTrue(clickRow(list, "金色家园 二手房出售") instanceof HouseInfoActivity);
        assertEquals(Ip.SECOND_HOUSE + "?PutID=13&UserID=0&IsID=0", page().getUrl());
    }

    @Test
    public void anAreaWithoutListingsLeavesTheOtherAreasOpen() {
        home("汕头市");
        d.click("main_map_layout");
        AMap map = ((MapView) d.view("map")).getMap();
        assertTrue(d.waitFor(() -> shows(map, "广益街道", "10套", "澄华街道", "10套", "凤翔街道", "11套", "澄海区", "0套")));
        tap(map, "澄海区", "0套");
        // An area with 0 listings only shows a toast and stays at area level, so the next tap on
        // another area still drills down.
        assertTrue(d.waitFor(() -> "当前没有房源数据".equals(AppDriver.latestToast())));
        tap(map, "广益街道", "10套");
        assertTrue(d.waitFor(() -> shows(map, "阳光花园", "5套", "金色家园", "5套")));
    }

    /** A tap on the marker: the map hands it to its marker listener, the map tab. */
    private void tap(AMap map, String name, String count) {
        // Taps work only while MainActivity is on top, because the listener is read from its
        // fragment manager.
        MainActivity main = (MainActivity) d.current();
        ((AMap.OnMarkerClickListener) main.getSupportFragmentManager().findFragmentByTag("map")).onMarkerClick(marker(map, name, count));
    }

    /** Whether the map shows exactly these markers (name, count, name, count...), as the screen draws them. */
    private boolean shows(AMap map, String... labels) {
        // A copy is taken because matched markers are removed from it. With the size checked
        // first, every pair must match a distinct marker for the result to be true.
        List<Marker> markers = new ArrayList<>(map.getMapScreenMarkers());
        if (markers.size() != labels.length / 2) return false;
        for (int i = 0; i < labels.length; i += 2) {
            // marker(...) returns null when nothing matches, so remove fails and the check is
            // false.
            if (!markers.remove(marker(map, labels[i], labels[i + 1]))) return false;
        }
        return true;
    }

    /** The marker drawn with that name and count, or null. */
    private Marker marker(AMap map, String name, String count) {
        // The layout is inflated with the current activity, as the app draws its marker icons, so
        // the two bitmaps match pixel for pixel.
        View v = View.inflate(d.current(), R.layout.map1_layout, null);
        ((TextView) v.findViewById(R.id.map1_tv)).setText(name);
        ((TextView) v.findViewById(R.id.map1_tv1)).setText(count);
        Bitmap drawn = BitmapDescriptorFactory.fromView(v).getBitmap();
        for (Marker m : map.getMapScreenMarkers()) {
            // Only each marker's first icon is compared.
            if (m.getIcons().get(0).getBitmap().sameAs(drawn)) return m;
        }
        return null;
    }
}
