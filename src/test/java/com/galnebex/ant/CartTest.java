/*
 * Drives the shop half's cart tab through AppDriver against the stub backend's seeded carts and
 * goods, checking the rows, the total, quantity changes, deleting and checking out. Each test
 * first calls openCart, which logs in, launches the main screen, opens the cart tab and waits
 * until its list has loaded. Assertions then read either what the screen shows or the backend's
 * "carts" and "goods" tables directly. Backend rows are edited only while holding the server's
 * monitor. The row, text and gesture helpers are shared with OrderTest.
 */
package com.galnebex.ant;

import static com.galnebex.ant.OrderTest.in;
import static com.galnebex.ant.OrderTest.list;
import static com.galnebex.ant.OrderTest.rows;
import static com.galnebex.ant.OrderTest.swipeOpen;
import static com.galnebex.ant.OrderTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.cart.ConfirmActivity;
import com.galnebex.ant.ant2.activity.home.MarketActivity;

import org.junit.Test;

/** The cart tab: its lines, quantities, deleting, checking and the total, checking out. */
public class CartTest extends AppTest {

    /**
     * Stores the shop-half choice before logging in, then waits for a known product name so the
     * list holds data before it is returned. The idle after that lets the later load settle before
     * callers count rows or tap them.
     */
    private ListView openCart() {
        chooseHalf(false);
        logIn("13800138000", "123456");
        d.launch(Main2Activity.class);
        d.click("main_shoppingcart_layout");
        waitText(d, "水果糖");
        d.idle(600); // the tab loads twice as it opens (on resume, and 150 ms later)
        return list(d, "cart_product_lv");
    }

    /**
     * The cart's total label, for example "0.00元" while no line is checked.
     */
    private String total() {
        return OrderTest.text(d, "cart_price_tv");
    }

    @Test
    public void theCartShowsItsLinesAndTheTotalFollowsTheChecks() {
        ListView lines = openCart();
        // The seeded cart has two lines, each flattened by rows into name, unit price and
        // quantity, six texts in all.
        assertEquals("[菠菜, 3.50元/斤, 1, 水果糖, 12.50元/袋, 2]", rows(lines).toString());
        assertFalse(d.texts().contains("正在加载..."));
        assertEquals("0.00元", total());
        OrderTest.tapRow(d, lines, 1);
        assertEquals("25.00元", total());
        d.click("cart_select_cb");
        assertEquals("28.50元", total());
        assertEquals("取消全选", OrderTest.text(d, "cart_select_cb"));
        d.click("cart_select_cb");
        assertEquals("0.00元", total());

        // The first cart row is changed under the server's monitor, the lock these tests take
        // around every table write.
        synchronized (d.server) {
            d.server.table("carts").get(0).put("BuyNum", 4);
        }
        // A downward drag of 300 from near the top of the frame pulls it to refresh, after which
        // the new quantity 4 must appear in the reloaded rows.
        d.drag(d.view("market_fm_layout"), 100, 10, 0, 300);
        assertTrue(d.waitFor(() -> rows(list(d, "cart_product_lv")).contains("4")));
    }

    @Test
    public void selectAllChecksAgainAfterARefresh() {
        openCart();
        d.click("cart_select_cb");
        assertEquals("28.50元", total());
        d.drag(d.view("market_fm_layout"), 100, 10, 0, 300);
        // After the refresh the total drops back to 0.00, so pressing select-all once more must
        // check both lines again and give 28.50.
        assertTrue(d.waitFor(() -> "0.00元".equals(total())));
        d.click("cart_select_cb");
        assertEquals("取消全选", OrderTest.text(d, "cart_select_cb"));
        assertEquals("28.50元", total());
    }

    @Test
    public void aQuantityChangesInTheBackendAndTheTotalButNotBeyondTheStock() {
        synchronized (d.server) {
            d.server.table("goods").get(0).put("StockCount", 2);
        }
        ListView lines = openCart();
        OrderTest.tapRow(d, lines, 0);
        d.click(in(lines, 0, "item_product_add_iv"));
        // 3.50 × 2 = 7.00 once the backend has accepted the new quantity, which the cart row with
        // SCID 1 must also hold.
        assertTrue(d.waitFor(() -> "7.00元".equals(total())));
        assertEquals(2, cart(1).getIntValue("BuyNum"));
        d.click(in(lines, 0, "item_product_add_iv"));
        assertEquals("库存不足", AppDriver.latestToast());
        assertEquals("2", OrderTest.text(in(lines, 0, "item_product_number_tv")));
        d.click(in(lines, 0, "item_product_reduce_iv"));
        assertTrue(d.waitFor(() -> "3.50元".equals(total())));
        assertEquals(1, cart(1).getIntValue("BuyNum"));
    }

    @Test
    public void aLineSlidOpenIsDeletedAfterConfirming() {
        ListView lines = openCart();
        // The delete control is reached only after the row is slid open. Confirming the dialog
        // must remove SCID 1 from both the list and the backend.
        swipeOpen(d, lines, 0);
        d.click(in(lines, 0, "item_delete"));
        assertTrue(d.texts().contains("是否删除该件商品?"));
        d.clickText("确定");
        assertTrue(d.waitFor(() -> lines.getCount() == 1));
        assertEquals("[水果糖, 12.50元/袋, 2]", rows(lines).toString());
        assertEquals(null, cart(1));
    }

    @Test
    public void inEditModeTheCheckedLinesGoTogetherAndTheEmptyCartLeadsToTheMarket() {
        openCart();
        // The title's right button switches to edit mode, where the settle button reads delete.
        // With nothing checked it only toasts; after select-all and confirming, the backend table
        // is empty and the empty-cart layout shows.
        d.click("title_right_tv");
        assertEquals("删除", OrderTest.text(d, "cart_settle_btn"));
        d.click("cart_settle_btn");
        assertEquals("请选择商品", AppDriver.latestToast());
        d.click("cart_select_cb");
        d.click("cart_settle_btn");
        d.clickText("确定");
        assertTrue(d.waitFor(() -> d.view("carempty_layout").isShown()));
        assertEquals("去结算", OrderTest.text(d, "cart_settle_btn"));
        assertTrue(d.server.table("carts").isEmpty());
        // The empty layout's button opens the market screen, which click returns through follow.
        assertTrue(d.click("carempty_go_btn") instanceof MarketActivity);
    }

    @Test
    public void checkoutTakesTheCheckedLinesToTheConfirmation() {
        ListView lines = openCart();
        d.click("cart_settle_btn");
        assertEquals("先去添加商品吧", AppDriver.latestToast());
        OrderTest.tapRow(d, lines, 1);
        assertTrue(d.click("cart_settle_btn") instanceof ConfirmActivity);
        assertEquals("[水果糖, 12.5元/斤, x2]", rows(list(d, "shop_confirm_lv")).toString());
        waitText(d, "合计: ¥30.00元");
    }

    /**
     * The backend cart row with that SCID, or null once it is gone, which is how the delete test
     * proves removal.
     */
    private JSONObject cart(int scid) {
        for (JSONObject c : d.server.table("carts")) if (c.getIntValue("SCID") == scid) return c;
        return null;
    }
}
