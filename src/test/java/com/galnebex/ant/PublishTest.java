/*
 * Walks the house-publishing flow end to end: step one's fields and wheel dialogs, step two's
 * text, dates, tags, pictures and voice note, then publish or save. It checks the resulting rows
 * in the backend's houses and uploads tables. Pictures come from files written to a
 * TemporaryFolder and handed back to the image picker as its result. The voice note comes from
 * setting SaleHouseTwoActivity's private record path and calling its upload method through
 * reflection. Bimp and BimpTwo keep picked and uploaded pictures in static lists, which
 * pictureScreen clears before the tests that read them.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.common.help.Bimp;
import com.galnebex.ant.common.help.BimpTwo;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.ui.activity.house.LabelActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseActivity;
import com.galnebex.ant.ui.activity.house.SaleHouseTwoActivity;
import com.galnebex.ant.ui.activity.house.SelectPictureActivity;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.jp.wheelview.WheelView;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;

/** Publishing a listing: step one, pictures, floor plans, tags, dates, a voice note; publish or save; editing a draft. */
public class PublishTest extends HouseSteps {

    /**
     * Each test gets a fresh folder for its pictures and voice note, and JUnit deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aListingFilledInWithPicturesTagsDatesAndAVoiceNoteIsPublishedAndShowsInMyReleases() throws Exception {
        logIn("13800138000", "123456");
        home("汕头市");
        assertTrue(d.click("house_sale") instanceof SaleHouseActivity);
        pick("sale_house_type", "二手房");
        d.type("sale_house_title_et", "凤凰城南北通透三房");
        d.type("sale_house_community_et", "凤凰城");
        pick("sale_house_area", "凤翔街道");
        d.type("sale_house_address_et", "滨江路8号");
        d.type("sale_house_price_et", "88");
        d.type("sale_house_acreage_et", "89");
        d.click("sale_house_house_type");
        // The three wheels set rooms, halls and baths; the label reads "3房2厅1卫" and the stored
        // Apartment value is "3,2,1".
        spin((WheelView) d.view("dialog_select_wheel"), "3房");
        spin((WheelView) d.view("dialog_select_wheel1"), "2厅");
        spin((WheelView) d.view("dialog_select_wheel2"), "1卫");
        d.click("dialog_select_complete");
        assertEquals("3房2厅1卫", text("sale_house_house_type_tv3"));
        d.type("sale_house_floor_et", "8/18");
        pick("sale_house_decorate", "精装");
        pick("sale_house_toward", "南");
        d.type("sale_house_name_et", "小蚂蚁");
        d.click("sale_house_sex_woman_layout");
        // A 10-digit phone is refused, and the toast is read at once, before the number is
        // corrected.
        d.type("sale_house_phone_et", "1380013800");
        d.click("title_right_tv");
        assertEquals("手机号格式不正确", AppDriver.latestToast());
        d.type("sale_house_phone_et", "13800138000");
        assertTrue(d.click("title_right_tv") instanceof SaleHouseTwoActivity);

        d.type("sale_house_describe_et", "南北通透，拎包入住");
        d.type("sale_house_intro_et", "凤凰城，临江而居");
        // The toggle is expected to end up as Islift "1" in the stored listing.
        d.click("mTogBtn");
        d.click("sale_house_activate_lain");
        // Only the year wheel of the date picker is turned. Month and day keep their defaults, so
        // the label is matched by pattern.
        spin((WheelView) ((ViewGroup) d.view("date")).getChildAt(0), "2018年");
        d.click("dialog_select_complete");
        assertTrue(text("sale_house_activate_et").matches("2018年\\d+月\\d+日"));
        d.click("sale_house_sell_time_lain");
        // Confirming with every default still gives a full date.
        d.click("dialog_select_complete");
        assertTrue(text("sale_house_sell_time_et").matches("\\d{4}年\\d+月\\d+日"));

        assertTrue(d.click("sale_house_label_lain") instanceof LabelActivity);
        d.type("label_tv", "学区房");
        d.click("label_save");
        d.click(tag("学区房"));
        d.click(tag("板楼"));
        assertTrue(d.click("btn_left") instanceof SaleHouseTwoActivity);
        // The label shows the tags tab-separated with a trailing tab, in the order 板楼 then 学区房,
        // while the stored Tags value joins them with a comma.
        assertEquals("板楼\t学区房\t", text("sale_house_label_context"));

        // The storage permissions are granted on the application shadow before the picture screen
        // opens.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(d.click("sale_house_picture_lain") instanceof SelectPictureActivity);
        assertEquals("图片", text("title_name"));
        pictures("keting.png", "woshi.jpg");
        assertTrue(d.waitFor(() -> "成功上传2张".equals(AppDriver.latestToast())));
        d.click("title_iv_left");
        assertEquals("已选2张图片", text("sale_house_picture_number"));
        d.click("sale_house_developers_lain");
        assertEquals("户型图", text("title_name"));
        pictures("huxing.png");
        assertTrue(d.waitFor(() -> "成功上传1张".equals(AppDriver.latestToast())));
        d.click("title_iv_left");
        assertEquals("已选1张图片", text("sale_house_developers_number"));
        // The two pictures may upload in either order, hence the set comparison. woshi.jpg is
        // picked, yet the upload is recorded as woshi.png.
        assertEquals(new HashSet<>(Arrays.asList("keting.png", "woshi.png")), new HashSet<>(uploaded("FileName").subList(0, 2)));
        assertEquals("huxing.png", uploaded("FileName").get(2));

        recordVoiceNote();
        assertTrue(d.waitFor(() -> "上传成功".equals(AppDriver.latestToast())));
        // The voice note is the fourth upload and is recorded as ant.mp3.
        assertEquals("ant.mp3", uploaded("FileName").get(3));

        // The publish click may land on MyReleaseActivity at once or only later, and both are
        // accepted.
        assertTrue(d.click("sale_house_release_btn") instanceof MyReleaseActivity || d.waitFor(() -> d.follow() instanceof MyReleaseActivity));
        assertEquals("放盘成功", AppDriver.latestToast());
        assertTrue(d.waitFor(() -> shown(R.id.my_release_list, R.id.my_release_item_title).contains("凤凰城南北通透三房")));

        // The new listing is expected at index 35 of houses.
        JSONObject h = d.server.table("houses").get(35);
        List<String> paths = uploaded("Path");
        // Address joins the city, the area and the street typed, giving "汕头市凤翔街道滨江路8号". ImgUrl may
        // join the two picture paths in either order; if it matches neither, "?" is used so the
        // comparison fails and shows the actual values.
        assertEquals(Arrays.asList("凤凰城南北通透三房", "1", "2", "凤凰城", "3", "汕头市凤翔街道滨江路8号", "88", "89", "3,2,1", "8/18", "精装", "南", "女", "小蚂蚁",
                        "13800138000", "南北通透，拎包入住", "凤凰城，临江而居", "1", "板楼,学区房", h.getString("ImgUrl").matches(paths.get(0) + "," + paths.get(1) + "|" + paths.get(1) + "," + paths.get(0)) ? h.getString("ImgUrl") : "?", paths.get(2), paths.get(3), "0", "1"),
                Arrays.asList("Title", "PutType", "PutClass", "CommunityName", "AreaID", "Address", "Price", "AreaOf", "Apartment", "Floor", "Decoration", "Face", "Sex",
                        "ContactsName", "Phone", "PutInfo", "CommunityIntro", "Islift", "Tags", "ImgUrl", "ApartmentImgUrl", "Voice", "IsStatus", "UserID")
                        .stream().map(h::getString).collect(Collectors.toList()));
        // BuildDate comes from the activate date, whose year was set to 2018.
        assertTrue(h.getString("BuildDate").startsWith("2018年"));
    }

    @Test
    public void stepOneStopsWhenTheAreaIsNotALoadedArea() {
        synchronized (d.server) {
            d.server.table("areas").get(3).put("AreaName", "澄海街道");   // the backend's areas lack the dialog's default, 澄海区
        }
        logIn("13800138000", "123456");
        home("汕头市");
        assertTrue(d.click("house_sale") instanceof SaleHouseActivity);
        pick("sale_house_type", "二手房");
        d.type("sale_house_title_et", "凤凰城三房");
        d.type("sale_house_community_et", "凤凰城");
        d.click("sale_house_area");
        assertEquals("the wheel offers the loaded areas", "广益街道", ((WheelView) d.view("dialog_select_wheel")).getSelectedText());
        d.click("dialog_select_complete");
        assertEquals("the dialog's own default", "澄海区", text("sale_house_area_data"));
        d.type("sale_house_price_et", "88");
        d.type("sale_house_acreage_et", "89");
        d.type("sale_house_floor_et", "8/18");
        pick("sale_house_decorate", "精装");
        d.type("sale_house_name_et", "小蚂蚁");
        d.type("sale_house_phone_et", "13800138000");
        // Step one refuses to advance: SaleHouseActivity stays current and the area error toast
        // shows.
        assertTrue(d.click("title_right_tv") instanceof SaleHouseActivity);
        assertEquals("区域设置失败", AppDriver.latestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSecondPickUploadsAndReportsOnlyTheNewPicture() throws Exception {
        pictureScreen();
        pictures("keting.png", "woshi.jpg");
        assertTrue(d.waitFor(() -> "成功上传2张".equals(AppDriver.latestToast())));
        // The second pick repeats the first two files and adds chufang.png, so one upload is
        // reported and the table holds 3 rows in all.
        pictures("keting.png", "woshi.jpg", "chufang.png");
        assertTrue(d.waitFor(() -> "成功上传1张".equals(AppDriver.latestToast())));
        assertEquals(3, d.server.table("uploads").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedPicturesTakeTheirOwnUploadsAndAPictureDeletedAndPickedAgainIsUploadedAgain() throws Exception {
        pictureScreen();
        // broken.png holds three bytes and is no image, so only keting.png counts as uploaded.
        pictures("broken.png", "keting.png");
        assertTrue(d.waitFor(() -> "成功上传1张".equals(AppDriver.latestToast())));
        d.click("title_right_tv");
        d.click("item_grida_delete");
        // After one deletion, drr holds only keting.png's path and url still holds the single
        // upload's path, so deleting the broken picture took no upload with it.
        assertEquals(Arrays.asList(new File(folder.getRoot(), "keting.png").getPath()), Bimp.drr);
        assertEquals(uploaded("Path"), Bimp.url);
        d.click("item_grida_delete");
        // Deleting keting.png also empties url.
        assertEquals(Arrays.asList(), Bimp.url);
        pictures("keting.png");
        assertTrue(d.waitFor(() -> Bimp.url.size() == 1));
        // Picking keting.png again uploads it a second time; url then holds that second upload's
        // path, row 1 of uploads.
        assertEquals(uploaded("Path").subList(1, 2), Bimp.url);
    }

    /** The picture screen for house pictures, with no picture chosen or uploaded before. */
    private void pictureScreen() {
        // These lists are static, so picks from an earlier test would otherwise still be present.
        Bimp.drr.clear();
        Bimp.url.clear();
        BimpTwo.list.clear();
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        d.launch(new Intent(AppDriver.app(), SelectPictureActivity.class)
                .putExtra(Constant.PICTURE_INTENT_TITLE, "图片").putExtra(Constant.PICTURE_INTENT_TYPE, 1));
    }

