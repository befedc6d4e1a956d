/*
 * Drives the app's first screens through the shared driver d and checks where each start leads.
 * The first test pages through the guide to the module chooser. The second checks that the half
 * picked in the chooser opens on its home tab and that the splash opens it again at the next
 * launch. The third logs in, then checks the stored phone number and a refused second login.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.ant2.fragment.HomeFragment;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.activity.welcome.GuideActivity;
import com.galnebex.ant.ui.activity.welcome.SplashActivity;
import com.galnebex.ant.ui.fragment.house.HouseFragment;

import org.junit.Test;

/** The start: guide, module chooser, the half chosen last, logging in. */
public class StartTest extends AppTest {

    @Test
    public void firstStartLeadsThroughTheGuideToTheModuleChooser() {
        assertTrue(d.launch(SplashActivity.class) instanceof GuideActivity);
        // On page 2 the dark drawable moves to the third of the four dots, and the first dot goes
        // back to the plain one.
        d.page("gudie_page", 2);
        ViewGroup dots = (ViewGroup) d.view("gudie_viewgroup");
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.page_normal_dark, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        d.page("gudie_page", 3);
        // Turning on past page 3 to page 4 leaves the guide for the module chooser.
        assertTrue(d.page("gudie_page", 4) instanceof ModulesActivity);
    }

    @Test
    public void theHalfChosenOpensOnItsHomeTabAndAgainAtTheNextStart() {
        d.launch(ModulesActivity.class);
        MainActivity housing = (MainActivity) d.click("modules_zhiye_iv");
        assertTrue(housing.getSupportFragmentManager().findFragmentById(R.id.main_context) instanceof HouseFragment);
        // The splash now skips the chooser and opens the half chosen last.
        assertTrue(d.launch(SplashActivity.class) instanceof MainActivity);

        d.launch(ModulesActivity.class);
        Main2Activity shop = (Main2Activity) d.click("modules_peisong_iv");
        assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.main_context) instanceof HomeFragment);
        assertTrue(d.launch(SplashActivity.class) instanceof Main2Activity);
    }

    @Test
    public void loggingInStoresTheUserAndBindsTheChatConnection() {
        logIn("13800138000", "123456");
        assertEquals("登录成功", AppDriver.latestToast());
        // The bound chat connection shows as user "1" being online on the server.
        assertTrue(d.waitFor(() -> d.server.online("1")));

        d.launch(LoginActivity.class);
        // The login screen fills in the phone number stored by the earlier login, as the second
        // text on screen.
        assertEquals("13800138000", d.texts().get(1));
        d.type("login_pass_et", "654321");
        d.click("login_btn");
        // A wrong password gives the 密码错误 toast and leaves the user on the login screen.
        assertTrue(d.waitFor(() -> "密码错误".equals(AppDriver.latestToast())));
        assertTrue(d.current() instanceof LoginActivity);
    }
}
