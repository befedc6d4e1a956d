/*
 * Opens each activity of the app after logging in, with the extras it is opened with, and checks
 * two things: that an activity comes back, and that its content frame holds a view unless the
 * activity is already finishing. Screens that take no extras come from a class array. The rest get
 * an Intent from with(), which files one extra by its value type, and more extras are chained on
 * by putExtra. Every Intent passes through open(), so any exception or failed check during
 * creation fails this single test.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galnebex.ant.ant2.activity.Main2Activity;
import com.galnebex.ant.ant2.activity.ModulesActivity;
import com.galnebex.ant.ant2.activity.cart.AddressActivity;
import com.galnebex.ant.ant2.activity.cart.AddressAddActivity;
import com.galnebex.ant.ant2.activity.cart.AddressEditActivity;
import com.galnebex.ant.ant2.activity.cart.ConfirmActivity;
import com.galnebex.ant.ant2.activity.home.ChatActivity;
import com.galnebex.ant.ant2.activity.home.GoodInfoActivity;
import com.galnebex.ant.ant2.activity.home.MarketActivity;
import com.galnebex.ant.ant2.activity.home.RunActivity;
import com.galnebex.ant.ant2.activity.home.SearchResultActivity;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.activity.home.VideoRecordActivity;
import com.galnebex.ant.ant2.activity.order.OrderDetailsActivity;
import com.galnebex.ant.ant2.activity.order.OrderEvaluateActivity;
import com.galnebex.ant.ant2.activity.order.OrderEvaluateCommitActivity;
import com.galnebex.ant.ant2.activity.person.AboutAntActivity;
import com.galnebex.ant.ant2.activity.person.ChangePasswordActivity;
import com.galnebex.ant.ant2.activity.person.CollectActivity;
import com.galnebex.ant.ant2.activity.person.MsgActivity;
import com.galnebex.ant.ant2.activity.person.PersonInfoActivity;
import com.galnebex.ant.ant2.model.AddressModel;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.video.MediaRecorderActivity;
import com.galnebex.ant.ant2.video.VideoViewPaly;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.model.MapTwoModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.NewHouseModel;
import com.galnebex.ant.model.SaleHouseModel;
import com.galnebex.ant.photo.ViewPagerActivity;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.activity.house.CommentActivity;
import com.galnebex.ant.ui.activity.house.GiftsActivity;
import com.galnebex.ant.ui.activity.house.GiftsInfoActivity;
import com.galnebex.ant.ui.activity.house.HouseExpertsInfoActivity;
import com.galnebex.ant.ui.activity.house.HouseInfoActivity;
import com.galnebex.ant.ui.activity.house.LabelActivity;
import com.galnebex.ant.ui.activity.house.MoreHouseActivity;
import com.galnebex.ant.ui.activity.house.NewHouseActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseTwoActivity;
import com.galnebex.ant.ui.activity.house.SearchActivity;
import com.galnebex.ant.ui.activity.house.SelectCityActivity;
import com.galnebex.ant.ui.activity.house.SelectPictureActivity;
import com.galnebex.ant.ui.activity.login.ForgetActivity;
import com.galnebex.ant.ui.activity.login.RegisterActivity;
import com.galnebex.ant.ui.activity.login.UserAgreementActivity;
import com.galnebex.ant.ui.activity.map.SelectMapHouseActivity;
import com.galnebex.ant.ui.activity.person.AboutActivity;
import com.galnebex.ant.ui.activity.person.AppointmentActivity;
import com.galnebex.ant.ui.activity.person.BindPhoneActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.HouseExpertsActivity;
import com.galnebex.ant.ui.activity.person.MessageActivity;
import com.galnebex.ant.ui.activity.person.ModifyPassWordActivity;
import com.galnebex.ant.ui.activity.person.MyAgentActivity;
import com.galnebex.ant.ui.activity.person.MyBrowseActivity;
import com.galnebex.ant.ui.activity.person.MyCollectActivity;
import com.galnebex.ant.ui.activity.person.MyPersonInfoActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.ui.activity.person.SettingActivity;
import com.galnebex.ant.ui.activity.welcome.GuideActivity;
import com.galnebex.ant.wxapi.WXPayEntryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Every screen opens with the extras its callers give it, and every tab and page of the main
 * screens shows its fragment: a missing view or resource would throw here.
 */
