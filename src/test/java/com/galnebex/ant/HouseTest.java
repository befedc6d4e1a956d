/*
 * Drives the housing screens through the shared driver d and checks them against the rows held in
 * d.server. It covers the home tab's banners, experts and category buttons, the paged and filtered
 * category lists, a listing page's collect button and links, comments, articles, expert profiles,
 * search history and the city screen. Each test starts with home(...) and a city name, sometimes
 * after logIn, and waits with d.waitFor for replies that come in later before it asserts. Server
 * rows are changed while holding d.server's lock, before the screen that reads them is opened. A
 * listing's web page is checked by fetching its URL, and its links are acted out with follow(...)
 * on the web view rather than by a tap.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.photo.ViewPagerActivity;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.activity.house.CommentActivity;
import com.galnebex.ant.ui.activity.house.GiftsActivity;
import com.galnebex.ant.ui.activity.house.GiftsInfoActivity;
import com.galnebex.ant.ui.activity.house.HouseExpertsInfoActivity;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.house.MoreHouseActivity;
import com.galnebex.ant.ui.activity.house.NewHouseActivity;
import com.galnebex.ant.ui.activity.house.SearchActivity;
import com.galnebex.ant.ui.activity.house.SelectCityActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.HouseExpertsActivity;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The housing half: home tab, category lists, listing details, comments, articles, experts, search, city. */
public class HouseTest extends HouseSteps {

    // ----------------------------------------------------------------------------- the jobs

    @Test
    public void houseTabShowsBannersExpertsAndCityAndOpensItsEntries() {
        // The city name comes in after the home tab opens, so the next line waits for it rather
        // than asserting at once.
        home("汕头市");
        assertTrue(d.waitFor(() -> d.texts().contains("汕头市")));
        ViewPager banner = (ViewPager) d.view("house_view_page");
        // The banner pager must reach 2 pages, and the dot group under it must have 2 children,
        // one per banner.
        assertTrue(d.waitFor(() -> count(banner) == 2));
        assertEquals(2, ((ViewGroup) d.view("house_view_group")).getChildCount());
        ViewPager experts = (ViewPager) d.view("house_specialist_page");
        assertTrue(d.waitFor(() -> count(experts) == 3));

        // d.tap on the banner returns the activity it opens, a page that loads polite_send.aspx
        // with ArtID=1 under the ANT2 host.
        assertTrue(d.tap(banner) instanceof GiftsInfoActivity);
        assertEquals("新房团购", text("title_name"));
        assertEquals(Ip.ANT2_IP + "/polite_send.aspx?ArtID=1", shadowOf((WebView) d.view("gifts_info_webview")).getLastLoadedUrl());
        d.back();

        // Each pair is a button id and the title expected on the list screen. All six open
        // NewHouseActivity, and only the title tells them apart.
        String[][] categories = {{"house_new", "新房"}, {"house_second", "二手房"}, {"house_rent", "租房"}, {"house_shop", "商铺"},
                {"house_office", "写字楼"}, {"house_factory_site", "厂房"}};
        for (String[] c : categories) {
            assertTrue(d.click(c[0]) instanceof NewHouseActivity);
            assertEquals(c[1], text("title_name"));
            d.back();
        }
        // Each pair is a view id and the exact class expected. getClass with assertEquals fails on
        // a subclass, where instanceof above would pass.
        Object[][] entries = {{"search_tv", SearchActivity.class}, {"house_tool", BuyHouseToolsActivity.class}, {"house_gifts", GiftsActivity.class},
                {"house_specialist_image", HouseExpertsActivity.class}, {"house_address_tv", SelectCityActivity.class}, {"home_back_iv", ModulesActivity.class}};
        for (Object[] e : entries) {
            assertEquals(e[1], d.click((String) e[0]).getClass());
            d.back();
        }
        // Without a login, house_sale shows the not-logged-in prompt instead of opening a screen.
        d.click("house_sale");
        assertTrue(d.texts().contains("您还没有登录"));
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        // The version row is changed before home(...), so the version check made when the tab
        // opens already sees 1.1.
        synchronized (d.server) {
            d.server.table("versions").get(0).put("Version", "1.1");
        }
        home("汕头市");
        assertTrue(d.waitFor(() -> d.texts().contains("发现蚂蚁来了新版本1.1")));
        d.viewWithText("立即升级").performClick();
        // The upgrade button starts an activity with a market URI for the app's package.
        // Robolectric records it as the next started activity.
        Intent market = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("market://details?id=com.galnebex.ant", market.getDataString());
    }

