/*
 * Tests the shop half's address screens. openAddresses logs user 1 in, opens the list from the
 * person tab and waits until the second address's text shows. Helpers imported from OrderTest read
 * rows and views of that list and slide a row open. address reads d.server's addresses table by
 * AddressID. The pickers are turned by dragging their wheel one item height, so the expected city,
 * district and street depend on the order of the picker's items.
 */
package com.galnebex.ant;

import static com.galnebex.ant.OrderTest.in;
import static com.galnebex.ant.OrderTest.list;
import static com.galnebex.ant.OrderTest.rows;
import static com.galnebex.ant.OrderTest.swipeOpen;
import static com.galnebex.ant.OrderTest.text;
import static com.galnebex.ant.OrderTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.cart.AddressActivity;
import com.galnebex.ant.ant2.activity.cart.AddressAddActivity;
import com.galnebex.ant.ant2.activity.cart.AddressEditActivity;

import org.junit.Test;

/** The delivery addresses, from the shop's person tab: the list, adding, editing, deleting. */
public class AddressTest extends AppTest {

    private ListView openAddresses() {
        chooseHalf(false);
        logIn("13800138000", "123456");
        d.launch(Main2Activity.class);
        d.click("main_person_layout");
        assertTrue(d.click("shop_person_address_tv") instanceof AddressActivity);
        waitText(d, "翠湖苑8栋502");
        return list(d, "address_lv");
    }

    /**
     * Returns null when no row has the ID; the delete test relies on that to check the row is
     * gone.
     */
    private JSONObject address(int id) {
        for (JSONObject a : d.server.table("addresses")) if (a.getIntValue("AddressID") == id) return a;
        return null;
    }

    /** Turns the wheel of the picker shown by one place, as a finger does, and confirms. */
    private void pickNext(String confirmId) {
        // One wheel item is taken as 40 dp scaled by the display density; at density 2 that is 80
        // px, so the drag starts 160 px down and moves 80 px up, one item.
        View wheel = d.view("wheelView");
        float unit = 40 * wheel.getResources().getDisplayMetrics().density;
        d.drag(wheel, 50, 2 * unit, 0, -unit);
        d.click(confirmId);
    }

    @Test
    public void theListShowsEachAddressWithTheDefaultTickedAndAPullReloadsIt() {
        ListView list = openAddresses();
        // Each row adds its texts in order, and only the default row carries the default label, so
        // the first row contributes one more entry than the second.
        assertEquals("[小蚂蚁, 13800138000, 默认, 广东省潮州市湘桥区广益街道阳光花园3栋101, 小蚂蚁, 13800138000, 广东省潮州市湘桥区澄华街道翠湖苑8栋502]",
                rows(list).toString());
        assertTrue(((CheckBox) in(list, 0, "address_cb")).isChecked());
        assertFalse(((CheckBox) in(list, 1, "address_cb")).isChecked());

        // The address is changed under the server's lock; dragging the list's container downward
        // must reload the list and show the new text.
        synchronized (d.server) {
            address(2).put("Address", "翠湖苑9栋101");
        }
        d.drag(d.view("address_fm_layout"), 100, 10, 0, 300);
        waitText(d, "广东省潮州市湘桥区澄华街道翠湖苑9栋101");
    }

