/*
 * Opens GoodInfoActivity for a product id and checks both what a shopper sees and what the backend
 * keeps: the comment list with its paging and filters, the picture viewer, the favourite heart and
 * the cart counter. Tests that change data log in as the account whose rows the cartLine and
 * favourite helpers look up under UserID 1.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.home.GoodInfoActivity;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.model.GoodsCommentModel;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** Goods details: the goods, its pictures and comments, favourites and the cart. */
public class GoodsTest extends AppTest {

    @Test
    public void detailsShowTheGoodsAndItsCommentsFilteredAndPaged() {
        // A touch screen, as a person scrolls: out of it the list re-lays out around its selected
        // header, so a picture that arrives during the scroll can leave the list short of its end.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Product 1 has 12 comments, but the first page brings 10; with comments present, the
        // no-comments hint stays hidden.
        open(1);
        assertTrue(d.waitFor(() -> d.texts().contains("商品评价 (12)")));
        assertTrue(d.texts().containsAll(Arrays.asList("菠菜", "3.50元/斤", "销量17份", "菠菜，新鲜直供，当日配送。", "好评(8)", "中评(2)", "差评(2)")));
        ListView list = (ListView) d.view("product_info_lv");
        assertTrue(d.waitFor(() -> remarks(list).size() == 10));
        assertFalse(d.view("product_evaluate_tv").isShown());

        // Scrolling to the last row fetches the second page: 10 + 2 = 12 remarks, the last being
        // the twelfth comment.
        list.smoothScrollToPosition(list.getCount() - 1);
        assertTrue(d.waitFor(() -> remarks(list).size() == 12));
        assertEquals("送错了", remarks(list).get(11));
        list.smoothScrollToPosition(1);            // to the end again: no more, and no "no comments" hint
        d.idle(300);
        // After scrolling up and down again, the count stays 12 and the hint stays GONE. So
        // reaching the end once more neither adds rows nor treats an empty page as no comments.
        list.smoothScrollToPosition(list.getCount() - 1);
        d.idle(500);
        assertEquals(12, remarks(list).size());
        assertEquals(View.GONE, d.view("product_evaluate_tv").getVisibility());

        // The middle filter swaps the list for its two matching comments, in line with the 中评(2)
        // count. Selecting position 1 then brings a row into view so its pictures can be checked.
        d.click("product_middle_tv");
        assertTrue(d.waitFor(() -> remarks(list).equals(Arrays.asList("一般", "有点贵"))));
        list.setSelection(1);
        d.idle(100);
        assertTrue(pictures(list, "有点贵").isShown());
        d.click("product_bad_tv");                // rows without pictures show none
        assertTrue(d.waitFor(() -> remarks(list).equals(Arrays.asList("叶子发黄", "送错了"))));
        d.idle(100);
        assertFalse(pictures(list, "送错了").isShown());
    }

    @Test
    public void goodsWithoutCommentsSaySo() {
        // Product 3 has no comments, so the count reads 0 and the hint shows once the list loads.
        open(3);
        assertTrue(d.waitFor(() -> d.texts().contains("商品评价 (0)")));
        assertTrue(d.waitFor(() -> d.view("product_evaluate_tv").isShown()));
        assertTrue(d.texts().contains("暂无评价"));
    }