    @Test
    public void aDraftEditedAndSavedAgainReplacesTheOldOne() {
        logIn("13800138000", "123456");
        home("汕头市");
        d.click("main_person_layout");
        assertTrue(d.click("person_release_rl") instanceof MyReleaseActivity);
        assertTrue(d.waitFor(() -> shown(R.id.save_release_list, R.id.my_release_item_title).size() == 2));
        // The draft row is taken before saving, because saving replaces it.
        JSONObject draft = d.server.table("houses").get(30);
        // Clicks the draft in the visible drafts list by its title.
        assertTrue(clickRow((android.widget.AdapterView<?>) d.view("save_release_list"), "金色家园 二手房出售") instanceof SaleHouseActivity);
        assertEquals("金色家园 二手房出售", text("sale_house_title_et"));
        assertEquals("3房2厅1卫", text("sale_house_house_type_tv3"));
        d.type("sale_house_price_et", "99");
        d.idle(500);
        assertTrue(d.click("title_right_tv") instanceof SaleHouseTwoActivity);
        // The draft's two pictures and its description are carried into step two.
        assertEquals("已选2张图片", text("sale_house_picture_number"));
        assertEquals("户型方正，采光好，看房方便。", text("sale_house_describe_et"));
        d.click("sale_house_save_btn");
        assertTrue(d.waitFor(() -> d.follow() instanceof MyReleaseActivity));
        assertEquals("保存成功", AppDriver.latestToast());

        // The old draft, PutID 31, is gone, and the saved copy is the last row of houses.
        assertTrue(d.server.table("houses").stream().noneMatch(o -> "31".equals(o.get("PutID"))));
        JSONObject saved = d.server.table("houses").get(d.server.table("houses").size() - 1);
        // The saved row keeps the draft's title, AreaID "1", ImgUrl and the tag "业主自售", and takes
        // the new price 99 with status "2".
        assertEquals(Arrays.asList("金色家园 二手房出售", "99", "2", "1", draft.get("ImgUrl"), "业主自售"),
                Arrays.asList(saved.get("Title"), saved.get("Price"), saved.get("IsStatus"), saved.get("AreaID"), saved.get("ImgUrl"), saved.get("Tags")));
        assertTrue(d.waitFor(() -> shown(R.id.save_release_list, R.id.my_release_item_title).size() == 2));
    }