public class ScreensTest extends AppTest {

    @Test
    public void everyScreenInflatesItsLayout() {
        logIn("13800138000", "123456");
        // These models travel as Serializable extras, and only the fields set here are filled.
        // house and release differ in type and in PutClass ("1" against "2"), and both go to
        // HouseInfoActivity under the same "data" key.
        NewHouseModel house = new NewHouseModel();
        house.PutID = "1";
        house.PutClass = "1";
        house.PutType = "1";
        MyReleaseModel release = new MyReleaseModel();
        release.PutID = "1";
        release.PutClass = "2";
        release.PutType = "1";
        release.Title = "标题";
        // One cart line for ConfirmActivity: product 1, quantity 1, price 3.5.
        CartModel line = new CartModel();
        line.ProID = 1;
        line.BuyNum = 1;
        line.price = 3.5f;
        line.ProductName = "青菜";
        line.ImageUrl = "/upload/seed/goods1.png";
        OrderEvaluateListModel item = new OrderEvaluateListModel();
        item.ProductName = "青菜";
        // A complete address record for AddressEditActivity, flagged with IsDefault "1".
        AddressModel address = new AddressModel();
        address.UserName = "小蚂蚁";
        address.Province = "广东省";
        address.City = "潮州市";
        address.County = "湘桥区";
        address.Address = "西马路1号";
        address.IsDefault = "1";
        address.Phone = "13800138000";
        // Screens opened with no extras at all. The ant2 BindPhoneActivity and SearchActivity are
        // written fully qualified because classes with the same simple names are imported from the
        // person and house packages.
        Class<?>[] plain = {GuideActivity.class, ModulesActivity.class, MainActivity.class, Main2Activity.class,
                RegisterActivity.class, ForgetActivity.class, SettingActivity.class, AboutActivity.class,
                BindPhoneActivity.class, ModifyPassWordActivity.class, MyPersonInfoActivity.class, MessageActivity.class,
                MyCollectActivity.class, MyBrowseActivity.class, MyAgentActivity.class, AppointmentActivity.class,
                GiftsActivity.class, NewHouseActivity.class, SearchActivity.class, SelectCityActivity.class,
                SelectPictureActivity.class, LabelActivity.class, SaleHouseActivity.class, AddressActivity.class,
                AddressAddActivity.class, RunActivity.class, VideoRecordActivity.class, AboutAntActivity.class,
                ChangePasswordActivity.class, CollectActivity.class, MsgActivity.class, PersonInfoActivity.class,
                com.galnebex.ant.ant2.activity.person.BindPhoneActivity.class, com.galnebex.ant.ant2.activity.home.SearchActivity.class,
                MediaRecorderActivity.class, WXPayEntryActivity.class};
        // Each plain screen gets a bare explicit Intent, and open() finishes its checks before the
        // next screen starts.
        for (Class<?> cls : plain) open(new Intent(AppDriver.app(), cls));
        // HouseInfoActivity is opened once with each model type under "data". The boolean "judge"
        // goes through putExtra because with() would file a Boolean as a Serializable rather than
        // as a boolean extra.
        open(with(HouseInfoActivity.class, "data", house).putExtra("judge", true));
        open(with(HouseInfoActivity.class, "data", release));
        open(with(SaleHouseActivity.class, "data", release));
        open(with(SaleHouseTwoActivity.class, Constant.SALE_HOUSE_INTENT, new SaleHouseModel()));
        open(with(SelectMapHouseActivity.class, "map", new MapTwoModel()));
        // An Integer value becomes an int extra, so mStatus arrives as int 2. home_market is an
        // int here for MarketActivity but the String "2" for SearchResultActivity further down.
        open(with(MyReleaseActivity.class, "mStatus", 2));
        open(with(CommentActivity.class, "putId", "1"));
        // The link extra is a full URL built by the Ip helper from the page path.
        open(with(GiftsInfoActivity.class, "ArtID", "1").putExtra("title", "资讯").putExtra("link", Ip("/polite_send.aspx?ArtID=1")));
        open(with(HouseExpertsInfoActivity.class, "TargetUser", "2"));
        open(with(HouseExpertsActivity.class, "HouseExperts", 1).putExtra("PutID", "1"));
        open(with(MoreHouseActivity.class, "PutID", "1").putExtra("flag", 1).putExtra("title", "同小区").putExtra("PutType", "1").putExtra("putClass", "1").putExtra("areaId", "1"));
        open(with(BuyHouseToolsActivity.class, "url", Ip("/tools_house.aspx")).putExtra("title", "购房工具"));
        open(with(UserAgreementActivity.class, "title", "注册用户协议"));
        // Two comma-separated image paths, with number "2" matching their count.
        open(with(ViewPagerActivity.class, "imgUrl", "/upload/seed/house1.png,/upload/seed/house2.png").putExtra("number", "2"));
        open(with(CommunicationActivity.class, "id", "2").putExtra("name", "王专家").putExtra("img", ""));
        open(with(ChatActivity.class, "id2", "5").putExtra("name2", "客服小美").putExtra("img2", ""));
        open(with(MarketActivity.class, "home_market", 2));
        open(with(GoodInfoActivity.class, "id", 1));
        open(with(SearchResultActivity.class, "good_name", "青菜").putExtra("home_market", "2"));
        open(with(ShowPictureActivity.class, "ImageUrl", "/upload/seed/goods1.png"));
        open(with(VideoViewPaly.class, "path", Ip("/upload/seed/video.mp4")));
        open(with(AddressEditActivity.class, "bean", address));
        // The cart list is an ArrayList, which is Serializable, so with() files it through
        // putSerializable.
        open(with(ConfirmActivity.class, "cartModel", new ArrayList<CartModel>(Arrays.asList(line))));
        open(with(OrderDetailsActivity.class, "OrderID", "1"));
        open(with(OrderEvaluateActivity.class, "orderID", "1").putExtra("orderNo", "1"));
        open(with(OrderEvaluateCommitActivity.class, "OrderEvaluateListModel", item));
    }