    @Test
    public void aPictureOpensFullScreen() {
        open(1);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) d.view("home_view_pager");
        // Product 1 has two pictures. Tapping the second opens the viewer with both paths joined
        // by a comma and the counter at 2/2. Paging to the first changes it to 1/2, and the back
        // button returns to the details.
        assertTrue(d.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1);
        assertTrue(d.tap(pager) instanceof ShowPictureActivity);
        assertEquals("/upload/seed/goods1.png,/upload/seed/goods2.png", d.current().getIntent().getStringExtra("ImageUrl"));
        assertTrue(d.texts().contains("2/2"));
        d.page("view_pager", 0);
        assertTrue(d.texts().contains("1/2"));
        assertTrue(d.click("house_info_back") instanceof GoodInfoActivity);
    }

    @Test
    public void favouriteAndUnfavourite() {
        logIn("13800138000", "123456");
        open(1);
        View heart = d.view("home_collect_iv");
        // User 1 starts with product 1 as a favourite. Removing it needs the confirm dialog and
        // deletes the backend row; adding it back takes one click, with no dialog, and writes a
        // row for user 1.
        assertTrue(d.waitFor(heart::isSelected));
        d.click(heart);
        assertTrue(d.texts().contains("是否取消收藏?"));
        d.click("confirm_button");
        assertTrue(d.waitFor(() -> !heart.isSelected()));
        assertNull(favourite(1));
        d.click(heart);
        assertTrue(d.waitFor(heart::isSelected));
        assertEquals(1, favourite(1).getIntValue("UserID"));
    }

    @Test
    public void addingToTheCartKeepsTheTotalsAndGoesToTheCart() {
        logIn("13800138000", "123456");
        open(2);                                   // 生菜, 2.80 each, 3 in stock
        // Product 2 costs 2.80 with 3 in stock. The cart starts at 28.50 for 3 items, so one add
        // gives 28.50 + 2.80 = 31.30 and 4 items, with BuyNum 1 on the new line.
        assertTrue(d.waitFor(() -> "28.50元".equals(text("market_total_tv"))));
        assertEquals("3", text("market_cart_tv"));
        assertTrue(d.waitFor(() -> d.texts().contains("生菜")));
        d.click("product_info_add_iv");
        assertTrue(d.waitFor(() -> "31.30元".equals(text("market_total_tv"))));
        assertEquals("4", text("market_cart_tv"));
        assertEquals(1, cartLine(2).getIntValue("BuyNum"));

        d.tap(d.view("home_view_pager"));            // away to the pictures and back: the totals stay
        d.click("house_info_back");
        d.idle(500);
        // Going to the picture viewer and back must not count the add again when the details
        // resume.
        assertEquals("31.30元", text("market_total_tv"));
        assertEquals("4", text("market_cart_tv"));

        d.click("product_info_add_iv");
        d.click("product_info_add_iv");
        // Two more adds bring the line to 3, the whole stock. A fourth add is refused with the
        // toast, and after the pause BuyNum is still 3.
        assertTrue(d.waitFor(() -> cartLine(2).getIntValue("BuyNum") == 3));
        d.click("product_info_add_iv");
        assertEquals("库存不足", AppDriver.latestToast());
        d.idle(300);
        assertEquals(3, cartLine(2).getIntValue("BuyNum"));

        Main2Activity shop = (Main2Activity) d.click("market_settle_btn");
        assertTrue(shop.getSupportFragmentManager().findFragmentByTag("cart_fragment").isVisible());
    }

    @Test
    public void anAddTheBackendRefusesLeavesTheStockFree() throws Exception {
        logIn("13800138000", "123456");
        open(2);                                   // 生菜, 3 in stock
        assertTrue(d.waitFor(() -> "28.50元".equals(text("market_total_tv")) && d.texts().contains("生菜")));
        JSONObject elsewhere = new JSONObject();   // the same user's other phone fills the stock
        elsewhere.put("SCID", 99);
        elsewhere.put("UserID", 1);
        elsewhere.put("ProID", 2);
        elsewhere.put("BuyNum", 3);
        // Another cart row of user 1 takes all 3 in stock, so the app's add is refused. Once that
        // row is deleted, three adds must all succeed, showing the refused add kept no stock.
        // cartLine returns the first match, so the other row has to be gone for it to find the
        // app's own line.
        d.server.add("carts", elsewhere);
        d.click("product_info_add_iv");
        assertTrue(d.waitFor(() -> "库存不足".equals(AppDriver.latestToast())));
        HouseSteps.fetch(Ip.ANT2_IP + "/mall/DeleteShopCartData?UserID=1&SCID=99");   // and takes it out again
        for (int i = 0; i < 3; i++) d.click("product_info_add_iv");
        assertTrue(d.waitFor(() -> cartLine(2) != null && cartLine(2).getIntValue("BuyNum") == 3));
    }

    @Test
    public void delistedGoodsAreNotAdded() {
        logIn("13800138000", "123456");
        open(15);
        assertTrue(d.waitFor(() -> d.texts().contains("土鸡")));
        d.click("product_info_add_iv");
        // Product 15 is delisted: the add is refused with a toast and no cart line appears.
        assertEquals("该商品已下架", AppDriver.latestToast());
        assertNull(cartLine(15));
    }

    // ------------------------------------------------------------------------- helpers

    private Activity open(int id) {
        return d.launch(new Intent(AppDriver.app(), GoodInfoActivity.class).putExtra("id", id));
    }

    private static List<String> remarks(ListView list) {
        List<String> out = new ArrayList<>();
        // Starts past the header views, which are not GoodsCommentModel items, and reads each
        // row's Remark.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) out.add(((GoodsCommentModel) list.getItemAtPosition(i)).Remark);
        return out;
    }

    /** The pictures of the comment row that shows the text. */
    private View pictures(ListView list, String text) {
        // Climbs from the view showing the text up to the list's direct child, the comment row,
        // then looks up that row's picture layout.
        View v = d.viewWithText(text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v.findViewById(R.id.info_pic_layout);
    }

    private String text(String idName) {
        return ((TextView) d.view(idName)).getText().toString();
    }

    private JSONObject cartLine(int proId) {
        // Returns the first cart row of user 1 for the product, or null; user 1 is the account
        // these tests log in with.
        for (JSONObject c : d.server.table("carts"))
            if (c.getIntValue("UserID") == 1 && c.getIntValue("ProID") == proId) return c;
        return null;
    }

    private JSONObject favourite(int proId) {
        for (JSONObject c : d.server.table("goodscollects"))
            if (c.getIntValue("UserID") == 1 && c.getIntValue("ProID") == proId) return c;
        return null;
    }
}
