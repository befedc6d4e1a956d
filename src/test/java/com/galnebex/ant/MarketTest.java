/*
 * Tests the shop half: the home tab's tiles and banner, opening hours, the market list's paging,
 * sorting, categories and cart, goods search with its history, and the errand providers with chat
 * and phone. Each test launches its screen directly: Main2Activity, MarketActivity or
 * SearchActivity with home_market set to 1, or RunActivity. Server tables are changed while
 * holding d.server's lock. The chat test opens a real socket to AppDriver.CHAT_PORT to act as a
 * second user. The helpers at the end read adapter items as MarketModel or ServiceModel and look
 * up rows in the server's tables.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.ant2.activity.home.ChatActivity;
import com.galnebex.ant.ant2.activity.home.GoodInfoActivity;
import com.galnebex.ant.ant2.activity.home.MarketActivity;
import com.galnebex.ant.ant2.activity.home.RunActivity;
import com.galnebex.ant.ant2.activity.home.SearchActivity;
import com.galnebex.ant.ant2.activity.home.SearchResultActivity;
import com.galnebex.ant.ant2.model.MarketModel;
import com.galnebex.ant.ant2.model.ServiceModel;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.activity.house.GiftsInfoActivity;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The shop half's home tab, the market list, search and errands. */
public class MarketTest extends AppTest {

    // ------------------------------------------------------------------------- home tab