    @Test
    public void anOlderVersionOnTheServerIsNotOffered() {
        synchronized (d.server) {
            d.server.table("versions").get(0).put("Version", "0.9");
        }
        // The version reply is read from the fragment tagged "house".
        MainActivity main = home("汕头市");
        Object house = main.getSupportFragmentManager().findFragmentByTag("house");
        // An absent offer proves nothing on its own. So the test first waits until the fragment's
        // mAppVersionModels field is filled, read by reflection, which shows that the reply came.
        assertTrue("the version reply came", d.waitFor(() -> ReflectionHelpers.getField(house, "mAppVersionModels") != null));
        assertFalse(d.texts().contains("发现蚂蚁来了新版本0.9"));
    }

    @Test
    public void aCategoryListPagesAndFilters() {
        home("汕头市");
        d.click("house_new");
        ListView list = (ListView) d.view("new_house_list");
        // The first page holds 10 rows. rows(list) gives each row's title as community name plus
        // kind of listing.
        assertTrue(d.waitFor(() -> rows(list).size() == 10));
        assertEquals("金色家园 新房出售", rows(list).get(0));
        assertTrue("the banners come after the rows and areas", d.waitFor(() -> list.getHeaderViewsCount() == 1));
        // Selecting the last row loads the next page. A total of 12 means the second page brought
        // 2 rows.
        list.setSelection(list.getCount() - 1);
        assertTrue(d.waitFor(() -> rows(list).size() == 12));
        assertEquals(1, list.getHeaderViewsCount());
        // The banner pager inside the single header view holds one page.
        assertEquals(1, ((ViewPager) list.getAdapter().getView(0, null, list).findViewById(R.id.new_house_page)).getAdapter().getCount());

        d.click("new_house_area_layout");
        choose("澄华街道");
        // Only 澄华街道 listings remain. Titles repeat because different listings share a community
        // and a kind.
        assertTrue(d.waitFor(() -> rows(list).equals(Arrays.asList("翠湖苑 新房出售", "锦绣华庭 新房出售", "翠湖苑 新房出售", "锦绣华庭 新房出售"))));
        d.click("new_house_type_layout");
        choose("三房");
        // The room-type filter adds to the area filter and leaves the two 三房 rows.
        assertTrue(d.waitFor(() -> rows(list).equals(Arrays.asList("翠湖苑 新房出售", "翠湖苑 新房出售"))));
        d.click("new_house_more_layout");
        d.click("pop_more_right_tv");
        choose("简装");
        d.click("new_house_price_layout");
        choose("10000元以上");
        d.click("new_house_more_layout");
        choose("60-90平方");
        // The decoration (简装), price and size filters all apply together with the earlier ones and
        // leave one row.
        assertTrue(d.waitFor(() -> rows(list).equals(Arrays.asList("翠湖苑 新房出售"))));
        d.click("new_house_price_layout");
        choose("8000-10000元");
        // A new price choice replaces 10000元以上 rather than adding to it, and no row fits, so the
        // list ends empty.
        assertTrue(d.waitFor(() -> rows(list).isEmpty()));

        d.back();
        d.click("house_rent");
        ListView rents = (ListView) d.view("new_house_list");
        assertTrue(d.waitFor(() -> rows(rents).size() == 7));
        d.click("new_house_genre_layout");
        choose("写字楼");
        // The rent list starts with 7 rows. The genre filter 写字楼 leaves the single office rental.
        assertTrue(d.waitFor(() -> rows(rents).equals(Arrays.asList("滨江一号 写字楼出租"))));
        d.back();
        d.click("house_shop");
        ListView shops = (ListView) d.view("new_house_list");
        // The shop list opens on rentals only. Choosing 出售 below swaps it to the two shops for
        // sale.
        assertTrue(d.waitFor(() -> rows(shops).equals(Arrays.asList("凤凰城 商铺出租"))));
        d.click("new_house_type_layout");
        choose("出售");
        assertTrue(d.waitFor(() -> rows(shops).equals(Arrays.asList("金色家园 商铺出售", "翠湖苑 商铺出售"))));
        assertTrue(clickRow(shops, "翠湖苑 商铺出售") instanceof HouseInfoActivity);
        // The page URL carries the listing's PutID 26, and UserID 0 because no user is logged in.
        assertEquals(Ip.SHOP_HOUSE + "?PutID=26&UserID=0&IsID=0", page().getUrl());
    }

