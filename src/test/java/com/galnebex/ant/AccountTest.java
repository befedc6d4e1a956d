/*
 * Drives the account screens end to end by typing into and clicking the activities, then checks
 * the toasts, the rows of d.server's users, smscodes and uploads tables, and what UserInfoTools
 * stored on the device. Client-side refusals are read at once with latestToast. Backend answers go
 * through toast(), which waits for them with d.waitFor. signedInThroughQQ edits user 7 under the
 * server's lock and saves it as a login result. That lets the settings tests reach the
 * third-party-user case without any platform sign-in.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.ui.activity.login.ForgetActivity;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.activity.login.RegisterActivity;
import com.galnebex.ant.ui.activity.login.UserAgreementActivity;
import com.galnebex.ant.ui.activity.person.BindPhoneActivity;
import com.galnebex.ant.ui.activity.person.ModifyPassWordActivity;
import com.galnebex.ant.ui.activity.person.MyPersonInfoActivity;
import com.galnebex.ant.ui.activity.person.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The housing half's login, register, passwords, settings and the person page with the profile. */
public class AccountTest extends AppTest {

    /**
     * Passes once the latest toast equals text within d.waitFor. The failure message includes the
     * toast last seen, so a wrong backend message is shown rather than only a false result.
     */
    private void toast(String text) {
        assertTrue("toast " + text + ", was " + AppDriver.latestToast(), d.waitFor(() -> text.equals(AppDriver.latestToast())));
    }

    private String text(String idName) {
        return ((TextView) d.view(idName)).getText().toString();
    }

    /**
     * Linear scan that compares UserID as a string and returns null when no row matches; callers
     * dereference the result directly.
     */
    private JSONObject user(String id) {
        for (JSONObject u : d.server.table("users")) if (id.equals(u.getString("UserID"))) return u;
        return null;
    }

    /** The last code the backend sent by SMS to the phone. */
    private String smsCode(String phone) {
        // Checks the Phone of the newest smscodes row before returning its Code, so the test fails
        // if the last code went to another number; an empty table throws an index error from get.
        List<JSONObject> codes = d.server.table("smscodes");
        assertEquals(phone, codes.get(codes.size() - 1).getString("Phone"));
        return codes.get(codes.size() - 1).getString("Code");
    }

    /** User 7 made a QQ user without a phone, stored as a QQ sign-in stores it (the sign-in stand-in refuses every platform). */
    private void signedInThroughQQ() {
        // Both edits run inside synchronized(d.server) so they cannot interleave with other code
        // locking that object; an OpenID with an empty Phone is what makes the settings screen
        // offer binding instead of password change.
        JSONObject u = user("7");
        synchronized (d.server) {
            u.put("OpenID", "qq-7");
            u.put("Phone", "");
        }
        // The row is wrapped in a one-element JSON array before saveLoginResult, so user 7 counts
        // as logged in without any login request.
        new UserInfoTools(AppDriver.app()).saveLoginResult(JSON.toJSONString(Collections.singletonList(u)));
    }

    @Test
    public void loginRefusesBadInputBeforeAnyCallAndShowsTheBackendsRefusal() {
        d.launch(LoginActivity.class);
        d.type("login_phone_et", "1380013800");
        d.type("login_pass_et", "123456");
        d.click("login_btn");
        assertEquals("手机号格式不正确", AppDriver.latestToast());
        d.type("login_phone_et", "13800138000");
        d.type("login_pass_et", "");
        d.click("login_btn");
        assertEquals("请输入密码", AppDriver.latestToast());
        // User 1's LastLoginDate still holds its initial value, which shows neither refused
        // attempt above reached the backend.
        assertEquals("2024-05-01 10:07:00", user("1").getString("LastLoginDate"));
        d.type("login_phone_et", "13900139000");
        d.type("login_pass_et", "123456");
        d.click("login_btn");
        toast("该手机号未注册");
        // Only the phone is retyped; the password field still holds 123456 from the
        // unregistered-phone attempt.
        d.type("login_phone_et", "13800138000");
        d.click("login_btn");
        toast("登录成功");
        assertTrue(d.waitFor(() -> d.follow() == null));
        assertFalse("2024-05-01 10:07:00".equals(user("1").getString("LastLoginDate")));
        assertEquals("1", new UserInfoTools(AppDriver.app()).getUserinfoUserid());
    }

