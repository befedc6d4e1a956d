/*
 * Drives the shop half's person tab and the screens it opens, then checks both what those screens
 * show and what the backend's tables hold afterwards. Each test except the last logs in with a
 * fixed phone and password. It reaches its screen through personTab or a direct launch and acts on
 * views looked up by resource-id name. It reads results back through the user, lastCode and table
 * lookups. The helpers at the bottom keep no state of their own; swipeOpen fakes a finger drag
 * across a list row so that the row's delete control can be clicked.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.home.GoodInfoActivity;
import com.galnebex.ant.ant2.activity.person.AboutAntActivity;
import com.galnebex.ant.ant2.activity.person.BindPhoneActivity;
import com.galnebex.ant.ant2.activity.person.ChangePasswordActivity;
import com.galnebex.ant.ant2.activity.person.CollectActivity;
import com.galnebex.ant.ant2.activity.person.MsgActivity;
import com.galnebex.ant.ant2.activity.person.PersonInfoActivity;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.presenter.LRPresenterImpl;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.activity.welcome.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The shop's person tab and the screens it opens. */
public class Person2Test extends AppTest {

    @Test
    public void thePersonTabShowsTheUserAndOpensTheProfile() {
        // Later lookups by UserID "1" expect this login to be that user's row in the users table.
        logIn("13800138000", "123456");
        personTab();
        // The tab must show the nickname and the count "3", the same count that the message test
        // later reads from shop_person_msg_count_tv.
        assertTrue(d.texts().containsAll(Arrays.asList("小蚂蚁", "3")));
        assertTrue(d.click("shop_person_info_tv") instanceof PersonInfoActivity);
        assertEquals("小蚂蚁", text("info_name_tv"));
        assertEquals("男", text("info_gender_tv"));
        assertEquals("已绑定", text("info_phone_tv"));
        // A phone-login account shows the password row; the third-party login test below expects
        // the same row hidden.
        assertTrue(d.view("info_password_layout").isShown());
        assertTrue(d.click("info_phone_layout") instanceof BindPhoneActivity);
        assertEquals("13800138000", text("bind_phone_et"));
        // With a phone already bound, the bind screen shows the number but hides both the submit
        // button and the code row.
        assertFalse(d.view("bind_phone_btn").isShown());
        assertFalse(d.view("bind_phone_code_layout").isShown());
    }