    @Test
    public void aListingPageIsCollectedAndItsLinksLeadOn() throws Exception {
        logIn("13800138000", "123456");
        home("汕头市");
        d.click("house_shop");
        d.click("new_house_type_layout");
        choose("出售");
        ListView shops = (ListView) d.view("new_house_list");
        assertTrue(d.waitFor(() -> rows(shops).size() == 2));
        HouseInfoActivity info = (HouseInfoActivity) clickRow(shops, "金色家园 商铺出售");
        // Logged in as user 1, the listing URL now carries UserID=1.
        assertEquals(Ip.SHOP_HOUSE + "?PutID=25&UserID=1&IsID=0", page().getUrl());

        // shoucang marks a listing that is not collected, and shoucang1 one that is.
        assertEquals(R.drawable.shoucang, icon("house_info_collect"));
        d.click("house_info_collect");
        assertTrue(d.waitFor(() -> "收藏成功".equals(AppDriver.latestToast())));
        assertEquals(R.drawable.shoucang1, icon("house_info_collect"));
        // The collects table holds exactly one row for user 1 and PutID 25 after the tap.
        assertEquals(1, d.server.table("collects").stream().filter(c -> "1".equals(c.get("UserID")) && "25".equals(c.get("PutID"))).count());
        d.back();
        info = (HouseInfoActivity) clickRow(shops, "金色家园 商铺出售");
        // Reopening the listing shows the collected icon again, so the state is read back from the
        // server and not kept in the closed screen.
        assertTrue(d.waitFor(() -> icon("house_info_collect") == R.drawable.shoucang1));
        d.click("house_info_collect");
        assertTrue(d.waitFor(() -> "取消收藏成功".equals(AppDriver.latestToast())));
        assertEquals(R.drawable.shoucang, icon("house_info_collect"));
        assertEquals(0, d.server.table("collects").stream().filter(c -> "1".equals(c.get("UserID")) && "25".equals(c.get("PutID"))).count());
        // d.click returns the current activity. Share leaves the listing screen on top.
        assertTrue(d.click("house_info_share") == info);

        WebView web = page();
        List<String> links = links(web.getUrl());
        // follow acts out the link that starts with the prefix and returns the activity then on
        // top. For lookimg the trailing 2 opens the picture pager at item 1 of 2, the second
        // picture.
        assertTrue(follow(web, links, "lookimg:_:2") instanceof ViewPagerActivity);
        ViewPager pictures = (ViewPager) d.view("view_pager");
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(1, pictures.getCurrentItem());
        d.back();
        // With no other listings in the community or area, these links stay on the listing and
        // only show a toast.
        assertTrue(follow(web, links, "otherresale:") == info);
        assertEquals("该小区没有其他房源了", AppDriver.latestToast());
        assertTrue(follow(web, links, "otherrent:") == info);
        assertEquals("该区域没有其他房源了", AppDriver.latestToast());
        assertTrue(follow(web, links, "opentraffic:") instanceof BuyHouseToolsActivity);
        assertEquals("交通路线", text("title_name"));
        String traffic = shadowOf((WebView) d.view("tools_webview")).getLastLoadedUrl();
        // The tools screen's loaded URL is fetched directly, and its body names buses near this
        // community.
        assertTrue(fetch(traffic).contains("金色家园附近有公交1路"));
        d.back();
        assertTrue(follow(web, links, "openlifeset:") instanceof BuyHouseToolsActivity);
        assertTrue(fetch(shadowOf((WebView) d.view("tools_webview")).getLastLoadedUrl()).contains("金色家园周边有超市"));
        d.back();
        // calculate opens the same tools screen, but under the title 我的购房工具 instead of a route
        // page.
        assertTrue(follow(web, links, "calculate:") instanceof BuyHouseToolsActivity);
        assertEquals("我的购房工具", text("title_name"));
        d.back();
        assertTrue(follow(web, links, "communication:_:4") instanceof CommunicationActivity);
        // The chat screen gets the id 4 from the link through its "id" extra.
        assertEquals("4", d.current().getIntent().getStringExtra("id"));
        d.back();
        assertTrue(follow(web, links, "isvisible:") instanceof CommentActivity);
        d.back();

        // The rental link carries URL-encoded words. Decoded, it names the rent kind and the shop
        // type between its :_: separators.
        String rental = links.stream().filter(l -> l.startsWith("openhousemsg:_:22:")).findFirst().get();
        assertTrue(URLDecoder.decode(rental, "UTF-8").contains(":_:出租:_:商铺:_:"));
        assertTrue(follow(web, links, "openhousemsg:_:22:") instanceof HouseInfoActivity);
        // Rental pages use the RENT_HOUSE address and add PutClass=4 to the query.
        assertEquals(Ip.RENT_HOUSE + "?PutID=22&UserID=1&IsID=0&PutClass=4", page().getUrl());
        assertTrue(fetch(page().getUrl()).contains("凤凰城 商铺出租"));
        d.back();

        // The permission is granted first, so the tel link shows a dialog with the number, and 呼叫
        // starts an ACTION_CALL with the same tel URI.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        follow(web, links, "tel:13800138003");
        assertTrue(d.texts().contains("13800138003"));
        d.viewWithText("呼叫").performClick();
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138003", call.getDataString());
    }