    @Test
    public void homeTabShowsTilesAndBannerAndABannerOpensItsPage() {
        // The home tab downloads the tiles and banners when it starts.
        d.launch(Main2Activity.class);
        ViewPager banner = (ViewPager) d.view("home_view_pager");
        assertTrue(d.waitFor(() -> banner.getAdapter() != null));
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) d.view("home_view_group")).getChildCount());
        // Each tile row's ImgUrl is saved in preferences under "home_url" plus its HomeID.
        for (JSONObject tile : d.server.table("homeimgs"))
            assertEquals(tile.get("ImgUrl"), PreferencesUtils.getString(AppDriver.app(), "home_url" + tile.get("HomeID")));

        // Picks the one of the two Location 9 banner rows that matches the page now shown.
        JSONObject shown = banners().get(banner.getCurrentItem() % 2);
        assertTrue(d.tap(banner) instanceof GiftsInfoActivity);
        assertTrue(d.texts().contains(shown.getString("Title")));
        // The opened page shows that banner's Title, and its "link" extra ends with the banner's
        // LinkUrl.
        assertTrue(d.current().getIntent().getStringExtra("link").endsWith(shown.getString("LinkUrl")));
    }

    @Test
    public void tilesOpenWithinOpeningHoursOrSayClosed() {
        synchronized (d.server) {
            // Row 1 of timesets holds the supermarket's hours. Both windows are set from 23:59 to
            // 00:00, which the test expects to count as closed.
            JSONObject superHours = d.server.table("timesets").get(1);
            superHours.put("TimeOneStart", "23:59");
            superHours.put("TimeOneEnd", "00:00");
            superHours.put("TimeTwoStart", "23:59");
            superHours.put("TimeTwoEnd", "00:00");
        }
        d.launch(Main2Activity.class);
        // The idle of 500 ms lets the hours arrive before the tiles are tapped.
        d.idle(500);
        // A closed tile stays on Main2Activity and only shows a toast.
        assertTrue(d.click("fragment_home_supermarket") instanceof Main2Activity);
        assertEquals("不在营业时间内", AppDriver.latestToast());
        MarketActivity market = (MarketActivity) d.click("fragment_home_market");
        // The market tile opens MarketActivity with the int extra home_market set to 1.
        assertEquals(1, market.getIntent().getIntExtra("home_market", 0));
        assertTrue(d.texts().contains("菜市场"));
        d.back();

        d.click("fragment_home_errand");
        // Errands need a login, so the not-logged-in prompt appears instead.
        assertTrue(d.texts().contains("您还没有登录"));
        assertTrue(d.click("home_back_iv") instanceof ModulesActivity);
    }

    @Test
    public void tilesAskForTheHoursAgainWhenTheyAreMissing() {
        // With every row's Type set to "0", no row matches the market. The tile asks for the hours
        // again instead of opening.
        setHourTypes("0");
        d.launch(Main2Activity.class);
        d.idle(500);
        assertTrue(d.click("fragment_home_market") instanceof Main2Activity);
        assertEquals("重新获取菜市场营业时间", AppDriver.latestToast());
        // The types go back to 1, 2 and 3. The first supermarket tap still holds the old reply and
        // asks again, and after the idle the second tap opens the supermarket.
        setHourTypes(null);
        d.click("fragment_home_supermarket");
        assertEquals("重新获取超市营业时间", AppDriver.latestToast());
        d.idle(500);
        assertTrue(d.click("fragment_home_supermarket") instanceof MarketActivity);
        assertTrue(d.texts().contains("超市"));
    }

    // ------------------------------------------------------------------------- market list

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void marketListIsPagedAndRefreshed() throws Exception {
        // NATIVE graphics lets showsPicture compare the row's drawn image with the item's
        // FirstImage.
        d.launch(new Intent(AppDriver.app(), MarketActivity.class).putExtra("home_market", 1));
        ListView list = (ListView) d.view("market_lv");
        assertTrue(d.waitFor(() -> list.getAdapter() != null && list.getCount() == 10));
        assertEquals("基围虾", goods(list, 0).ProductName);
        assertTrue(d.showsPicture((ImageView) list.getChildAt(0).findViewById(R.id.item_product_icon_iv), goods(list, 0).FirstImage));
        assertTrue(d.texts().containsAll(Arrays.asList("蔬菜", "肉禽", "水产", "叶菜", "根茎")));

        d.click("market_screen_layout");          // closes the category panel
        list.setSelection(9);
        // Selecting row 9 loads the next page of 6 rows, for 16 in total.
        assertTrue(d.waitFor(() -> list.getCount() == 16));

        synchronized (d.server) {
            // Row 0 of goods is moved to a far later AddTime before the refresh.
            d.server.table("goods").get(0).put("AddTime", "2030-01-01 00:00:00");
        }
        // The list is scrolled back to the top first, so the downward drag counts as a pull to
        // refresh.
        list.setSelection(0);
        d.idle(100);
        pull(d.view("market_fm_layout"));
        assertTrue(d.waitFor(() -> "菠菜".equals(goods(list, 0).ProductName)));
        // After the refresh, 菠菜 heads the list and the count is back to 10. So a refresh reloads
        // page one instead of adding to the 16 rows.
        assertEquals(10, list.getCount());
    }

    @Test
    public void marketListIsSortedAndFilteredByCategory() {
        d.launch(new Intent(AppDriver.app(), MarketActivity.class).putExtra("home_market", 1));
        ListView list = (ListView) d.view("market_lv");
        assertTrue(d.waitFor(() -> list.getCount() == 10));
        d.click("market_screen_layout");          // closes the category panel
        d.click("market_synth_layout");
        d.pick("销量");
        // Sorting by 销量 puts 韭菜 first.
        assertTrue(d.waitFor(() -> "韭菜".equals(goods(list, 0).ProductName)));
        d.click("market_price_layout");
        // The first tap on price puts the cheapest, 白萝卜 at 1.80元/斤, first. The second tap reverses
        // the order and puts 基围虾 first.
        assertTrue(d.waitFor(() -> "白萝卜".equals(goods(list, 0).ProductName)));
        assertEquals("1.80元/斤", text(list.getChildAt(0), R.id.item_product_price_tv));
        d.click("market_price_layout");
        assertTrue(d.waitFor(() -> "基围虾".equals(goods(list, 0).ProductName)));

        d.click("market_screen_layout");          // opens the panel again
        d.pick("肉禽");
        // Picking the 肉禽 category shows its sub-categories, such as 禽类. 猪肉 then narrows the list
        // to its two goods.
        assertTrue(d.waitFor(() -> d.texts().contains("禽类")));
        d.pick("猪肉");
        assertTrue(d.waitFor(() -> names(list).equals(Arrays.asList("排骨", "五花肉"))));
        d.click("market_screen_layout");
        d.click("screen_gv_tv2");                // the label names 肉禽 and confirms it
        assertTrue(d.waitFor(() -> names(list).equals(Arrays.asList("土鸡", "排骨", "五花肉"))));
    }

    @Test
    public void addingToTheCartFollowsTheBackendAndItsStock() {
        logIn("13800138000", "123456");
        d.launch(new Intent(AppDriver.app(), MarketActivity.class).putExtra("home_market", 1));
        ListView list = (ListView) d.view("market_lv");
        // User 1 starts with a cart showing a total of 28.50元 and a count of 3.
        assertTrue(d.waitFor(() -> list.getCount() == 10 && "28.50元".equals(text("market_total_tv"))));
        assertEquals("3", text("market_cart_tv"));
        d.click("market_screen_layout");

        d.click(row(list, "基围虾").findViewById(R.id.product_info_add_layout));
        // Adding 基围虾 at 58.00 gives 28.50 + 58.00 = 86.50元, a count of 4, and a cart line for
        // product 16 with BuyNum 1.
        assertTrue(d.waitFor(() -> "86.50元".equals(text("market_total_tv"))));
        assertEquals("4", text("market_cart_tv"));
        assertEquals(1, cartLine(16).getIntValue("BuyNum"));

        synchronized (d.server) {
            // The stock of goods row 15 is set to 1. The cart already holds that one, so the next
            // add is refused.
            d.server.table("goods").get(15).put("StockCount", 1);
        }
        d.click(row(list, "基围虾").findViewById(R.id.product_info_add_layout));
        assertTrue(d.waitFor(() -> "库存不足".equals(AppDriver.latestToast())));
        assertEquals(1, cartLine(16).getIntValue("BuyNum"));
        // A refused add leaves both the cart line and the total unchanged.
        assertEquals("86.50元", text("market_total_tv"));

        d.click(row(list, "土鸡").findViewById(R.id.product_info_add_layout));
        // An off-shelf item is refused with a toast, and the carts table ends with 3 rows.
        assertEquals("该商品已下架", AppDriver.latestToast());
        assertEquals(3, d.server.table("carts").size());
    }

    @Test
    public void aCartEmptiedElsewhereStartsTheTotalAgain() throws Exception {
        logIn("13800138000", "123456");
        d.launch(new Intent(AppDriver.app(), MarketActivity.class).putExtra("home_market", 1));
        ListView list = (ListView) d.view("market_lv");
        assertTrue(d.waitFor(() -> list.getCount() == 10 && "28.50元".equals(text("market_total_tv"))));
        d.click("market_screen_layout");
        HouseSteps.fetch(Ip.ANT2_IP + "/mall/DeleteShopCartData?UserID=1&Type=0");   // another phone empties the cart
        // Opening the details and coming back makes the market screen read the cart again. The
        // emptied cart shows 0.00元.
        d.pick("基围虾");
        d.click("home_back_iv2");
        assertTrue(d.waitFor(() -> "0.00元".equals(text("market_total_tv"))));
        d.click(row(list, "基围虾").findViewById(R.id.product_info_add_layout));
        assertTrue(d.waitFor(() -> "1".equals(text("market_cart_tv"))));
        // The next add starts from zero: count 1, total 58.00元.
        assertEquals("58.00元", text("market_total_tv"));
    }

    @Test
    public void marketLeadsToDetailsSearchAndTheCartAndBack() {
        logIn("13800138000", "123456");
        d.launch(Main2Activity.class);
        d.idle(500);
        d.click("fragment_home_market");
        ListView list = (ListView) d.view("market_lv");
        assertTrue(d.waitFor(() -> list.getCount() == 10));
        d.click("market_screen_layout");
        // The category panel market_fl is hidden once market_screen_layout is tapped.
        assertFalse(d.view("market_fl").isShown());

        GoodInfoActivity info = (GoodInfoActivity) d.pick("基围虾");
        // The details screen gets the product id 16 as an int extra and shows its price per 斤.
        assertEquals(16, info.getIntent().getIntExtra("id", 0));
        assertTrue(d.waitFor(() -> d.texts().contains("58.00元/斤")));
        d.click("home_back_iv2");
        SearchActivity search = (SearchActivity) d.click("title_search_iv");
        // Search is opened with home_market as the string "1", not an int.
        assertEquals("1", search.getIntent().getStringExtra("home_market"));
        d.click("title_back_iv");

        d.click("title_back_iv");                 // the panel was closed: back opens it
        assertTrue(d.view("market_fl").isShown());
        assertTrue(d.click("title_back_iv") instanceof Main2Activity);

        d.click("fragment_home_market");
        Main2Activity shop = (Main2Activity) d.click("market_settle_btn");
        // The settle button returns to Main2Activity with the cart fragment visible and the cart
        // tab selected.
        assertTrue(shop.getSupportFragmentManager().findFragmentByTag("cart_fragment").isVisible());
        assertTrue(d.view("main_shoppingcart_layout").isSelected());
    }

    // ------------------------------------------------------------------------- search

    @Test
    public void searchShowsMatchingGoodsAndSearchesAgainFromTheResults() {
        d.launch(new Intent(AppDriver.app(), SearchActivity.class).putExtra("home_market", "1"));
        d.click("title_right_tv");
        assertEquals("输入为空", AppDriver.latestToast());
        d.type("title_name_et", "萝卜");
        // A word with matches opens SearchResultActivity. The two 萝卜 goods follow in the list.
        assertTrue(d.click("title_right_tv") instanceof SearchResultActivity);
        ListView list = (ListView) d.view("person_msg_lv2");
        assertTrue(d.waitFor(() -> names(list).equals(Arrays.asList("白萝卜", "胡萝卜"))));
        // Prices here are shown as 1.8元/斤, where the market list shows 1.80.
        assertTrue(d.texts().contains("1.8元/斤"));

        d.type("title_name_et", "汁");             // juice is sold in the supermarket, not the market
        d.click("title_right_tv");
        // An empty result clears the list and shows a sorry message that names the searched word.
        assertTrue(d.waitFor(() -> list.getCount() == 0 && d.texts().contains("抱歉,没有你要搜索的汁")));
        d.type("title_name_et", " ");
        d.click("title_right_tv");
        // A lone space gets its own toast, different from the empty-box toast above.
        assertEquals("商品名称不能为空", AppDriver.latestToast());
        d.type("title_name_et", "藕");
        d.click("title_right_tv");
        assertTrue(d.waitFor(() -> names(list).equals(Arrays.asList("莲藕"))));
        // Opening 莲藕 passes its product id, 12.
        assertEquals(12, d.pick("莲藕").getIntent().getIntExtra("id", 0));
        d.back();

        d.type("title_name_et", "土豆");           // edited, then back: the search box keeps it
        assertTrue(d.click("title_back_iv") instanceof SearchActivity);
        assertEquals("土豆", text("title_name_et"));
        // History is saved newest first, each word followed by a comma. 土豆 is left out because it
        // was never searched, and so is the blank search.
        assertEquals("藕,汁,萝卜,", PreferencesUtils.getString(AppDriver.app(), "search_history_ant2"));
    }

    @Test
    public void recentSearchesRunAgainAndAreCleared() {
        // History is seeded before the screen opens. Chips follow the stored order, so child 1 is
        // 萝卜.
        PreferencesUtils.putString(AppDriver.app(), "search_history_ant2", "藕,萝卜,");
        d.launch(new Intent(AppDriver.app(), SearchActivity.class).putExtra("home_market", "1"));
        ViewGroup chips = (ViewGroup) d.view("search_flowlayout1");
        assertEquals(2, chips.getChildCount());
        assertEquals("萝卜", ((TextView) chips.getChildAt(1)).getText().toString());
        SearchResultActivity results = (SearchResultActivity) d.clickText("萝卜");
        // A chip opens the results with the word in the "good_name" extra.
        assertEquals("萝卜", results.getIntent().getStringExtra("good_name"));
        ListView list = (ListView) d.view("person_msg_lv2");
        assertTrue(d.waitFor(() -> names(list).equals(Arrays.asList("白萝卜", "胡萝卜"))));
        d.back();

        d.click("search_delete_layout");
        assertEquals("数据已清空", AppDriver.latestToast());
        assertEquals(0, chips.getChildCount());
        // Clearing empties the chips and shows the no-history text.
        assertTrue(d.texts().contains("暂无搜索记录"));
    }

    // ------------------------------------------------------------------------- errands

    @Test
    public void errandProvidersAreListedRefreshedAndChattedWith() throws Exception {
        logIn("13800138000", "123456");
        d.launch(RunActivity.class);
        ListView list = (ListView) d.view("run_lv");
        assertTrue(d.waitFor(() -> list.getCount() == 2));
        // Providers are ServiceModel adapter items. The first one's ServiceID is 5.
        assertEquals("5", provider(list, 0).ServiceID);
        assertTrue(d.texts().containsAll(Arrays.asList("全城跑腿", "客服小美", "客服小明")));

        synchronized (d.server) {
            // Row 5 of users is renamed. The refresh button shows the new name, proving the list
            // is fetched again.
            d.server.table("users").get(5).put("NickName", "客服小刚");
        }
        d.click("title_right_tv");
        assertTrue(d.waitFor(() -> d.texts().contains("客服小刚")));

        // The socket's messages reach user 1 only after the app has connected to the chat server.
        assertTrue(d.waitFor(() -> d.server.online("1")));
        try (Socket peer = new Socket(System.getProperty("ant.hostname", "127.0.0.1"), AppDriver.CHAT_PORT)) {
            OutputStream out = peer.getOutputStream();
            // The first message announces the sender as user 6. The second sends 在吗 from 6 to 1.
            out.write("{\"MessageType\":1,\"SendTokenID\":\"6\"}".getBytes(StandardCharsets.UTF_8));
            out.write("{\"MessageType\":2,\"SendTokenID\":\"6\",\"ReceiveTokenID\":\"1\",\"MessageBody\":\"在吗\"}".getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The incoming message moves provider 6 to the top. The conversation row for user 1
            // with 6 has IsRead "1".
            assertTrue(d.waitFor(() -> "6".equals(provider(list, 0).ServiceID)));
            assertEquals("1", conversation("1", "6").getString("IsRead"));
        }

        ChatActivity chat = (ChatActivity) d.pick("客服小刚");
        assertEquals("6", chat.getIntent().getStringExtra("id2"));
        assertTrue(d.texts().contains("客服小刚"));
        // Opening the chat turns that row's IsRead to "0".
        assertTrue(d.waitFor(() -> "0".equals(conversation("1", "6").getString("IsRead"))));
    }

    @Test
    public void callingCustomerServiceAsksForThePermissionThenDials() {
        logIn("13800138000", "123456");
        RunActivity run = (RunActivity) d.launch(RunActivity.class);
        d.click("run_service_layout");
        assertTrue(d.texts().containsAll(Arrays.asList("客服电话", "13800000000")));
        d.view("hint_confirm").performClick();
        // Without the permission, the dialog's confirm asks for CALL_PHONE, and the request shows
        // up as an ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(run).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(AppDriver.app()).getNextStartedActivity().getAction());

        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.click("run_service_layout");
        d.view("hint_confirm").performClick();
        // Once the permission is granted, the same confirm starts an ACTION_CALL to the service
        // number.
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    // ------------------------------------------------------------------------- helpers

    /** Gives every opening-hours row the type, or back its own (1, 2, 3) with null. */
    private void setHourTypes(String type) {
        synchronized (d.server) {
            List<JSONObject> rows = d.server.table("timesets");
            // A null type gives row i the type i + 1, so rows 0, 1 and 2 get back "1", "2" and
            // "3".
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("Type", type == null ? "" + (i + 1) : type);
        }
    }

    private List<JSONObject> banners() {
        List<JSONObject> out = new ArrayList<>();
        // Only banner rows with Location "9" count, in table order.
        for (JSONObject b : d.server.table("banners")) if ("9".equals(b.getString("Location"))) out.add(b);
        return out;
    }

    private JSONObject cartLine(int proId) {
        // Finds user 1's cart line for the product, or null when there is none.
        for (JSONObject c : d.server.table("carts"))
            if (c.getIntValue("UserID") == 1 && c.getIntValue("ProID") == proId) return c;
        return null;
    }

    private JSONObject conversation(String user, String partner) {
        for (JSONObject o : d.server.table("says"))
            if (user.equals(o.getString("UserID")) && partner.equals(o.getString("TargetUser"))) return o;
        // An empty object takes the place of null, so getString returns null and the waitFor
        // conditions using it are false instead of throwing.
        return new JSONObject();
    }

    private static ServiceModel provider(ListView list, int i) {
        return (ServiceModel) list.getAdapter().getItem(i);
    }

    private static MarketModel goods(ListView list, int i) {
        return (MarketModel) list.getAdapter().getItem(i);
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Reads the product names of all adapter items up to getCount().
        for (int i = 0; i < list.getCount(); i++) out.add(goods(list, i).ProductName);
        return out;
    }

    private String text(String idName) {
        return ((TextView) d.view(idName)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row showing the text. */
    private View row(ListView list, String text) {
        View v = d.viewWithText(text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** A finger drawing the view down and letting go. */
    private void pull(View v) {
        // All events share the down time t. Each later event's time is t plus an offset in ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        // The finger goes down at y 20, moves in 40 px steps from 60 to 500 at times t+60 to
        // t+500, and lifts at 500 at t+600. The idle of 100 ms then lets the refresh start.
        for (int y = 60; y <= 500; y += 40) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, 500, 0));
        d.idle(100);
    }
}