    @Test
    public void anAddressIsAddedWithItsCityAreaAndStreetPicked() {
        openAddresses();
        assertTrue(d.click("address_new_layout") instanceof AddressAddActivity);
        d.click("address_city_layout");
        // Confirming the city picker without turning it gives the first province and city, which
        // the later district and street turns start from.
        d.click("pop_city_tv");
        assertEquals("广东省", text(d, "address_province_tv"));
        assertEquals("汕头市", text(d, "address_city_tv"));
        d.click("address_area_layout");
        pickNext("pop_area_tv");
        assertEquals("龙湖区", text(d, "address_area_tv"));
        d.click("address_Street_layout");
        pickNext("pop_area_tv");
        assertEquals("澄华街道", text(d, "address_Street_tv"));
        d.type("address_name_et", "王小二");
        d.type("address_phone_et", "13900139000");
        d.type("address_detail_et", "金色家园2栋101");
        d.click("address_cb");

        d.click("address_save_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof AddressActivity));
        assertEquals("保存成功", AppDriver.latestToast());
        JSONObject added = address(3);
        assertEquals("[王小二, 13900139000, 广东省, 汕头市, 龙湖区, 2, 金色家园2栋101, Y]", "[" + added.get("UserName") + ", " + added.get("Phone") + ", "
                + added.get("Province") + ", " + added.get("City") + ", " + added.get("County") + ", " + added.get("SID") + ", "
                + added.get("Address") + ", " + added.get("IsDefault") + "]");
        // Saving the new address ticked as default turns address 1's flag to N, so only one
        // default remains.
        assertEquals("N", address(1).getString("IsDefault"));
        waitText(d, "广东省汕头市龙湖区澄华街道金色家园2栋101");
    }

    @Test
    public void anotherCityClearsTheDistrictButKeepsTheStreet() {
        openAddresses();
        d.click("address_new_layout");
        d.click("address_city_layout");
        d.click("pop_city_tv");
        d.click("address_area_layout");
        pickNext("pop_area_tv");
        assertEquals("龙湖区", text(d, "address_area_tv"));
        d.click("address_Street_layout");
        pickNext("pop_area_tv");
        d.click("address_city_layout");
        // The city wheel is the second child of city_picker; moving it one item changes the city,
        // which must clear the district but keep the street text.
        View cities = ((ViewGroup) d.view("city_picker")).getChildAt(1);
        float unit = 40 * cities.getResources().getDisplayMetrics().density;
        d.drag(cities, 50, 2 * unit, 0, -unit);
        d.click("pop_city_tv");
        assertEquals("潮州市", text(d, "address_city_tv"));
        assertEquals("", text(d, "address_area_tv"));
        assertEquals("澄华街道", text(d, "address_Street_tv"));
    }

    @Test
    public void anAddressWithABadPhoneOrNoStreetIsRefused() {
        openAddresses();
        d.click("address_new_layout");
        d.type("address_name_et", "王小二");
        d.type("address_phone_et", "1390013");
        d.type("address_detail_et", "金色家园2栋101");
        d.click("address_save_btn");
        assertEquals("手机号码格式不正确", AppDriver.latestToast());
        d.type("address_phone_et", "13900139000");
        d.click("address_save_btn");
        assertEquals("街道不能为空", AppDriver.latestToast());
        // Waits before checking that the add screen stayed open and the table still holds exactly
        // its two addresses.
        d.idle(500);
        assertTrue(d.current() instanceof AddressAddActivity);
        assertEquals(2, d.server.table("addresses").size());
    }

    @Test
    public void anAddressSlidOpenIsEditedAndMadeTheDefault() {
        ListView list = openAddresses();
        swipeOpen(d, list, 1);
        assertTrue(d.click(in(list, 1, "item_edit")) instanceof AddressEditActivity);
        assertEquals("翠湖苑8栋502", text(d, "address_detail_et"));
        assertEquals("澄华街道", text(d, "address_Street_tv"));
        d.type("address_name_et", "王小二");
        d.click("address_cb");
        d.click("address_save_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof AddressActivity));
        assertEquals("王小二", address(2).getString("UserName"));
        // Making address 2 the default clears address 1's flag, as when adding.
        assertEquals("Y", address(2).getString("IsDefault"));
        assertEquals("N", address(1).getString("IsDefault"));
        waitText(d, "王小二");
    }

    @Test
    public void anAddressSlidOpenIsDeletedAfterConfirming() {
        ListView list = openAddresses();
        swipeOpen(d, list, 1);
        d.click(in(list, 1, "item_delete"));
        // Deleting asks for confirmation first; the list count dropping to 1 shows the list
        // reloaded after the row was removed.
        assertTrue(d.texts().contains("是否删除该地址?"));
        d.clickText("确定");
        assertTrue(d.waitFor(() -> list.getCount() == 1));
        assertEquals(null, address(2));
        assertFalse(String.join("|", d.texts()).contains("翠湖苑8栋502"));
    }
}