    @Test
    public void aCommentPostedFromTheListingShowsWhenThePageReloads() throws Exception {
        logIn("13800138000", "123456");
        home("汕头市");
        d.click("house_second");
        ListView list = (ListView) d.view("new_house_list");
        assertTrue(d.waitFor(() -> rows(list).contains("凤凰城 二手房出售")));
        clickRow(list, "凤凰城 二手房出售");
        WebView web = page();
        String url = web.getUrl();
        // The page is loaded again with an extra X-Before header. The null check on headers
        // further down then shows that the page was loaded again after the comment, and without
        // headers.
        web.loadUrl(url, Collections.singletonMap("X-Before", "comment"));
        assertTrue(follow(web, links(url), "isvisible:") instanceof CommentActivity);
        d.click("title_right_tv");
        // Posting with an empty box only shows a toast.
        assertEquals("输入内容为空", AppDriver.latestToast());
        // The text is typed with spaces at both ends. The page and the stored comment both show it
        // trimmed.
        d.type("comment_et", "  采光很好，值得一看  ");
        // comment_new_layout is tapped before posting, and the stored row's IsRecommend is still
        // "false".
        d.click("comment_new_layout");
        d.click("title_right_tv");
        // d.follow() waits for the switch back to the listing screen.
        assertTrue(d.waitFor(() -> d.follow() instanceof HouseInfoActivity));
        assertEquals("评论成功", AppDriver.latestToast());
        assertEquals(url, web.getUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders());
        assertTrue(fetch(url).contains("小蚂蚁：采光很好，值得一看"));
        // The new comment is row 3 of the comments table. It ties listing 16 to user 1.
        JSONObject comment = d.server.table("comments").get(3);
        assertEquals(Arrays.asList("16", "1", "false"), Arrays.asList(comment.get("PutID"), comment.get("UserID"), comment.get("IsRecommend")));
        assertTrue(follow(web, links(url), "houseexpert:") instanceof HouseExpertsActivity);
        ListView experts = (ListView) d.view("house_experts_list");
        // The experts list shows only the new comment's text, under the commenter's nickname.
        assertTrue(d.waitFor(() -> texts(experts, R.id.experts_item_context_tv).equals(Arrays.asList("采光很好，值得一看"))));
        assertEquals(Arrays.asList("小蚂蚁"), texts(experts, R.id.experts_item_name_tv));
    }

