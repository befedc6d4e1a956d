/*
 * Exercises the housing half's person page and the list screens it opens, checking rows, paging,
 * refresh, edit menus and backend state. Tests log in and open the tab through personPage, then
 * find views with shown, which walks only visible views because several tabs keep lists with the
 * same id in one screen. rows waits on a visible list's count and both synchronises a test and
 * returns that list. scrollToEnd and pull fake the scroll and pull-down gestures that page and
 * refresh. Backend rows are edited while holding the server object's lock. One test gathers
 * EventBus subscriber errors in the failed list.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.ui.activity.house.HouseExpertsInfoActivity;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.person.AppointmentActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.HouseExpertsActivity;
import com.galnebex.ant.ui.activity.person.MessageActivity;
import com.galnebex.ant.ui.activity.person.MyBrowseActivity;
import com.galnebex.ant.ui.activity.person.MyCollectActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.activity.person.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;

/** The person page's lists: messages, releases, favourites, appointments, experts, the calculators. */
public class PersonTest extends AppTest {

    private void toast(String text) {
        // On timeout the message carries the latest toast, so a failure shows what appeared
        // instead.
        assertTrue("toast " + text + ", was " + AppDriver.latestToast(), d.waitFor(() -> text.equals(AppDriver.latestToast())));
    }

    /** Logged in, on the housing half's person tab. */
    private void personPage(String phone) {
        // Every account here shares the password "123456"; only the phone picks the user.
        logIn(phone, "123456");
        // true selects the housing half, the opposite of the shop tests.
        chooseHalf(true);
        d.launch(MainActivity.class);
        d.click("main_person_layout");
    }

    private JSONObject row(String table, String key, String value) {
        for (JSONObject o : d.server.table(table)) if (value.equals(o.getString(key))) return o;
        // Returns null when nothing matches, so tests can assert that a row has been deleted.
        return null;
    }

