/*
 * Checks how the two halves' main screens switch tabs: MainActivity for housing and Main2Activity
 * for the shop. It does this by comparing the classes of the fragments visible in the
 * R.id.main_context container with one expected class. Each test starts logged out unless it calls
 * logIn. Further tests cover intents whose extras pick the shop's opening tab, the back-to-leave
 * rule, a cancelled payment and the chat connection as the backend reports it.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.ant2.fragment.CartFragment;
import com.galnebex.ant.ant2.fragment.HomeFragment;
import com.galnebex.ant.ant2.fragment.OrderFragment;
import com.galnebex.ant.ant2.fragment.Person2Fragment;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.activity.login.LoginActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.activity.welcome.SplashActivity;
import com.galnebex.ant.ui.fragment.house.HouseFragment;
import com.galnebex.ant.ui.fragment.map.MapFragment;
import com.galnebex.ant.ui.fragment.person.OrdinaryPersonFragment;
import com.galnebex.ant.ui.fragment.person.PersonFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The frame: the tabs of both halves, the module chooser, leaving, the pay result, the chat connection. */
public class FrameTest extends AppTest {

    /** The classes of the fragments shown in the tab container, in the order added. */
    private static List<Class<?>> shown(Activity a) {
        // Hidden fragments stay in the manager after a tab switch, so only added, unhidden ones in
        // the tab container count; fragments in other containers are ignored too.
        List<Class<?>> out = new ArrayList<Class<?>>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_context) out.add(f.getClass());
        }
        return out;
    }

    /** Clicks a housing tab; xUtils drops a click that comes within 300 ms of the one before. */
    private Activity tab(String id) {
        d.idle(300);
        return d.click(id);
    }

    /**
     * A one-element list, so assertEquals against shown passes only when exactly that fragment is
     * visible.
     */
    private static List<Class<?>> only(Class<?> c) {
        return Arrays.<Class<?>>asList(c);
    }

    @Test
    public void housingTabsShowHouseMapAndTheGuestPersonPage() {
        // The housing half opens on its house tab. A guest on the person tab gets PersonFragment
        // with the login-or-register text, and the first tab brings HouseFragment back.
        Activity main = d.launch(MainActivity.class);
        assertEquals(only(HouseFragment.class), shown(main));
        tab("main_map_layout");
        assertEquals(only(MapFragment.class), shown(main));
        tab("main_person_layout");
        assertEquals(only(PersonFragment.class), shown(main));
        assertTrue(d.texts().contains("登录/注册"));
        tab("main_new_layout");
        assertEquals(only(HouseFragment.class), shown(main));
    }

    @Test
    public void communicationTabAsksALoggedOutUserToLogInAndKeepsTheShownTab() {
        Activity main = d.launch(MainActivity.class);
        tab("main_map_layout");
        // Logged out, the communication tab only raises the login prompt: the map tab stays the
        // one shown, and the prompt's login button leads to LoginActivity.
        tab("main_communication_layout");
        assertTrue(d.texts().contains("您还没有登录"));
        assertEquals(only(MapFragment.class), shown(main));
        assertTrue(d.clickText("去登录") instanceof LoginActivity);
    }

    @Test
    public void aRefusedCommunicationTabStaysHiddenAfterARecreate() {
        d.launch(MainActivity.class);
        tab("main_map_layout");
        tab("main_communication_layout");
        // Rotating recreates the activity, so the check reads the new instance; the restored
        // fragments must still show the map tab alone, not the refused communication tab.
        Activity again = d.rotate();
        d.idle(1000);
        assertEquals(only(MapFragment.class), shown(again));
    }

    @Test
    public void personTabShowsTheExpertPageToAnExpert() {
        // With this account the person tab shows OrdinaryPersonFragment instead of the
        // PersonFragment a guest gets.
        logIn("13800138001", "123456");
        Activity main = d.launch(MainActivity.class);
        tab("main_person_layout");
        assertEquals(only(OrdinaryPersonFragment.class), shown(main));
    }

    @Test
    public void afterPublishingTheHousingHalfComesBackOnItsHouseTab() {
        logIn("13800138000", "123456");
        d.launch(MainActivity.class);
        tab("main_map_layout");
        // as SaleHousePresenterImpl does when the house is published
        PreferencesUtils.putBoolean(AppDriver.app(), "fangpang", true);
        // Returning from MyReleaseActivity switches the housing half from the map tab back to
        // HouseFragment. The flag is read with a default of true, so the last check passes only
        // when the flag is stored as false, not when it is removed.
        d.launch(new Intent(AppDriver.app(), MyReleaseActivity.class).putExtra("mStatus", 0));
        Activity main = d.back();
        assertTrue(main instanceof MainActivity);
        assertEquals(only(HouseFragment.class), shown(main));
        assertFalse(PreferencesUtils.getBoolean(AppDriver.app(), "fangpang", true));
    }

    @Test
    public void shopTabsAskALoggedOutUserToLogInForOrdersAndCart() {
        Activity shop = d.launch(Main2Activity.class);
        // Shop tabs are clicked without the pause tab() adds. Logged out, the order and cart tabs
        // each raise the login prompt, and cancelling leaves HomeFragment shown; the person tab
        // opens without logging in.
        d.click("main_order_layout");
        assertTrue(d.texts().contains("您还没有登录"));
        d.clickText("取消");
        d.click("main_shoppingcart_layout");
        assertTrue(d.texts().contains("您还没有登录"));
        d.clickText("取消");
        assertEquals(only(HomeFragment.class), shown(shop));
        d.click("main_person_layout");
        assertEquals(only(Person2Fragment.class), shown(shop));
    }

    @Test
    public void shopTabsShowOrdersAndCartToALoggedInUser() {
        logIn("13800138000", "123456");
        Activity shop = d.launch(Main2Activity.class);
        d.click("main_order_layout");
        assertEquals(only(OrderFragment.class), shown(shop));
        // The order number and the cart's goods arrive after their fragment is shown, hence the
        // waits.
        assertTrue(d.waitFor(() -> d.texts().contains("202405270001")));
        d.click("main_shoppingcart_layout");
        assertEquals(only(CartFragment.class), shown(shop));
        assertTrue(d.waitFor(() -> d.texts().contains("水果糖")));
    }

    @Test
    public void eachHalfsHomeBackIconOpensTheModuleChooser() {
        d.launch(MainActivity.class);
        // Both halves lead from their home back icon to the same module chooser.
        assertTrue(d.click("home_back_iv") instanceof ModulesActivity);
        d.launch(Main2Activity.class);
        assertTrue(d.click("home_back_iv") instanceof ModulesActivity);
    }

    @Test
    public void reopeningTheShopOnItsCartOrOrdersShowsThatTabAlone() {
        logIn("13800138000", "123456");
        // as GoodInfoActivity and MarketActivity open the cart
        Activity cart = d.launch(new Intent(AppDriver.app(), Main2Activity.class).putExtra("cart", -1));
        assertEquals(only(CartFragment.class), shown(cart));
        assertTrue(d.view("main_shoppingcart_layout").isSelected());
        // as a paid order comes back
        Activity orders = d.launch(new Intent(AppDriver.app(), Main2Activity.class).putExtra("weixinpay", 0));
        assertEquals(only(OrderFragment.class), shown(orders));
        assertTrue(d.view("main_order_layout").isSelected());
        // "pay" 1: the order tab opens on its second page, the paid orders waiting to be sent
        assertEquals(1, ((ViewPager) d.view("order_viewpager")).getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        d.launch(MainActivity.class);
        d.launch(Main2Activity.class);
        // Both halves are open, yet the last back returns null. The first back only shows the
        // hint. The second comes after 2100 ms, outside the two-second window, so it shows the
        // hint again. The third, straight after, leaves the whole app rather than just
        // Main2Activity.
        d.back();
        assertTrue(d.texts().contains("再按一次退出"));
        d.idle(2100);
        assertTrue(d.back() instanceof Main2Activity);
        assertNull(d.back());
    }

    @Test
    public void aCancelledWeChatPaymentReopensTheShopOnItsOrders() {
        logIn("13800138000", "123456");
        Activity shop = d.launch(Main2Activity.class);
        d.click("main_order_layout");
        assertTrue(d.waitFor(() -> d.texts().contains("去支付")));
        d.clickText("去支付");
        // Paying takes the app away from this screen. The wait ends once a different activity is
        // on top, which must be a Main2Activity on the orders tab, with the stored orderID emptied
        // and no payment recorded.
        assertTrue(d.waitFor(() -> d.follow() != shop));
        Activity back = d.current();
        assertTrue(back instanceof Main2Activity);
        assertEquals(only(OrderFragment.class), shown(back));
        assertEquals("", PreferencesUtils.getString(AppDriver.app(), "orderID"));
        assertTrue(d.server.table("payments").isEmpty());
    }

    @Test
    public void chatConnectsAgainAtTheNextStartForTheStoredUser() {
        logIn("13800138000", "123456");
        d.launch(MainActivity.class);
        // The backend counts user 1 online once MainActivity starts. Leaving with two backs drops
        // the connection, and a fresh SplashActivity start reconnects from the stored login alone,
        // without logIn again.
        assertTrue(d.waitFor(() -> d.server.online("1")));
        d.back();
        assertNull(d.back());
        assertTrue(d.waitFor(() -> !d.server.online("1")));
        d.launch(SplashActivity.class);
        assertTrue(d.waitFor(() -> d.server.online("1")));
    }
}
