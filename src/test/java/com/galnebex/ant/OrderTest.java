/*
 * Drives the shop app through Robolectric to check the order flow: placing an order from the cart
 * and the pay choices, the four order pages and their paging, paying, cancelling and receiving
 * orders, the details page, and evaluating items. Each test logs in, opens the main screen and
 * taps through views by resource id name. It then checks both what is on screen and the rows of
 * the in-process server's tables (orders, carts, goods, payments, uploads, goodscomments). Every
 * edit to those tables is made while holding the server's monitor. The static helpers below find
 * views that are fully on screen, read their texts and tap list rows by adapter position.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.cart.AddressActivity;
import com.galnebex.ant.ant2.activity.cart.ConfirmActivity;
import com.galnebex.ant.ant2.activity.order.OrderDetailsActivity;
import com.galnebex.ant.ant2.activity.order.OrderEvaluateActivity;
import com.galnebex.ant.ant2.activity.order.OrderEvaluateCommitActivity;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.jp.wheelview.WheelView;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Confirming and placing an order, paying, the four order pages, details, evaluating. */
public class OrderTest extends AppTest {

    /**
     * Common start for every test: logs in and lands on the main screen, which holds the cart and
     * order tabs.
     */
    private void openShop() {
        chooseHalf(false);
        logIn("13800138000", "123456");
        d.launch(Main2Activity.class);
    }

    /** From the cart, with every line checked, to the order confirmation showing its address. */
    private void confirmWholeCart() {
        openShop();
        d.click("main_shoppingcart_layout");
        waitText(d, "水果糖");
        d.idle(600); // the tab loads twice as it opens (on resume, and 150 ms later)
        // One tap on this checkbox is expected to check every cart line, so both lines go into the
        // order.
        d.click("cart_select_cb");
        assertTrue(d.click("cart_settle_btn") instanceof ConfirmActivity);
        waitText(d, "阳光花园3栋101");
    }

    /** Picks the first delivery time offered, a pay method, and submits. */
    private void placeOrder(String payId) {
        // Opens the delivery time popup, then taps its first time text to fill the time field.
        d.click("shop_confirm_time_layout");
        d.click("pop_time_tv");
        d.click(payId);
        d.click("shop_confirm_commit_btn");
    }

    /**
     * Scans the orders table in storage order and returns the row whose OrderID matches, or null
     * when there is none.
     */
    private JSONObject order(int id) {
        for (JSONObject o : d.server.table("orders")) if (o.getIntValue("OrderID") == id) return o;
        return null;
    }

    @Test
    public void theDefaultAddressShowsOnTheConfirmationAndAnotherCanBePicked() {
        confirmWholeCart();
        // The address block's visible texts come out in tree order: name, phone, then the full
        // address.
        assertEquals("[小蚂蚁, 13800138000, 广东省潮州市湘桥区广益街道阳光花园3栋101]", texts(d.view("shop_confirm_address_layout")).toString());
        assertTrue(d.texts().contains("合计: ¥33.50元"));
        assertTrue(d.click("shop_confirm_address_layout") instanceof AddressActivity);
        waitText(d, "翠湖苑8栋502");
        assertTrue(tapRow(d, list(d, "address_lv"), 1) instanceof ConfirmActivity);
        waitText(d, "广东省潮州市湘桥区澄华街道翠湖苑8栋502");
        assertTrue(d.texts().contains("配送费: ¥6.00元"));
        // Picking the second address raises the total by one yuan, from 33.50 to 34.50, through
        // its 6.00 delivery fee.
        assertTrue(d.texts().contains("合计: ¥34.50元"));
    }