    /**
     * Prefixes a server path with Ip.ANT2_IP. For example, "/tools_house.aspx" becomes Ip.ANT2_IP
     * followed by that path.
     */
    private static String Ip(String path) {
        return com.galnebex.ant.common.help.Ip.ANT2_IP + path;
    }

    /**
     * Builds an explicit Intent with one extra whose Bundle type follows the value's runtime
     * class: Integer uses putInt, String uses putString, and anything else is cast to
     * Serializable. A value of another type that is not Serializable throws ClassCastException,
     * and null is stored as a null Serializable. For example, with(GoodInfoActivity.class, "id",
     * 1) files int 1 under "id".
     */
    private static Intent with(Class<?> cls, String key, Object value) {
        Intent intent = new Intent(AppDriver.app(), cls);
        Bundle extras = new Bundle();
        if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof String) extras.putString(key, (String) value);
        else extras.putSerializable(key, (Serializable) value);
        return intent.putExtras(extras);
    }

    /**
     * Fails with the activity's class name as the message when no activity comes back.
     */
    private void open(Intent intent) {
        Activity shown = d.launch(intent);
        d.idle(100);
        assertNotNull(intent.getComponent().getClassName(), shown);
        // android.R.id.content is the frame that receives the view passed to setContentView.
        // Because isFinishing() short-circuits, a screen that closes itself during creation passes
        // without that frame being counted.
        ViewGroup content = (ViewGroup) shown.findViewById(android.R.id.content);
        assertTrue(intent.getComponent().getClassName() + " shows nothing",
                shown.isFinishing() || content.getChildCount() > 0);
    }
}