    @Test
    public void aPickedPictureBecomesTheAvatar() throws Exception {
        logIn("13800138000", "123456");
        d.launch(PersonInfoActivity.class);
        d.click("info_icon_layout");
        // The picture is written to the app's cache directory as a real 40x40 PNG before any
        // result is answered, so the URI handed back points at a file that exists.
        File picture = new File(AppDriver.app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        d.view("imagechoose_picture").performClick();
        // Two results are answered in turn: first the chosen file's URI, then an intent carrying a
        // 100x100 bitmap under "data". The avatar is only checked after both.
        d.answer(new Intent().setData(Uri.fromFile(picture)));
        d.answer(new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(d.waitFor(() -> "修改成功".equals(AppDriver.latestToast())));
        // The new avatar path must sit under /upload/putdisk/ in the users table and must equal
        // the head URL the app stored locally through UserInfoTools.
        String head = user("UserID", "1").getString("HeadUrl");
        assertTrue(head, head.startsWith("/upload/putdisk/"));
        assertEquals(head, new UserInfoTools(AppDriver.app()).getUserinfoHeadurl());
    }

    @Test
    public void theNicknameAndGenderAreSaved() {
        logIn("13800138000", "123456");
        personTab();
        d.click("shop_person_info_tv");
        d.type("info_name_tv", "蚂蚁小王");
        d.click("info_gender_layout");
        // The gender is chosen by its shown text, and the label is expected to change before
        // anything is saved.
        d.clickText("女");
        assertEquals("女", text("info_gender_tv"));
        // Saving runs from the title's right-hand button; the success toast is waited for rather
        // than read at once.
        d.click("title_right_tv");
        assertTrue(d.waitFor(() -> "保存成功".equals(AppDriver.latestToast())));
        assertEquals("蚂蚁小王", user("UserID", "1").getString("NickName"));
        assertEquals("女", user("UserID", "1").getString("Sex"));
        // Going back must show the new nickname on the person tab, not the one loaded before the
        // edit.
        d.back();
        assertTrue(d.texts().contains("蚂蚁小王"));
    }

    @Test
    public void loggingOutForgetsTheUserAndOpensTheLogin() {
        logIn("13800138000", "123456");
        personTab();
        d.click("shop_person_info_tv");
        // The logout button must land on LoginActivity and clear the stored login status.
        assertTrue(d.click("info_btn") instanceof LoginActivity);
        assertFalse(new UserInfoTools(AppDriver.app()).isStatus());
        d.back();
        // Back from the login screen, the tab shows the login/register prompt instead of a name.
        assertTrue(d.texts().contains("登录/注册"));
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCode() {
        // The login screen is launched only to serve as both constructor arguments of the
        // presenter that performs the third-party login.
        LoginActivity login = (LoginActivity) d.launch(LoginActivity.class);
        // as the sign-in's callback does once a platform has authorised the user
        new LRPresenterImpl(login, login).ThreeLogin("QQ用户", "http://q.qlogo.cn/qq.png", "qq-1");
        assertTrue(d.waitFor(() -> d.follow() == null));
        d.launch(PersonInfoActivity.class);
        // A third-party account shows no password row and an empty phone label, the opposite of
        // the phone account in the first test.
        assertFalse(d.view("info_password_layout").isShown());
        assertEquals("", text("info_phone_tv"));
        assertTrue(d.click("info_phone_layout") instanceof BindPhoneActivity);
        d.type("bind_phone_et", "13900139000");
        d.click("bind_phone_code_btn");
        assertTrue(d.waitFor(() -> "验证码获取成功".equals(AppDriver.latestToast())));
        // This picks a code that surely differs from the last one sent: if the last code is
        // "000000", "111111" is typed, otherwise "000000". For example, a last code of "482913"
        // gives "000000".
        d.type("bind_code_et", "000000".equals(lastCode()) ? "111111" : "000000");
        d.click("bind_phone_btn");
        // The toast is read without waiting, and the test stays on the bind screen, so the real
        // code can be typed into the same field next.
        assertEquals("验证码输入不正确", AppDriver.latestToast());
        d.type("bind_code_et", lastCode());
        d.click("bind_phone_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof PersonInfoActivity));
        assertEquals("绑定手机号成功", AppDriver.latestToast());
        assertEquals("已绑定", text("info_phone_tv"));
        // The phone is stored on the row whose OpenID is the one passed to ThreeLogin, not on user
        // 1.
        assertEquals("13900139000", user("OpenID", "qq-1").getString("Phone"));
    }

    @Test
    public void thePasswordIsChanged() {
        logIn("13800138000", "123456");
        d.launch(PersonInfoActivity.class);
        assertTrue(d.click("info_password_layout") instanceof ChangePasswordActivity);
        d.type("modify_phone_et", "13800138000");
        d.type("modify_old_pass_et", "123456");
        d.type("modify_new_pass_et", "654321");
        d.type("modify_confirm_pass_et", "654321");
        d.click("modify_pass_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof PersonInfoActivity));
        assertEquals("修改密码成功", AppDriver.latestToast());
        // The backend row holds the new password exactly as typed.
        assertEquals("654321", user("UserID", "1").getString("Password"));
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheBackend() {
        logIn("13800138000", "123456");
        d.launch(PersonInfoActivity.class);
        d.click("info_password_layout");
        d.type("modify_phone_et", "13800138000");
        d.type("modify_old_pass_et", "111111");
        d.type("modify_new_pass_et", "654321");
        d.type("modify_confirm_pass_et", "654321");
        d.click("modify_pass_btn");
        assertTrue(d.waitFor(() -> "原密码错误".equals(AppDriver.latestToast())));
        // A refused change keeps the password screen current and leaves the stored password at its
        // old value.
        assertTrue(d.current() instanceof ChangePasswordActivity);
        assertEquals("123456", user("UserID", "1").getString("Password"));
    }

    @Test
    public void myCollectedGoodsAreListedAndOpenTheirDetails() {
        logIn("13800138000", "123456");
        personTab();
        assertTrue(d.click("shop_person_collect_tv") instanceof CollectActivity);
        // Both goods and their price labels must appear; the list fills only after a backend
        // reply, hence the wait.
        assertTrue(d.waitFor(() -> d.texts().containsAll(Arrays.asList("苏打饼干", "9.90元/包", "菠菜", "3.50元/斤"))));
        Activity info = d.pick("菠菜");
        assertTrue(info instanceof GoodInfoActivity);
        // The id extra defaults to 0 when absent, so reading 1 proves the picked good's id was
        // passed.
        assertEquals(1, info.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void aCollectedGoodIsDeletedOnceConfirmed() {
        logIn("13800138000", "123456");
        d.launch(CollectActivity.class);
        assertTrue(d.waitFor(() -> d.texts().contains("菠菜")));
        View row = swipeOpen("菠菜");
        // The delete control is searched for inside the swiped row, because each row carries its
        // own item_delete view.
        d.click(row.findViewById(R.id.item_delete));
        assertTrue(d.texts().contains("是否删除该商品?"));
        // Only the confirm button of the prompt performs the deletion.
        d.clickText("确定");
        assertTrue(d.waitFor(() -> !d.texts().contains("菠菜")));
        assertTrue(d.texts().contains("苏打饼干"));
        // Exactly one collected row must remain, the one with ProID 17, so only the swiped good's
        // row was removed.
        List<JSONObject> left = d.server.table("goodscollects");
        assertEquals(1, left.size());
        assertEquals(17, left.get(0).getIntValue("ProID"));
    }

    @Test
    public void myMessagesAreListedAndAllMarkedRead() {
        logIn("13800138000", "123456");
        personTab();
        assertEquals("3", text("shop_person_msg_count_tv"));
        assertTrue(d.click("shop_person_msg_layout") instanceof MsgActivity);
        assertTrue(d.waitFor(() -> d.texts().containsAll(Arrays.asList("订单消息15", "您的订单已发货。", "订单消息13"))));
        // A housing-half message must not appear in the shop's list.
        assertFalse(d.texts().contains("房产消息1"));
        // Every row of the messages table must end up read, not only the rows that were listed.
        for (JSONObject message : d.server.table("messages")) assertEquals("1", message.getString("IsRead"));
        d.back();
        // The unread badge must disappear once the test is back on the tab.
        assertTrue(d.waitFor(() -> !d.view("shop_person_msg_count_tv").isShown()));
    }

    @Test
    public void aboutShowsTheVersionToAnyoneWhileTheOtherEntriesAskForALogin() {
        // There is no login here: the collections entry must ask for one, while the about entry
        // must not.
        personTab();
        d.click("shop_person_collect_tv");
        assertTrue(d.texts().contains("您还没有登录"));
        // Cancelling dismisses the login prompt and leaves the tab usable for the next click.
        d.clickText("取消");
        assertTrue(d.click("shop_person_about_tv") instanceof AboutAntActivity);
        assertTrue(d.texts().containsAll(Arrays.asList("关于配送", "v1.0")));
    }

    // ----------------------------------------------------------------------------- helpers

    /** The shop half from its start, on its person tab. */
    private void personTab() {
        // false selects the shop half; the housing tests pass true.
        chooseHalf(false);
        d.launch(SplashActivity.class);
        d.click("main_person_layout");
        // Gives the tab 500 ms so that its content is in place before callers read it.
        d.idle(500);
    }

    private String text(String idName) {
        // A view that is not a TextView fails here with a ClassCastException.
        return ((TextView) d.view(idName)).getText().toString();
    }

    private JSONObject user(String key, String value) {
        // Scans the table linearly, and the first row whose column equals value wins. A missing
        // row fails the test with an AssertionError naming the key and value instead of returning
        // null.
        for (JSONObject u : d.server.table("users")) if (value.equals(u.getString(key))) return u;
        throw new AssertionError("no user " + key + "=" + value);
    }

    private String lastCode() {
        List<JSONObject> codes = d.server.table("smscodes");
        // The last row of smscodes is taken as the code sent most recently; an empty table throws
        // IndexOutOfBoundsException.
        return codes.get(codes.size() - 1).getString("Code");
    }

    /** Drags the row showing the text from right to left, as a finger does, so that its back view shows. */
    private View swipeOpen(String text) {
        View row = d.viewWithText(text);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView list = (ListView) row.getParent();
        // The drag runs along the row's vertical centre. getTop is relative to the parent, so this
        // is already in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down starts 10 px from the list's right edge, while move and up sit 10 px from the
            // left. On a 480 px list that gives 470, then 10 and 10, all stamped with the same
            // time t.
            MotionEvent e = MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? list.getWidth() - 10 : 10, y, 0);
            list.dispatchTouchEvent(e);
            // Each event goes back to MotionEvent's pool once the list has handled it.
            e.recycle();
        }
        // Gives the row 500 ms to settle open before the caller clicks into its back view.
        d.idle(500);
        return row;
    }
}