    @Test
    public void theDeliveryTimePickerOffersEachRealDayLeftInTheYear() {
        confirmWholeCart();
        // Committing before a time is picked only raises a toast asking for a delivery time.
        d.click("shop_confirm_commit_btn");
        assertEquals("请选择配送时间", AppDriver.latestToast());
        d.click("shop_confirm_time_layout");
        WheelView days = (WheelView) d.view("month");
        List<String> offered = new ArrayList<String>();
        // Steps the day wheel one index at a time. The loop ends once moving to index i + 1 leaves
        // the same text selected as the last one recorded, which marks the wheel's last entry.
        for (int i = 0; offered.isEmpty() || !days.getSelectedText().equals(offered.get(offered.size() - 1)); i++) {
            offered.add(days.getSelectedText());
            days.setDefault(i + 1);
        }
        Calendar day = Calendar.getInstance();
        // When the first entry is not the word for today, the list starts from tomorrow, so the
        // expected calendar moves on a day.
        if (!"今天".equals(offered.get(0))) day.add(Calendar.DAY_OF_MONTH, 1);
        for (String shown : offered) {
            // Calendar.MONTH counts from 0, hence the + 1. For example, MONTH 4 and day 9 give
            // "5月9日". The first two entries may show the words for today and tomorrow instead.
            String date = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
            assertTrue(shown + " for " + date, shown.equals(date) || shown.equals("今天") || shown.equals("明天"));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After stepping one day past the last entry, the calendar must sit on 1 January, so the
        // wheel ran up to the year's final day.
        assertEquals(Calendar.JANUARY, day.get(Calendar.MONTH));
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void anOfflineOrderIsMadeFromTheCartLinesAndAwaitsDelivery() {
        confirmWholeCart();
        d.type("shop_confirm_remark_et", "放门口");
        placeOrder("shop_confirm_xianxia_rb");
        assertTrue(d.waitFor(() -> d.follow() instanceof Main2Activity));
        assertEquals("下单成功", AppDriver.latestToast());
        // The new order is expected to get id 7, the one after the ids 1 to 6 that the other tests
        // use.
        JSONObject placed = order(7);
        assertEquals("2", placed.getString("Status"));
        assertEquals(0, placed.getIntValue("PayType"));
        assertEquals("放门口", placed.getString("Remark"));
        // The server keeps amounts as strings with two decimals.
        assertEquals("33.50", placed.getString("ActualAmount"));
        assertEquals(2, placed.getJSONArray("Items").size());
        // Placing the order is expected to empty the cart table.
        assertTrue(d.server.table("carts").isEmpty());
        waitText(d, placed.getString("OrderNo"));
        assertTrue(d.texts().contains("线下订单,待确认"));
        assertTrue(d.texts().contains("33.50元"));
    }

    @Test
    public void aWeChatOrderIsPlacedWithItsIdStoredButTheBillingStandInLeavesItUnpaid() {
        confirmWholeCart();
        // No pay method is tapped here, so the one selected by default is used.
        d.click("shop_confirm_time_layout");
        d.click("pop_time_tv");
        d.idle(320);
        d.view("shop_confirm_commit_btn").performClick(); // a tap, not yet following the screens it starts
        // The app stores the new order's id in preferences before paying starts. Waiting on that
        // shows the order exists before the screens it starts are followed.
        assertTrue(d.waitFor(() -> "7".equals(PreferencesUtils.getString(AppDriver.app(), "orderID"))));
        assertTrue(d.follow() instanceof Main2Activity);
        // Back on the main screen, the stored id has been cleared, and with no payment row the
        // order stays at status 1.
        assertEquals("", PreferencesUtils.getString(AppDriver.app(), "orderID"));
        assertEquals("1", order(7).getString("Status"));
        assertTrue(d.server.table("payments").isEmpty());
        waitText(d, order(7).getString("OrderNo"));
        // Either count is accepted because a minute boundary can pass between placing the order
        // and reading the row.
        assertTrue(d.texts().contains("20分钟后失效!") || d.texts().contains("19分钟后失效!"));
    }

    @Test
    public void anAlipayOrderIsPlacedAndWaitsUnpaidAsNoAlipayIsThere() {
        confirmWholeCart();
        placeOrder("shop_confirm_alipay_rb");
        assertTrue(d.waitFor(() -> d.follow() instanceof Main2Activity));
        assertEquals("支付宝支付暂不可用,订单待付款", AppDriver.latestToast());
        assertEquals("1", order(7).getString("Status"));
        assertEquals(2, order(7).getIntValue("PayType"));
        waitText(d, order(7).getString("OrderNo"));
    }

    @Test
    public void aProductTakenOffSaleMeanwhileStopsTheOrderAndLeadsBackToTheCart() {
        confirmWholeCart();
        // Takes goods row 17 off sale behind the confirmation screen's back, so it only shows up
        // when the order is submitted.
        synchronized (d.server) {
            d.server.table("goods").get(17).put("IsStatus", "0");
        }
        placeOrder("shop_confirm_xianxia_rb");
        assertTrue(d.waitFor(() -> d.follow() instanceof Main2Activity));
        assertEquals("商品已经下架暂时无法购买!", AppDriver.latestToast());
        // No order is created and both cart lines remain, so the user lands back on the cart
        // listing them.
        assertEquals(null, order(7));
        assertEquals(2, d.server.table("carts").size());
        waitText(d, "水果糖");
    }

    @Test
    public void theFourOrderPagesShowTheOrdersOfTheirState() {
        openShop();
        d.click("main_order_layout");
        waitText(d, "202405270001");
        // The unpaid page shows a countdown on each open order.
        assertTrue(String.join("|", d.texts()).contains("分钟后失效!"));
        d.click("order_deliver_layout");
        waitText(d, "202405260002");
        // Each row contributes its order number followed by the text of its offline status field.
        assertEquals("[202405250003, 微信支付, 202405260002, 线下订单,待确认]", orderRows("order_xianxia_tv"));
        d.click("order_consignee_layout");
        waitText(d, "202405240004");
        assertTrue(d.texts().contains("确认收货"));
        d.click("order_completed_layout");
        waitText(d, "202405220006");
        assertEquals("[202405220006, 202405230005]", orderRows(null));

        synchronized (d.server) {
            // Moving order 6 out of the completed state and pulling the list down to refresh
            // should drop it from this page.
            order(6).put("Status", "3");
        }
        // Drags 300 px down from near the top of the shown order fragment, which is the
        // pull-to-refresh gesture.
        d.drag(shownView(d, "order_fm_layout"), 100, 10, 0, 300);
        assertTrue(d.waitFor(() -> "[202405230005]".equals(orderRows(null))));
    }

    @Test
    public void theDeliveryPageLoadsFurtherPagesOfTheSameState() {
        synchronized (d.server) {
            // Adds ten copies of order 3, with ids 100 to 109. For example, i = 105 gives order
            // number 202405250105 and minute 15, so the copies sort by time and stay in state 2.
            for (int i = 100; i < 110; i++) {
                JSONObject o = (JSONObject) order(3).clone();
                o.put("OrderID", i);
                o.put("OrderNo", "202405250" + i);
                o.put("OrderTime", "2024-05-25 11:" + (i - 90) + ":00");
                d.server.add("orders", o);
            }
        }
        openShop();
        d.click("main_order_layout");
        d.click("order_deliver_layout");
        waitText(d, "202405250109");
        ListView orders = list(d, "order_lv");
        // The first page holds ten rows. The two seeded orders in the same state make twelve in
        // all.
        assertEquals(10, orders.getCount());
        // Selecting the last loaded row triggers loading the next page.
        orders.setSelection(9);
        assertTrue(d.waitFor(() -> orders.getCount() == 12));
        // After a pause the count must still be 12, so no further page is fetched and no rows are
        // duplicated.
        d.idle(500);
        assertEquals(12, orders.getCount());
    }

    @Test
    public void payingAnUnpaidOrderChecksItIsValidThenAsksTheBillingStandInWhichLeavesItUnpaid() {
        openShop();
        d.click("main_order_layout");
        waitText(d, "202405270001");
        Activity shop = d.current();
        d.idle(320);
        // Row 0 of the unpaid page is order 1, whose pay button starts the same flow as a new
        // order.
        in(list(d, "order_lv"), 0, "order_gopay_tv").performClick(); // a tap, not yet following the screens it starts
        assertTrue(d.waitFor(() -> "1".equals(PreferencesUtils.getString(AppDriver.app(), "orderID"))));
        assertTrue(d.follow() instanceof Main2Activity);
        // Paying ends on a fresh main screen, not the instance the test started from.
        assertTrue(d.current() != shop);
        assertEquals("", PreferencesUtils.getString(AppDriver.app(), "orderID"));
        assertEquals("1", order(1).getString("Status"));
        assertTrue(d.server.table("payments").isEmpty());
    }

    @Test
    public void anUnpaidOrderPastItsTwentyMinutesIsNotPaid() {
        synchronized (d.server) {
            // Puts order 1's time far in the past so its twenty-minute pay window has long closed.
            order(1).put("OrderTime", "2024-05-27 10:00:00");
        }
        openShop();
        d.click("main_order_layout");
        waitText(d, "该订单已失效!");
        // Tapping pay on an expired order only toasts and leaves its status at 1.
        d.click(in(list(d, "order_lv"), 0, "order_gopay_tv"));
        assertTrue(d.waitFor(() -> "该订单已失效!".equals(AppDriver.latestToast())));
        assertTrue(d.follow() instanceof Main2Activity);
        assertEquals("1", order(1).getString("Status"));
    }

    @Test
    public void cancellingAnUnpaidOrderAfterConfirmingRemovesItAndReturnsItsStock() {
        openShop();
        d.click("main_order_layout");
        waitText(d, "202405270001");
        // Cancelling asks for confirmation in a dialog before anything is sent.
        d.click(in(list(d, "order_lv"), 0, "order_cancelpay_tv"));
        assertTrue(d.texts().contains("是否取消订单?"));
        d.clickText("确定");
        assertTrue(d.waitFor(() -> "操作成功".equals(AppDriver.latestToast())));
        assertEquals(0, list(d, "order_lv").getCount());
        // Status 4 marks the order cancelled, and goods row 0 gets its ordered quantity back,
        // ending at 102.
        assertEquals("4", order(1).getString("Status"));
        assertEquals(102, d.server.table("goods").get(0).getIntValue("StockCount"));
    }

    @Test
    public void anOfflineOrderAwaitingDeliveryCanBeCancelledAndAPaidOneNot() {
        openShop();
        d.click("main_order_layout");
        d.click("order_deliver_layout");
        waitText(d, "202405260002");
        ListView orders = list(d, "order_lv");
        // The paid order in row 0 hides its action button. The offline order in row 1 shows it,
        // and here it cancels.
        assertFalse(in(orders, 0, "order_gopay_tv").isShown());
        d.click(in(orders, 1, "order_gopay_tv"));
        d.clickText("确定");
        assertTrue(d.waitFor(() -> orders.getCount() == 1));
        assertEquals("4", order(2).getString("Status"));
        // Only the offline order is cancelled; order 3 stays in state 2.
        assertEquals("2", order(3).getString("Status"));
    }

    @Test
    public void confirmingReceiptCompletesTheOrder() {
        openShop();
        d.click("main_order_layout");
        d.click("order_consignee_layout");
        waitText(d, "202405240004");
        d.click(in(list(d, "order_lv"), 0, "order_gopay_tv"));
        assertTrue(d.texts().contains("是否确认收货?"));
        d.clickText("确定");
        assertTrue(d.waitFor(() -> "操作成功".equals(AppDriver.latestToast())));
        assertEquals(0, list(d, "order_lv").getCount());
        // Confirming receipt sets status 0 and moves the order onto the completed page.
        assertEquals("0", order(4).getString("Status"));
        d.click("order_completed_layout");
        assertTrue(d.waitFor(() -> list(d, "order_lv").getCount() == 3));
        // The received order is the third row, so the list is scrolled to bring it into view.
        list(d, "order_lv").setSelection(2);
        waitText(d, "202405240004");
    }

    @Test
    public void aRowOpensTheOrdersDetails() {
        openShop();
        d.click("main_order_layout");
        d.click("order_deliver_layout");
        waitText(d, "202405260002");
        assertTrue(tapRow(d, list(d, "order_lv"), 1) instanceof OrderDetailsActivity);
        waitText(d, "订单编号: 202405260002");
        // Texts one to four after the first are the state, order number, time and pay method, each
        // with its label.
        assertEquals("[待发货, 订单编号: 202405260002, 下单时间: 2024-05-26 10:02:00, 支付方式: 线下支付]", d.texts().subList(1, 5).toString());
        assertTrue(d.texts().contains("苏打饼干"));
        assertTrue(d.texts().contains("实付金额: ¥17.90元"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anItemOfACompletedOrderIsEvaluatedWithStarsTextAndPhotos() throws Exception {
        openShop();
        d.click("main_order_layout");
        d.click("order_completed_layout");
        waitText(d, "202405230005");
        // Row 0 of the completed page has no evaluate button, while row 1, order 5, does.
        assertFalse(in(list(d, "order_lv"), 0, "order_gopay_tv").isShown());
        assertTrue(d.click(in(list(d, "order_lv"), 1, "order_gopay_tv")) instanceof OrderEvaluateActivity);
        waitText(d, "空心菜");
        assertTrue(tapRow(d, list(d, "order_evaluate_lv"), 0) instanceof OrderEvaluateCommitActivity);
        // The third quality star gives a Quality of 3.0, and the checkbox sets IsIncognito to Y.
        d.click("star_quality3_iv");
        d.click("commint_cb");
        d.type("commit_evaluate_et", "很新鲜");
        // Storage permissions are granted first so that tapping add opens the image selector
        // instead of a permission request.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(d.click("commit_add_iv") instanceof ImageSelectorActivity);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo("a.jpg"));
        photos.add(photo("b.jpg"));
        // Plays the selector's answer: two file paths under "select_result", then returns to the
        // evaluate screen.
        d.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        d.current().finish();
        d.follow();
        // The label counts down the photos that may still be added, and the grid shows one view
        // per picked photo.
        assertEquals("还可以上传2张图片哟!", text(d, "commint_add_tv"));
        assertEquals(2, ((ViewGroup) d.view("commit_gv_layout")).getChildCount());
        d.click("commit_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof OrderEvaluateActivity));
        assertEquals("评价成功", AppDriver.latestToast());
        // Each picked photo is uploaded once. The upload names end in .png although the files were
        // written as .jpg.
        assertEquals("[a.png, b.png]", names(d.server.table("uploads")));
        JSONObject comment = d.server.table("goodscomments").get(13);
        assertEquals("[1, 5, 3.0, 13.0, Y, 很新鲜]", "[" + comment.get("ProID") + ", " + comment.get("OrderID") + ", " + comment.get("Quality")
                + ", " + comment.get("Overview") + ", " + comment.get("IsIncognito") + ", " + comment.get("Remark") + "]");
        List<String> paths = new ArrayList<String>();
        for (JSONObject u : d.server.table("uploads")) paths.add(u.getString("Path"));
        // ImageUrl lists the uploaded paths, comma separated. It is compared as a set because the
        // uploads finish in any order.
        assertEquals(new HashSet<String>(paths), new HashSet<String>(Arrays.asList(comment.getString("ImageUrl").split(","))));
        assertTrue(d.texts().contains("已评价"));

        // Leaving with items still unevaluated brings up a prompt, and confirming it returns to
        // the main screen's order list.
        d.click("title_back_iv");
        assertTrue(d.texts().contains("您还有未评价过的商品"));
        assertTrue(d.clickText("确定") instanceof Main2Activity);
        waitText(d, "202405230005");
    }

    @Test
    public void theItemsToEvaluateStayWhenTheScreenTurns() {
        openShop();
        d.click("main_order_layout");
        d.click("order_completed_layout");
        waitText(d, "202405230005");
        assertTrue(d.click(in(list(d, "order_lv"), 1, "order_gopay_tv")) instanceof OrderEvaluateActivity);
        waitText(d, "空心菜");
        // Rotating recreates the activity, and its item list must come back.
        assertTrue(d.rotate() instanceof OrderEvaluateActivity);
        waitText(d, "空心菜");
    }

    // ----------------------------------------------------------------------------- helpers

    private String orderRows(String extraId) {
        // Reads only the rows currently laid out, which are child views, not adapter items. Each
        // row gives its order number and, when extraId is not null, the text of that field too.
        List<String> out = new ArrayList<String>();
        ListView orders = list(d, "order_lv");
        for (int i = 0; i < orders.getChildCount(); i++) {
            out.add(text(orders.getChildAt(i).findViewById(R.id.order_order_id_tv)));
            if (extraId != null) out.add(text(in(orders, i, extraId)));
        }
        return out.toString();
    }

    /**
     * Writes an 8×8 JPEG at quality 90 into the app's cache dir and returns its path for the
     * selector result.
     */
    private static String photo(String name) throws Exception {
        File file = new File(AppDriver.app().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    private static String names(List<JSONObject> uploads) {
        List<String> out = new ArrayList<String>();
        for (JSONObject u : uploads) out.add(u.getString("FileName"));
        java.util.Collections.sort(out); // each photo goes up on its own, in no set order
        return out.toString();
    }

    static void waitText(AppDriver d, String text) {
        // Matches against all shown texts joined with "|", so the text may also be part of a
        // longer one. On timeout it fails, listing what was shown.
        assertTrue(text + " not in " + d.texts(), d.waitFor(() -> String.join("|", d.texts()).contains(text)));
    }

    /** The shown list with this id (each order page holds one). */
    static ListView list(AppDriver d, String idName) {
        // Casts without checking, so idName must name a ListView.
        return (ListView) shownView(d, idName);
    }

    /** The view with this id wholly in sight (waiting while a pager turns). */
    static View shownView(AppDriver d, String idName) {
        // Resolves the id name at run time from the app's resources, so the tests need no
        // compile-time id for it.
        int id = AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName());
        View[] found = new View[1];
        // The one-slot array lets the lambda hand back the found view. Each poll draws a frame
        // first so that a pager's turn can finish.
        if (!d.waitFor(() -> draw(d) && (found[0] = shown(d.window(), id)) != null)) throw new AssertionError("no " + idName + " shown");
        return found[0];
    }

    /** Draws the screen as the device does each frame (a pager's turn moves on as it is drawn). */
    private static boolean draw(AppDriver d) {
        // Always returns true so that it can sit at the head of the && chain in shownView.
        View root = d.current().getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    private static View shown(View v, int id) {
        android.graphics.Rect seen = new android.graphics.Rect();
        // Drops any view that is hidden, off screen or clipped narrower than its own width. This
        // skips a pager page that is only partly slid in, along with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(seen) || seen.width() < v.getWidth()) return null;
        if (v.getId() == id) return v;
        // Depth-first search in child order; the first fully shown match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts shown in the list's rows, row after row. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Rows come in on-screen order, each giving its non-empty texts depth first.
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(texts(list.getChildAt(i)));
        return out;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        // A hidden view contributes nothing, and neither do its children. Empty TextViews are
        // skipped, but their children are still walked.
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View in(ListView list, int row, String idName) {
        // row is an adapter position. Subtracting the first visible position gives the child
        // index, so the row must be on screen, otherwise getChildAt returns null.
        View v = list.getChildAt(row - list.getFirstVisiblePosition());
        return v.findViewById(AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName()));
    }

    static String text(AppDriver d, String idName) {
        return text(d.view(idName));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static Activity tapRow(AppDriver d, ListView list, int row) {
        // Passes the row's view, position and id just as a real tap would, then follows to
        // whatever activity the tap started.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        return d.follow();
    }

    /** Slides the row open to the left, showing its back view. */
    static void swipeOpen(AppDriver d, ListView list, int row) {
        View v = list.getChildAt(row - list.getFirstVisiblePosition());
        // Starts 10 px in from the row's right edge at its vertical middle and drags left by 80%
        // of the width. For example, a 480 px row drags from x 470 by −384 px.
        d.drag(list, v.getWidth() - 10, v.getTop() + v.getHeight() / 2f, -v.getWidth() * 0.8f, 0);
        // Waits for the slide animation to settle before the back view is used.
        d.idle(500);
    }
}