    @Test
    public void moreHousesOfTheCommunityAndOfTheAreaLeaveOutTheListingShown() throws Exception {
        home("汕头市");
        d.click("house_new");
        ListView list = (ListView) d.view("new_house_list");
        assertTrue(d.waitFor(() -> rows(list).size() == 10));
        clickRow(list, "金色家园 新房出售");
        WebView web = page();
        List<String> links = links(web.getUrl());
        // With other listings in the same community, otherresale opens MoreHouseActivity titled
        // with the community name.
        assertTrue(follow(web, links, "otherresale:") instanceof MoreHouseActivity);
        assertEquals("金色家园", text("title_name"));
        ListView more = (ListView) d.view("more_house_list");
        // The community has other listings, but the one on screen is left out, so only one 金色家园
        // row remains.
        assertTrue(d.waitFor(() -> rows(more).equals(Arrays.asList("金色家园 新房出售"))));
        assertTrue(clickRow(more, "金色家园 新房出售") instanceof HouseInfoActivity);
        // The remaining row is a different listing, PutID 7, opened without a login.
        assertEquals(Ip.NEW_HOUSE + "?PutID=7&UserID=0&IsID=0", page().getUrl());
        d.back();
        d.back();
        assertTrue(follow(web, links, "otherrent:") instanceof MoreHouseActivity);
        ListView area = (ListView) d.view("more_house_list");
        // otherrent lists the area's listings, again without the listing the page was opened from.
        assertTrue(d.waitFor(() -> rows(area).equals(Arrays.asList("阳光花园 新房出售", "金色家园 新房出售", "阳光花园 新房出售"))));
    }

    @Test
    public void articlesPageAndOpen() {
        home("汕头市");
        d.click("house_gifts");
        ListView list = (ListView) d.view("gifts_list");
        assertTrue(d.waitFor(() -> texts(list, R.id.gifts_item_title).size() == 10));
        // The newest issue, 第12期, heads the first page of 10.
        assertEquals("购房资讯第12期", texts(list, R.id.gifts_item_title).get(0));
        assertEquals("第12期：本周楼市动态、购房政策解读与优惠活动。", texts(list, R.id.gifts_item_context).get(0));
        list.setSelection(list.getCount() - 1);
        assertTrue(d.waitFor(() -> texts(list, R.id.gifts_item_title).size() == 12));

        // Position 0 opens a page titled 礼包活动. Position 1 opens the first article under its own
        // title, with ArtID=12 in the URL.
        assertTrue(d.click(clicked(list, 0)) instanceof GiftsInfoActivity);
        assertEquals("礼包活动", text("title_name"));
        d.back();
        assertTrue(d.click(clicked(list, 1)) instanceof GiftsInfoActivity);
        assertEquals("购房资讯第12期", text("title_name"));
        String url = shadowOf((WebView) d.view("gifts_info_webview")).getLastLoadedUrl();
        assertEquals(Ip.ANT2_IP + "/polite_send.aspx?ArtID=12", url);
    }