    @Test
    public void thirdPartyLoginSaysThePlatformIsUnavailable() {
        // The row count is taken first, so a user row added by any platform attempt would fail the
        // final assertion.
        int users = d.server.table("users").size();
        LoginActivity login = (LoginActivity) d.launch(LoginActivity.class);
        for (String platform : new String[]{"login_qq", "login_weixin", "login_weibo"}) {
            // Clears the previous platform's toast, so toast() cannot pass on the message left by
            // the loop's earlier turn.
            ShadowToast.reset();
            d.click(platform);
            toast("授权失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(d.current() == login && !login.isFinishing());
        assertFalse(new UserInfoTools(AppDriver.app()).isStatus());
        assertEquals(users, d.server.table("users").size());
    }

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() {
        d.launch(LoginActivity.class);
        assertTrue(d.click("Login_register_tv") instanceof RegisterActivity);
        d.type("register_phone_et", "13900139000");
        d.click("register_code_btn");
        toast("验证码获取成功");
        assertFalse(d.view("register_code_btn").isClickable());
        d.type("register_pass_et", "abc123");
        // The x prefix makes the code wrong on purpose, so only the code check can refuse it;
        // smsCode is read again below and must still return the same last row.
        d.type("register_code_et", "x" + smsCode("13900139000"));
        d.click("register_btn");
        assertEquals("验证码输入不正确", AppDriver.latestToast());

        d.type("register_code_et", smsCode("13900139000"));
        d.click("register_btn");
        toast("注册成功");
        assertTrue(d.waitFor(() -> d.follow() instanceof MainActivity));
        // User 8 is the row created by this registration, and its password is stored exactly as
        // typed.
        JSONObject u = user("8");
        assertEquals("13900139000", u.getString("Phone"));
        assertEquals("abc123", u.getString("Password"));
        assertEquals("8", new UserInfoTools(AppDriver.app()).getUserinfoUserid());
        assertTrue(d.waitFor(() -> d.server.online("8")));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        d.launch(LoginActivity.class);
        assertTrue(d.click("Login_change_pass_tv") instanceof ForgetActivity);
        d.type("forget_phone_et", "13800138000");
        d.click("forget_code_btn");
        toast("验证码获取成功");
        d.type("forget_pass_et", "654321");
        d.type("forget_code_et", smsCode("13800138000"));
        d.click("forget_btn");
        toast("重置密码成功");
        assertTrue(d.waitFor(() -> d.follow() instanceof LoginActivity));
        assertEquals("654321", user("1").getString("Password"));
        // Logging in with the new password right after the reset shows the backend accepts the
        // stored change, not just that the row changed.
        d.type("login_phone_et", "13800138000");
        d.type("login_pass_et", "654321");
        d.click("login_btn");
        toast("登录成功");
    }

    @Test
    public void thePasswordIsChangedInTheSettingsExceptForAThirdPartyUser() {
        logIn("13800138000", "123456");
        d.launch(SettingActivity.class);
        assertTrue(d.click("setting_modify_layout") instanceof ModifyPassWordActivity);
        d.type("modify_phone_et", "13800138000");
        d.type("modify_old_pass_et", "123456");
        d.type("modify_new_pass_et", "abc123");
        // The confirmation differs only in its last character, so the mismatch check alone refuses
        // it and no request is made.
        d.type("modify_confirm_pass_et", "abc124");
        d.click("modify_confirm_btn");
        assertEquals("两次输入密码不一致", AppDriver.latestToast());
        d.type("modify_confirm_pass_et", "abc123");
        d.click("modify_confirm_btn");
        toast("修改密码成功");
        assertTrue(d.waitFor(() -> d.follow() instanceof SettingActivity));
        assertEquals("abc123", user("1").getString("Password"));

        // Only the old password is typed; the expected wrong-password toast shows the phone is
        // already filled in on this screen.
        d.launch(LoginActivity.class);
        d.type("login_pass_et", "123456");
        d.click("login_btn");
        toast("密码错误");

        // After switching to the QQ user, the same settings screen must hide password change and
        // show phone binding.
        signedInThroughQQ();
        d.launch(SettingActivity.class);
        assertFalse(d.view("setting_modify_layout").isShown());
        assertTrue(d.view("setting_bind_layout").isShown());
    }

    @Test
    public void aThirdPartyUserBindsAPhoneInTheSettings() {
        signedInThroughQQ();
        d.launch(SettingActivity.class);
        assertEquals("", text("text_phone"));
        assertTrue(d.click("setting_bind_layout") instanceof BindPhoneActivity);
        d.type("bind_phone_et", "13900139007");
        d.click("bind_phone_code_btn");
        toast("验证码获取成功");
        d.type("bind_code_et", smsCode("13900139007"));
        d.click("bind_phone_btn");
        toast("绑定手机号成功");
        assertTrue(d.waitFor(() -> d.follow() instanceof SettingActivity));
        assertEquals("已绑定", text("text_phone"));
        assertEquals("13900139007", user("7").getString("Phone"));

        // Opening bind again once a phone is set shows that phone and hides the bind button.
        d.click("setting_bind_layout");
        assertEquals("13900139007", text("bind_phone_et"));
        assertFalse(d.view("bind_phone_btn").isShown());
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreements() {
        d.launch(SettingActivity.class);
        d.click("setting_about_layout");
        assertEquals("v1.0", text("about_version_tv"));
        assertTrue(d.click("about_one_btn") instanceof UserAgreementActivity);
        assertEquals("隐私申明", text("title_name"));
        assertTrue(text("user_agreement_tv").startsWith("蚂蚁用户协议"));
        d.back();
        d.click("about_two_btn");
        assertEquals("服务条款", text("title_name"));

        // The register screen's agreement link opens the same agreement screen under its own title
        // with the same text.
        d.launch(RegisterActivity.class);
        d.click("register_agreement_tv");
        assertEquals("注册用户协议", text("title_name"));
        assertTrue(text("user_agreement_tv").startsWith("蚂蚁用户协议"));
    }

    @Test
    public void thePersonPageShowsTheUserOrTheLoginLinkAndLogsOut() {
        chooseHalf(true);
        d.launch(MainActivity.class);
        d.click("main_person_layout");
        assertFalse(d.view("person_avatar_iv").isShown());
        assertTrue(d.click("person_unlogin_tv") instanceof LoginActivity);
        d.type("login_phone_et", "13800138000");
        d.type("login_pass_et", "123456");
        d.click("login_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof MainActivity));
        assertEquals("小蚂蚁", text("person_name_tv"));
        assertFalse(d.view("person_unlogin_tv").isShown());

        assertTrue(d.click("person_avatar_iv") instanceof MyPersonInfoActivity);
        assertEquals("小蚂蚁", text("person_info_name_et"));
        assertEquals("男", text("person_info_sex"));
        // The exit button logs out and opens login; going Back to MainActivity must flip the
        // person tab to its logged-out view.
        assertTrue(d.click("activity_person_info_exit") instanceof LoginActivity);
        assertFalse(new UserInfoTools(AppDriver.app()).isStatus());
        assertTrue(d.back() instanceof MainActivity);
        assertTrue(d.view("person_unlogin_tv").isShown());
        assertFalse(d.view("person_avatar_iv").isShown());
    }

    /** Answers the screen's latest activity-for-result (gallery, camera or crop) and returns what it asked. */
    private Intent answer(Activity screen, Intent result) {
        // Takes the next activity the screen started for result, delivers RESULT_OK with result to
        // it, then calls d.follow(). Calls must come in the order the screen starts those
        // activities.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, result);
        d.follow();
        return asked;
    }

    private static Bitmap picture(int colour) {
        // A 100 by 100 bitmap filled with one colour, so the gallery file, the crop result and the
        // camera photo can be told apart.
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /** Whether the profile's avatar shows the picture at that server path, decoded. */
    private boolean avatarShows(String path) throws Exception {
        return d.showsPicture((ImageView) d.view("person_info_avatar_iv"), path);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarIsChangedFromTheGalleryAndFromTheCamera() throws Exception {
        logIn("13800138000", "123456");
        Activity info = d.launch(MyPersonInfoActivity.class);

        d.click("person_info_avatar_layout");
        d.click("imagechoose_picture");
        File chosen = new File(AppDriver.app().getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(chosen)) {
            picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery is opened through a chooser. Answering it with the saved file's URI makes
        // the screen start a crop of that same file, which is answered with a blue bitmap in the
        // data extra.
        assertEquals(Intent.ACTION_CHOOSER, answer(info, new Intent().setData(Uri.fromFile(chosen))).getAction());
        Intent crop = answer(info, new Intent().putExtra("data", picture(Color.BLUE)));
        assertEquals(Uri.fromFile(chosen), crop.getData());
        toast("修改成功");
        // The first uploads row's Path must reach the user row, the device copy and the decoded
        // avatar.
        String path = d.server.table("uploads").get(0).getString("Path");
        assertEquals(path, user("1").getString("HeadUrl"));
        assertEquals(path, new UserInfoTools(AppDriver.app()).getUserinfoHeadurl());
        assertTrue(avatarShows(path));

        d.click("person_info_avatar_layout");
        d.click("imagechoose_album");
        // peek, not get, leaves this camera request queued, so answer() can still take it after
        // the photo is written at its EXTRA_OUTPUT path.
        Intent camera = shadowOf(info).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the camera with no intent, then the request that follows with the photo's URI.
        answer(info, null);
        answer(info, new Intent().setData(Uri.fromFile(photo)));
        // The second upload and stored path are polled rather than asserted at once, because they
        // only appear after the save completes.
        assertTrue(d.waitFor(() -> d.server.table("uploads").size() == 2));
        String second = d.server.table("uploads").get(1).getString("Path");
        assertTrue(d.waitFor(() -> second.equals(new UserInfoTools(AppDriver.app()).getUserinfoHeadurl())));
        assertEquals(second, user("1").getString("HeadUrl"));
        assertTrue(avatarShows(second));
    }

    @Test
    public void theNicknameAndSexAreEditedAndSaved() {
        logIn("13800138000", "123456");
        d.launch(MyPersonInfoActivity.class);
        // An empty nickname is refused before any save.
        d.type("person_info_name_et", "");
        d.click("title_right_tv");
        assertEquals("请输入用户昵称", AppDriver.latestToast());
        d.type("person_info_name_et", "大蚂蚁");
        d.click("person_info_sex_layout");
        // The sex picker reuses the image chooser's first button, labelled with the sex user 1
        // does not have.
        assertEquals("女", text("imagechoose_picture"));
        d.click("imagechoose_picture");
        assertEquals("女", text("person_info_sex"));
        d.click("title_right_tv");
        toast("保存成功");
        assertEquals("大蚂蚁", user("1").getString("NickName"));
        assertEquals("女", user("1").getString("Sex"));
        assertEquals("大蚂蚁", new UserInfoTools(AppDriver.app()).getUserinfoNickname());
    }
}