    /** The shown view with that id, or null (tabs keep their hidden lists in the same screen). */
    private View shown(String idName) {
        List<View> found = new ArrayList<View>();
        // The id is resolved by name in the app's package at runtime, and the walk starts from the
        // current screen's decor view.
        collect(d.current().getWindow().getDecorView(), AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName()), found);
        // The result is the first match in depth-first order, checking a parent before its
        // children.
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, int id, List<View> found) {
        // A hidden view ends the walk for its whole subtree, which is how the lists of hidden tabs
        // are skipped.
        if (!v.isShown()) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    /** Waits until the shown list holds n rows. */
    private ListView rows(String listId, int n) {
        // The lookup and the count are both redone on every poll, because the visible list changes
        // when the tab does. The message names the list and the expected count.
        assertTrue(listId + " rows " + n, d.waitFor(() -> shown(listId) != null && ((ListView) shown(listId)).getCount() == n));
        return (ListView) shown(listId);
    }

    private void scrollToEnd(String listId) {
        ListView list = (ListView) shown(listId);
        // Selecting the last row is the scroll the paging tests rely on. The caller then waits for
        // the larger count with rows.
        list.setSelection(list.getCount() - 1);
        d.idle(300);
    }

    /** Pulls the list's frame down by a finger's length and lets go. */
    private void pull(String frameId) {
        View frame = shown(frameId);
        long t = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // Down at y 10, moves to 150 and then 400, up at 400 over 300 ms: a 390 px pull down the
        // frame's horizontal centre.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 150, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 400, 0));
        d.idle(100);
    }

    private static String text(View row, int id) {
        // Reads a row's text view by its generated id; a missing id gives a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessageCentreListsPagesAndRefreshes() {
        personPage("13800138000");
        assertTrue(d.click("person_news_rl") instanceof MessageActivity);
        // The first page shows 10 rows; reaching the end adds the remaining two, with the oldest
        // message, 房产消息1, last at position 11.
        ListView list = rows("message_list", 10);
        assertTrue(d.texts().contains("房产消息12"));
        scrollToEnd("message_list");
        rows("message_list", 12);
        assertEquals("房产消息1", ((MessageModel) list.getItemAtPosition(11)).Title);

        // The title is changed only in the backend, under the server object's lock, so only a
        // refresh can bring the new text to the screen.
        synchronized (d.server) {
            row("messages", "MsgID", "12").put("Title", "房产消息12(新)");
        }
        // The list goes back to the top before the pull.
        list.setSelection(0);
        d.idle(300);
        pull("message_frame");
        // The refresh reloads the first page only, so the count falls from 12 back to 10.
        rows("message_list", 10);
        assertTrue(d.waitFor(() -> d.texts().contains("房产消息12(新)")));
    }

    @Test
    public void myReleasesCountTheTabsAndPageTheirLists() {
        // Before login, ten more listings are assigned to user 1 with IsStatus "2"; the tab counts
        // asserted below include them.
        synchronized (d.server) {
            for (int id = 1; id <= 10; id++) {
                row("houses", "PutID", "" + id).put("UserID", "1");
                row("houses", "PutID", "" + id).put("IsStatus", "2");
            }
        }
        personPage("13800138000");
        assertTrue(d.click("person_release_rl") instanceof MyReleaseActivity);
        rows("save_release_list", 10);
        assertTrue(d.texts().containsAll(Arrays.asList("已保存(12)", "已发布(1)", "审核中(1)", "审核失败(1)")));
        scrollToEnd("save_release_list");
        rows("save_release_list", 12);

        d.click("my_release_already_layout");
        // The published and failed tabs show their rows in lists with id save_release_list, and
        // the in-review tab uses my_release_list. shown picks whichever is visible.
        assertEquals("滨江一号 二手房出售", text(rows("save_release_list", 1).getChildAt(0), R.id.my_release_item_title));
        d.click("my_release_audit_layout");
        assertEquals("锦绣华庭 二手房出售", text(rows("my_release_list", 1).getChildAt(0), R.id.my_release_item_title));
        d.click("my_release_audit_failure_layout");
        assertEquals("凤凰城 二手房出售", text(rows("save_release_list", 1).getChildAt(0), R.id.my_release_item_title));
    }

    @Test
    public void aRefreshWithNoPublishedListingsLeftEmptiesTheTab() {
        personPage("13800138000");
        d.click("person_release_rl");
        d.click("my_release_already_layout");
        rows("save_release_list", 1);
        synchronized (d.server) {
            // The only published listing is moved back to status "0" in the backend before the
            // pull.
            row("houses", "PutID", "35").put("IsStatus", "0");
        }
        pull("my_release_frame");
        // Waiting for 0 rows proves that a refresh returning nothing clears the rows shown before.
        rows("save_release_list", 0);
    }

    @Test
    public void aDraftIsPublishedAndAListingDeletedFromTheEditMenus() {
        personPage("13800138000");
        d.click("person_release_rl");
        rows("save_release_list", 2);
        assertTrue(d.pick("金色家园 二手房出售") instanceof SaleHouseActivity);
        // The draft opens step one with its model passed under "data", here PutID 31.
        assertEquals("31", ((MyReleaseModel) d.current().getIntent().getSerializableExtra("data")).PutID);
        d.back();

        d.click("title_right_tv");
        // In edit mode the title's right-hand button reads 完成.
        assertEquals("完成", ((TextView) d.view("title_right_tv")).getText().toString());
        // Clicks the editor icon of the first visible row.
        d.click(shown("my_release_item_editor_iv"));
        d.clickText("发布");
        toast("发布成功");
        rows("save_release_list", 1);
        // Publishing sets the draft's status to "0", which moves it from saved (1 left) to in
        // review (2).
        assertEquals("0", row("houses", "PutID", "31").getString("IsStatus"));
        assertTrue(d.texts().containsAll(Arrays.asList("已保存(1)", "审核中(2)")));

        d.click("my_release_already_layout");
        rows("save_release_list", 1);
        assertTrue(d.pick("滨江一号 二手房出售") instanceof HouseInfoActivity);
        // A published listing opens its details with HOUSE_INTENT_NUMBER 2, while a favourite
        // opens with 1.
        assertEquals(2, d.current().getIntent().getIntExtra(Constant.HOUSE_INTENT_NUMBER, 0));
        d.back();
        d.click("title_right_tv");
        d.click("title_right_tv");
        d.click(shown("my_release_item_editor_iv"));
        d.clickText("删除");
        toast("删除成功");
        // row returns null once the listing's backend row is deleted.
        assertEquals(null, row("houses", "PutID", "35"));
        assertTrue(d.texts().contains("已发布(0)"));
    }

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Throwable> failed = new ArrayList<Throwable>();

    /** EventBus reports here what its subscribers threw. */
    @Subscribe
    public void onSubscriberFailed(SubscriberExceptionEvent event) {
        failed.add(event.throwable);
    }

    @Test
    public void editModeReachesTabsThatAreStillEmpty() {
        // This account has no saved drafts, so edit mode is entered with an empty saved tab in the
        // screen.
        personPage("13800138007");
        d.click("person_release_rl");
        assertTrue(d.texts().contains("已保存(0)"));
        d.click("my_release_already_layout");
        rows("save_release_list", 2);
        // The registration covers only the two edit toggles, so any exception a subscriber throws
        // during them is recorded.
        EventBus.getDefault().register(this);
        d.click("title_right_tv");
        assertTrue(shown("my_release_item_editor_iv").isShown());
        d.click("title_right_tv");
        // Unregistering before the assertions keeps a failure from leaving this instance on the
        // default bus.
        EventBus.getDefault().unregister(this);
        assertEquals("编辑", ((TextView) d.view("title_right_tv")).getText().toString());
        // Comparing the list's string form puts any recorded errors into the failure message.
        assertEquals("[]", failed.toString());
    }

    @Test
    public void favouritesAndBrowseHistoryListAndOpenTheListings() {
        personPage("13800138000");
        assertTrue(d.click("person_collect_rl") instanceof MyCollectActivity);
        // Favourites reuse the my_collect_list and my_release_item_title ids; the first of the two
        // rows is the draft seen earlier.
        assertEquals("金色家园 二手房出售", text(rows("my_collect_list", 2).getChildAt(0), R.id.my_release_item_title));
        assertTrue(d.pick("翠湖苑 新房出售") instanceof HouseInfoActivity);
        assertEquals("2", ((MyReleaseModel) d.current().getIntent().getSerializableExtra("data")).PutID);
        assertEquals(1, d.current().getIntent().getIntExtra(Constant.HOUSE_INTENT_NUMBER, 0));
        d.back();
        // Two backs: one from the listing's details and one from favourites, back to the person
        // tab.
        d.back();

        assertTrue(d.click("person_browse_rl") instanceof MyBrowseActivity);
        // Browse history shows in the same list id, with three rows.
        assertEquals("翠湖苑 二手房出售", text(rows("my_collect_list", 3).getChildAt(0), R.id.my_release_item_title));
        assertTrue(d.pick("翠湖苑 二手房出售") instanceof HouseInfoActivity);
        assertEquals("14", ((MyReleaseModel) d.current().getIntent().getSerializableExtra("data")).PutID);
    }

    @Test
    public void appointmentsOpenFromThePinnedRowsAndAnExpertAcceptsOne() {
        assertEquals(2131624865, R.id.house_person_appointment_rl);
        assertEquals(2131624857, R.id.house_ordinary_appointment_rl);
        personPage("13800138000");
        assertTrue(d.click("house_person_appointment_rl") instanceof AppointmentActivity);
        // The first of the user's two appointments starts out not yet accepted.
        View first = rows("appointment_list", 2).getChildAt(0);
        assertEquals("翠湖苑", text(first, R.id.common_appointment_community_name));
        assertEquals("未受理", text(first, R.id.common_appointment_type));
        d.click("appointment_btn1");
        // After appointment_btn1 the list holds one row, marked accepted.
        assertEquals("已受理", text(rows("appointment_list", 1).getChildAt(0), R.id.common_appointment_type));

        // The second login is an expert account, whose appointment screen shows both user bookings
        // and the bookings it has accepted.
        personPage("13800138001");
        assertTrue(d.click("house_ordinary_appointment_rl") instanceof AppointmentActivity);
        assertTrue(d.texts().containsAll(Arrays.asList("用户预约", "我接受的")));
        // The second row is the booking made by 小蚂蚁; clicking its type control accepts it.
        View booking = rows("appointment_list", 2).getChildAt(1);
        assertEquals("预约人：小蚂蚁", text(booking, R.id.experts_appointment_name));
        d.click(booking.findViewById(R.id.experts_appointment_type));
        toast("预约成功");
        rows("appointment_list", 1);
        // Accepting sets booking 1's IsStatus to "2" in the backend.
        assertEquals("2", row("bookings", "BookID", "1").getString("IsStatus"));
        d.click("appointment_btn1");
        View accepted = rows("appointment_list", 2).getChildAt(1);
        assertEquals("金色家园", text(accepted, R.id.experts_appointment_community_name));
        // In the accepted list the accept control is hidden.
        assertFalse(accepted.findViewById(R.id.experts_appointment_type).isShown());
    }

    @Test
    public void houseExpertsAreListedOpenedAndCalledAndAListingsCommentsShown() {
        personPage("13800138000");
        assertTrue(d.click("person_specialist_layout") instanceof HouseExpertsActivity);
        assertEquals("李顾问", text(rows("house_experts_list", 2).getChildAt(1), R.id.experts_item_name_tv));
        assertTrue(d.pick("王专家") instanceof HouseExpertsInfoActivity);
        // The expert's details open with TargetUser "2" as a string extra.
        assertEquals("2", d.current().getIntent().getStringExtra("TargetUser"));
        d.back();

        HouseExpertsActivity experts = (HouseExpertsActivity) d.current();
        // The first expert's phone icon opens a confirm dialog that shows the number to call.
        d.click(rows("house_experts_list", 2).getChildAt(0).findViewById(R.id.experts_item_phone_iv));
        assertEquals("13800138001", ((TextView) d.view("hint_context")).getText().toString());
        d.view("hint_confirm").performClick();
        // Confirming must request CALL_PHONE; Robolectric's activity shadow records the request.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(experts).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is set on the application shadow, and the result callback is then invoked
        // directly with request code 1. The started activity is checked to be an ACTION_CALL to
        // tel: plus the number.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        experts.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138001", call.getDataString());
        d.back();

        d.click("main_new_layout");
        // The home tab's expert entry opens the same screen, this time with three rows.
        assertTrue(d.click("house_specialist_image") instanceof HouseExpertsActivity);
        assertEquals("张经理", text(rows("house_experts_list", 3).getChildAt(2), R.id.experts_item_name_tv));
        d.back();

        // Launched with a PutID extra, the screen lists listing 1's comments in the same row
        // layout instead of experts.
        d.launch(new Intent(AppDriver.app(), HouseExpertsActivity.class).putExtra("PutID", "1"));
        assertEquals("周边配套成熟。", text(rows("house_experts_list", 3).getChildAt(0), R.id.experts_item_context_tv));
    }

    @Test
    public void theCalculatorsLoadTheirPagesAndTheSettingsOpen() {
        // No login is needed for the calculators or the settings.
        chooseHalf(true);
        d.launch(MainActivity.class);
        d.click("main_person_layout");
        assertTrue(d.click("person_tool_rl") instanceof BuyHouseToolsActivity);
        assertEquals("我的购房工具", ((TextView) d.view("title_name")).getText().toString());
        WebView web = (WebView) d.view("tools_webview");
        // The web view starts on the first calculator page, under Ip.ANT2_IP.
        assertEquals(Ip.ANT2_IP + "/tools_house.aspx", shadowOf(web).getLastLoadedUrl());
        String[] pages = {"/tools_house.aspx", "/reserved_funds.aspx", "/portfolio_credit.aspx", "/tax_calculation.aspx"};
        String[] tabs = {"tools_one", "tools_two", "tools_three", "tools_four"};
        // The tabs are clicked from last to first, so every assertion, including the one for the
        // first tab whose page was already loaded, follows a change of URL.
        for (int i = 3; i >= 0; i--) {
            d.click(tabs[i]);
            assertEquals(Ip.ANT2_IP + pages[i], shadowOf(web).getLastLoadedUrl());
        }
        d.back();
        assertTrue(d.click("person_setting_rl") instanceof SettingActivity);
        assertTrue(d.texts().containsAll(Arrays.asList("修改密码", "绑定手机号", "关于应用")));

        // The title and url extras set the heading and a path appended to Ip.ANT2_IP, query
        // included.
        d.launch(new Intent(AppDriver.app(), BuyHouseToolsActivity.class).putExtra("title", "交通路线").putExtra("url", "/traffic_line.aspx?CName=金色家园"));
        assertEquals(Ip.ANT2_IP + "/traffic_line.aspx?CName=金色家园", shadowOf((WebView) d.view("tools_webview")).getLastLoadedUrl());
    }
}