    @Test
    public void anExpertsProfileShowsTheirListingsAndIsFollowedPhonedAndChattedWith() {
        logIn("13800138000", "123456");
        home("汕头市");
        d.click("house_specialist_image");
        ListView experts = (ListView) d.view("house_experts_list");
        // The adapter is set only after the reply, so the wait checks it for null before counting.
        assertTrue(d.waitFor(() -> experts.getAdapter() != null && experts.getAdapter().getCount() == 3));
        assertTrue(d.click(clicked(experts, 0)) instanceof HouseExpertsInfoActivity);
        assertTrue(d.waitFor(() -> "王专家".equals(text("experts_info_name_tv"))));
        assertEquals("粉丝数：2", text("experts_info_att_tv"));
        assertEquals(Arrays.asList("2", "4", "7"), Arrays.asList(text("experts_info_coll_tv"), text("experts_info_new_tv"), text("experts_info_sum_tv")));
        // The grid starts on the collected tab, 2 items, matching the 2 shown in
        // experts_info_coll_tv. The new and total tabs show 4 and 7.
        assertTrue(d.waitFor(() -> shown(R.id.fragment_house_ex_grid_view, R.id.house_ex_item_title_tv).size() == 2));
        d.click("experts_info_new_ll");
        assertTrue(d.waitFor(() -> shown(R.id.fragment_house_ex_grid_view, R.id.house_ex_item_title_tv).size() == 4));
        d.click("experts_info_sum_ll");
        assertTrue(d.waitFor(() -> shown(R.id.fragment_house_ex_grid_view, R.id.house_ex_item_title_tv).size() == 7));

        // guanzhu shows that user 1 follows this expert. The first tap unfollows, and the follows
        // rows for TargetUser 2 drop to 1, then rise back to 2 on the second tap.
        assertEquals(R.drawable.guanzhu, icon("experts_info_attention_iv"));
        d.click("experts_info_attention_layout");
        assertTrue(d.waitFor(() -> "取消关注成功".equals(AppDriver.latestToast())));
        assertEquals(R.drawable.no_guanzhu, icon("experts_info_attention_iv"));
        assertEquals(1, d.server.table("follows").stream().filter(f -> "2".equals(f.get("TargetUser"))).count());
        d.click("experts_info_attention_layout");
        assertTrue(d.waitFor(() -> "关注成功".equals(AppDriver.latestToast())));
        assertEquals(2, d.server.table("follows").stream().filter(f -> "2".equals(f.get("TargetUser"))).count());

        d.click("experts_info_phone");
        // The phone dialog shows the expert's name and number, and hint_cancel closes it without
        // dialing.
        assertTrue(d.texts().containsAll(Arrays.asList("王专家", "13800138001")));
        d.click("hint_cancel");
        assertTrue(d.click("experts_info_wei") instanceof CommunicationActivity);
        // The chat screen is opened with the expert's user id 2.
        assertEquals("2", d.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void anExpertsOwnAgentPageShowsTheirListingsWithoutTheContactBar() {
        // Logging in as the expert's own number turns the profile into their agent page, titled
        // 我的代理, with the contact bar hidden.
        logIn("13800138001", "123456");
        home("汕头市");
        d.click("main_person_layout");
        assertTrue(d.click("person_specialist_layout") instanceof HouseExpertsInfoActivity);
        assertEquals("我的代理", text("title_name"));
        assertTrue(d.waitFor(() -> "王专家".equals(text("experts_info_name_tv"))));
        assertTrue(!d.view("experts_info_bottom").isShown());
        d.click("experts_info_sum_ll");
        assertTrue(d.waitFor(() -> shown(R.id.fragment_house_ex_grid_view, R.id.house_ex_item_title_tv).size() == 7));
        assertEquals("金色家园 新房出售", shown(R.id.fragment_house_ex_grid_view, R.id.house_ex_item_title_tv).get(0));
    }

    @Test
    public void searchFindsListingsAndKeepsItsHistoryUntilCleared() {
        home("汕头市");
        assertTrue(d.click("search_tv") instanceof SearchActivity);
        d.click("search_btn");
        // Searching with an empty box shows a toast and stays on the screen.
        assertEquals("输入为空", AppDriver.latestToast());
        d.type("search_text", "翠湖苑");
        d.click("search_btn");
        ListView list = (ListView) d.view("search_list");
        assertTrue(d.waitFor(() -> rows(list).size() == 5));
        assertTrue(rows(list).stream().allMatch(t -> t.startsWith("翠湖苑")));
        // All 5 results begin with the search word. Opening one gives the same shop URL as from
        // the shop list.
        assertTrue(clickRow(list, "翠湖苑 商铺出售") instanceof HouseInfoActivity);
        assertEquals(Ip.SHOP_HOUSE + "?PutID=26&UserID=0&IsID=0", page().getUrl());
        d.back();

        d.back();
        d.click("search_tv");
        d.type("search_text", "凤凰城");
        d.click("search_btn");
        assertTrue(d.waitFor(() -> rows((ListView) d.view("search_list")).size() == 5));
        d.back();
        d.click("search_tv");
        final ViewGroup history = (ViewGroup) d.view("search_flowlayout1");
        // History chips put the latest search first.
        assertEquals(Arrays.asList("凤凰城", "翠湖苑"), Arrays.asList(((TextView) history.getChildAt(0)).getText().toString(),
                ((TextView) history.getChildAt(1)).getText().toString()));
        // Tapping a history chip runs that search again.
        d.clickText("翠湖苑");
        assertTrue(d.waitFor(() -> rows((ListView) d.view("search_list")).size() == 5));
        d.back();
        d.click("search_tv");
        d.click("search_delete_layout");
        assertEquals("数据已清空", AppDriver.latestToast());
        // Clearing shows a toast and empties the chip layout.
        assertEquals(0, ((ViewGroup) d.view("search_flowlayout1")).getChildCount());
    }

    @Test
    public void theCityScreenShowsTheLocatedCity() {
        home("汕头市");
        assertTrue(d.click("house_address_tv") instanceof SelectCityActivity);
        assertEquals("汕头市", text("select_city_name"));
        // The city screen shows the located city, and btn_right returns to MainActivity.
        assertEquals(MainActivity.class, d.click("btn_right").getClass());
    }
}