    private android.view.View tag(String label) {
        // Matches the tag's exact text among all views under label_flow; get throws
        // NoSuchElementException if no such tag exists.
        return all(d.view("label_flow")).stream().filter(v -> v instanceof android.widget.TextView
                && label.equals(((android.widget.TextView) v).getText().toString())).findFirst().get();
    }

    /** Opens a step-one choice and turns its wheel to the item. */
    private void pick(String field, String item) {
        d.click(field);
        spin((WheelView) d.view("dialog_select_wheel"), item);
        d.click("dialog_select_complete");
    }

    /** Picks files of those names in the image picker the screen opens. */
    private void pictures(String... names) throws Exception {
        d.click("select_picture_album");
        Activity picker = d.current();
        assertTrue(picker instanceof ImageSelectorActivity);
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File(folder.getRoot(), name);
            // Names starting with "broken" get three bytes; every other name is a copy of
            // stubs/server/img/house1.png, replacing any earlier copy.
            if (name.startsWith("broken")) Files.write(f.toPath(), new byte[] {1, 2, 3});
            else Files.copy(new File("stubs/server/img/house1.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            paths.add(f.getPath());
        }
        // The paths go back under "select_result", and finishing the picker delivers them to the
        // picture screen.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        picker.finish();
        // The picture screen must be current again before the caller waits for the upload toast.
        assertTrue(d.follow() instanceof SelectPictureActivity);
    }

    /**
     * A voice note: MediaRecorder records nothing here, so the file the recorder would have left is
     * made, and the screen's upload after a recording is run on it.
     */
    private void recordVoiceNote() throws Exception {
        Activity screen = d.current();
        // newFile fails if note.mp3 already exists, so this can run once per test.
        File note = folder.newFile("note.mp3");
        // A short file is written so that the upload has content to send.
        Files.write(note.toPath(), new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        // Reflection finds the field and method by exact name; if either is renamed, this throws
        // NoSuchFieldException or NoSuchMethodException.
        Field path = SaleHouseTwoActivity.class.getDeclaredField("mRecordPath");
        path.setAccessible(true);
        path.set(screen, note.getPath());
        Method upload = SaleHouseTwoActivity.class.getDeclaredMethod("loadRecord");
        upload.setAccessible(true);
        // The current screen must be SaleHouseTwoActivity, and anything loadRecord throws arrives
        // wrapped in an InvocationTargetException.
        upload.invoke(screen);
    }

    /** A field of the backend's uploads, in upload order. */
    private List<String> uploaded(String field) {
        // Gives one value per uploads row, in table order, so indexes line up with the order of
        // the uploads.
        return d.server.table("uploads").stream().map(u -> u.getString(field)).collect(Collectors.toList());
    }
}
