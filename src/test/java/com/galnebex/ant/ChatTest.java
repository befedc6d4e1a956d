/*
 * Drives the housing half's chat through AppDriver against the stub backend: the conversation list
 * on the communication tab and the chat screen with text, emoticons, pictures, voice and video.
 * Tests reach these screens through openList or openChat, which log in and wait until the list has
 * an adapter or the chat has rows. Other users are played by Peer, which opens its own connection
 * to the chat socket and writes JSON frames, so live messages reach the app over that socket.
 * Outcomes are checked on the shown texts and on the stub's tables (chats, says, uploads). Media
 * that cannot be recorded or decoded here are supplied through Robolectric shadows.
 */
package com.galnebex.ant;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.video.MediaRecorderActivity;
import com.galnebex.ant.ant2.video.VideoViewPaly;
import com.galnebex.ant.ant2.view.voice.AudioRecorderButton;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.activity.welcome.SplashActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.GraphicsMode;

/** The housing half's chat: the conversation list (communication tab) and the chat screen. */
public class ChatTest extends AppTest {

    // ------------------------------------------------------------------ the conversation list

    @Test
    public void theCommunicationTabListsTheUsersConversationsWithTheUnreadMark() {
        // The seeded conversation for this phone shows its partner and the unread mark, while the
        // seeded customer-service conversation must be left out of this half.
        openList("13800138000");
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("王专家", "新消息")));
        assertFalse("customer-service conversations belong to the shop half", texts.contains("客服小美"));
    }

    @Test
    public void refreshShowsAConversationStartedElsewhere() throws Exception {
        openList("13800138000");
        // Creates a conversation between users 1 and 3 through the HTTP API, outside the app, so
        // only the refresh button can bring it onto the list.
        post("/usersay/AddSpeak", "UserID=1&TargetUser=3&IsType=0");
        d.click("fragment_communication_refresh");
        assertTrue(d.waitFor(() -> d.texts().contains("李顾问")));
    }

    @Test
    public void theListIsReloadedForTheUserNowLoggedIn() {
        openList("13800138000");
        // Lets the first user's list finish loading before the second login. The tab must then
        // show the second user's conversation and none of the first user's.
        d.idle(300);
        logIn("13800138001", "123456");
        d.follow();
        d.click("main_communication_layout");
        assertTrue(d.waitFor(() -> d.texts().contains("小蚂蚁")));
        assertFalse(d.texts().contains("王专家"));
    }

    @Test
    public void aRowOpensItsConversation() {
        openList("13800138000");
        // pick taps the row as an adapter item. The chat screen it opens carries the partner id
        // and avatar path as extras, its title is the first shown text, and opening it must set
        // IsRead to "0" on the backend's says row for users 1 and 2.
        Activity chat = d.pick("王专家");
        assertTrue(chat instanceof CommunicationActivity);
        Intent intent = chat.getIntent();
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("/upload/seed/avatar2.png", intent.getStringExtra("img"));
        assertTrue(d.waitFor(() -> d.texts().contains("您好，房子还在吗？")));
        assertEquals("王专家", d.texts().get(0));
        assertTrue("opening marks it read", d.waitFor(() -> "0".equals(say("1", "2").getString("IsRead"))));
    }

    @Test
    public void aLiveMessageMovesItsConversationToTheTopMarkedUnread() throws Exception {
        openList("13800138000");
        // Both peers connect first, as users 3 and 2, and send type-2 frames to user 1. A new
        // partner's message puts that row on top with a mark. Opening and leaving user 2's chat
        // drops only that row's mark, and user 2's next message moves its row back to the top,
        // marked.
        try (Peer li = new Peer("3"); Peer wang = new Peer("2")) {
            li.send(2, "1", "您好，我是李顾问");
            assertTrue(d.waitFor(() -> d.texts().contains("李顾问")));
            assertEquals(List.of("李顾问", "新消息", "王专家", "新消息"), rows());
            d.pick("王专家");
            d.back();
            assertEquals(List.of("李顾问", "新消息", "王专家"), rows());
            wang.send(2, "1", "房子还在");
            assertTrue(d.waitFor(() -> rows().equals(List.of("王专家", "新消息", "李顾问", "新消息"))));
        }
    }

    // ------------------------------------------------------------------ the chat screen

    @Test
    public void theChatShowsTheHistoryOldestFirstMineOnTheRight() {
        // texts collects views in tree order, so the indexes give top-down order on screen. The
        // user's own text sits in the right bubble, the partner's in the left, and the text just
        // before a message is its time.
        openChat();
        List<String> texts = d.texts();
        assertTrue(texts.toString(), texts.indexOf("您好，有什么可以帮您？") < texts.indexOf("想看看阳光花园的房子"));
        assertEquals(R.id.activity_communication_item_right_tv, d.viewWithText("想看看阳光花园的房子").getId());
        assertEquals(R.id.activity_communication_item_left_tv, d.viewWithText("您好，房子还在吗？").getId());
        assertEquals("2024-05-26 13:02:00", texts.get(texts.indexOf("您好，房子还在吗？") - 1));
    }

    @Test
    public void afterAFailedRefreshOfALongHistoryLoadingMoreFetchesTheHistoryAgain() throws Exception {
        // Seven messages from user 2 bring the stub's chats table to 12 rows (the seeded ones plus
        // 7). The chat then opens showing 10 of them.
        try (Peer wang = new Peer("2")) {
            for (int i = 1; i <= 7; i++) wang.send(2, "1", "第" + i + "条");
            assertTrue(d.waitFor(() -> d.server.table("chats").size() == 12));
        }
        openChat();
        ListView list = (ListView) d.view("activity_communication_list");
        assertEquals(10, list.getCount());
        // With the stub stopped, the pull refresh fails and shows the failure toast. After a new
        // stub starts, scrolling to the end must reload the list to 3 rows, among them the oldest
        // seeded message.
        d.server.stop();
        pull();
        assertTrue(d.waitFor(() -> Constant.FAILURE.equals(AppDriver.latestToast())));
        d.startServer();
        list.setSelection(list.getCount() - 1);
        assertTrue(d.waitFor(() -> list.getCount() == 3));
        assertTrue(d.texts().contains("您好，房子还在吗？"));
    }

    @Test
    public void theEmoticonPanelPutsEmoticonsInAndTheSentTextShowsThemAsPictures() {
        openChat();
        // The caret goes after the two typed characters. Cell 0 inserts a bracketed name, cell 20
        // is the delete cell and removes that whole name, and cell 1 then inserts another.
        EditText input = (EditText) d.view("communication_emotion_et");
        d.type("communication_emotion_et", "你好");
        input.setSelection(2);
        d.click("communication_emotion_iv");
        GridView page = (GridView) ((ViewGroup) d.view("emotionbar_page")).getChildAt(0);
        pick(page, 0);
        assertEquals("你好[微笑]", input.getText().toString());
        pick(page, 20);
        assertEquals("the delete cell takes the whole name", "你好", input.getText().toString());
        pick(page, 1);
        // back must close the panel and not the screen, since the sent bubble is then found on the
        // same chat.
        d.click("communication_send_tv");
        d.back();
        TextView bubble = (TextView) d.viewWithText("你好[撇嘴]");
        // The bubble keeps the bracketed text but carries exactly one ImageSpan. The input is
        // cleared, and the backend keeps the text with MessageType 2.
        assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
        assertEquals("", input.getText().toString());
        assertTrue(d.waitFor(() -> "你好[撇嘴]".equals(lastChat().getString("MessageBody"))));
        assertEquals("2", lastChat().getString("MessageType"));
    }

    @Test
    public void theDeleteCellTakesACharacterAfterATrailingSpace() {
        openChat();
        EditText input = (EditText) d.view("communication_emotion_et");
        // With a trailing space and the caret after it, at 3, the delete cell removes only that
        // space.
        d.type("communication_emotion_et", "你好 ");
        input.setSelection(3);
        d.click("communication_emotion_iv");
        pick((GridView) ((ViewGroup) d.view("emotionbar_page")).getChildAt(0), 20);
        assertEquals("你好", input.getText().toString());
    }

    @Test
    public void whatTheOtherUserSendsShowsLiveAndTheTitleSaysTheyAreOnline() throws Exception {
        // The peer connects before the chat opens and stays connected through both sends. Each
        // sent text reaches it as a frame with that body and sender 1.
        try (Peer wang = new Peer("2")) {
            openChat();
            wang.send(2, "1", "在的，欢迎来看房");
            assertTrue(d.waitFor(() -> d.texts().contains("在的，欢迎来看房")));
            assertEquals(R.id.activity_communication_item_left_tv, d.viewWithText("在的，欢迎来看房").getId());
            for (String text : new String[]{"明天上午可以吗", "我十点到"}) {
                send(text);
                JSONObject got = wang.next();
                assertEquals(text, got.getString("MessageBody"));
                assertEquals("1", got.getString("SendTokenID"));
            }
            // After a second of idling, the title must reflect only the state reported for the
            // last send.
            d.idle(1000);
            assertEquals("the state of the last answer only", "王专家(在线)", d.texts().get(0));
        }
    }

    @Test
    public void aMessageToSomeoneOfflineIsKeptAndTheTitleSaysSo() {
        // No peer is connected for user 2, so the send ends in the offline title and toast, and
        // the stub keeps the message with Statuts "0".
        openChat();
        send("在吗");
        assertTrue(d.waitFor(() -> "王专家(不在线)".equals(d.texts().get(0))));
        assertEquals("对方不在线", AppDriver.latestToast());
        assertEquals("0", lastChat().getString("Statuts"));
    }

    @Test
    public void leavingClearsTheUnreadMarkAndTheReplyToASendNeitherMarksNorMovesTheRow() throws Exception {
        // User 2's message is kept in the preference keyed "2"; user 3's later message puts user
        // 3's row on top. After user 2's chat is opened, a send is answered online, and leaving by
        // the header button must empty that preference and drop only user 2's mark.
        openList("13800138000");
        try (Peer li = new Peer("3"); Peer wang = new Peer("2")) {
            wang.send(2, "1", "还在吗");
            assertTrue(d.waitFor(() -> "还在吗".equals(PreferencesUtils.getString(AppDriver.app(), "2"))));
            li.send(2, "1", "您好");
            assertTrue(d.waitFor(() -> rows().equals(List.of("李顾问", "新消息", "王专家", "新消息"))));
            d.pick("王专家");
            assertTrue(d.waitFor(() -> d.texts().contains("还在吗")));
            send("在的");
            assertTrue(d.waitFor(() -> d.texts().get(0).equals("王专家(在线)")));
            d.click("head_left");
        }
        assertEquals(List.of("李顾问", "新消息", "王专家"), rows());
        assertEquals("", PreferencesUtils.getString(AppDriver.app(), "2"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromThePickerIsUploadedAndSent() throws Exception {
        // Storage permissions are granted so the picture option goes on to the picker without
        // asking.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openChat();
        d.click("communication_send_iv");
        d.idle(320);
        // performClick leaves the picker request unstarted for answer to reply to. The idle before
        // it waits out the 300 ms click guard that pace would otherwise cover.
        d.view("picture").performClick();
        assertEquals(ImageSelectorActivity.class.getName(), shadowOf(AppDriver.app()).peekNextStartedActivity().getComponent().getClassName());
        // The picker's reply names one file under select_result. Its upload must get a
        // 36-character hex-and-dash png name, and the sent type-3 message's body is that upload's
        // path.
        d.answer(new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(picture().getPath()))));
        waitForSent("3");
        List<JSONObject> uploads = d.server.table("uploads");
        assertTrue(uploads.get(uploads.size() - 1).getString("FileName").matches("[0-9a-f-]{36}\\.png"));
        assertEquals(uploads.get(uploads.size() - 1).getString("Path"), lastChat().getString("MessageBody"));
        assertTrue(d.waitFor(() -> lastRow().findViewById(R.id.chat_item_right_iv).isShown()));
    }

    @Test
    public void theFirstVoiceTapSwitchesToTheRecorderOnceForAll() {
        openChat();
        d.click("communication_voice_iv_btn");
        assertTrue(d.view("id_recorder_button").isShown());
        assertFalse(d.view("send_layout").isShown());
        d.back();
        d.pick("王专家");
        assertFalse(d.view("communication_voice_iv_btn").isShown());
    }

    @Test
    public void holdingTheRecorderButtonSendsAVoiceMessage() throws Exception {
        openChat();
        d.click("communication_voice_iv");
        // A 3000 ms hold is expected to send "3,<path>.mp3": whole seconds, then the upload path.
        // The upload's size equals VOICE's 9 bytes, and the row shows 3".
        record(3000);
        waitForSent("5");
        assertTrue(lastChat().getString("MessageBody").matches("3,/upload/chat/\\d+\\.mp3"));
        List<JSONObject> uploads = d.server.table("uploads");
        assertEquals(VOICE.length, uploads.get(uploads.size() - 1).getIntValue("Size"));
        assertTrue(d.waitFor(() -> "3\"".equals(((TextView) lastRow().findViewById(R.id.id_recoder_time)).getText().toString())));
    }

    @Test
    public void aVoiceOverNinetySecondsIsRefused() throws Exception {
        openChat();
        d.click("communication_voice_iv");
        int kept = d.server.table("chats").size();
        // A 91000 ms hold is refused with a toast, and after half a second the chats table still
        // has its earlier size.
        record(91000);
        assertEquals("您录制的语音过长,请重试", AppDriver.latestToast());
        d.idle(500);
        assertEquals(kept, d.server.table("chats").size());
    }

    @Test
    public void aVideoFromTheGalleryIsSentWithItsLengthAndFirstFrame() throws Exception {
        // Inserting into the shadow MediaStore yields a URI and a DATA path. The clip is written
        // at that path, and a 12600 ms duration is registered for it, which the sent body and the
        // row show as 13 seconds.
        Activity chat = openChat();
        ContentResolver gallery = chat.getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        Uri picked = gallery.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = gallery.query(picked, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            ShadowMediaMetadataRetriever.addMetadata(video(new File(c.getString(0))), MediaMetadataRetriever.METADATA_KEY_DURATION, "12600");
        }
        d.click("communication_send_iv");
        d.click("video");
        // The video option asks for a result with ACTION_PICK, which answer then answers with the
        // inserted URI.
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).peekNextStartedActivityForResult().intent.getAction());
        d.answer(new Intent().setData(picked));
        waitForSent("6");
        assertTrue(lastChat().getString("MessageBody").matches("13,/upload/chat/\\d+\\.mp4,/upload/chat/\\d+\\.png"));
        assertTrue(d.waitFor(() -> "13\"".equals(((TextView) lastRow().findViewById(R.id.id_video_time)).getText().toString())));
    }

    @Test
    public void aRecordedVideoIsSentWhenTheRecorderReportsIt() throws Exception {
        openChat();
        d.click("communication_send_iv");
        // With the recorder screen on top, the two events are posted in this order, the second
        // carrying the clip's path. Finishing the recorder returns to the chat, which must send
        // type 6 with a length of 4.
        Activity recorder = d.click("recorder");
        assertTrue(recorder instanceof MediaRecorderActivity);
        String video = video(new File(AppDriver.app().getCacheDir(), "clip.mp4"));
        EventBusUtil.postInfoEvent(5, new EventMessage("4"));
        EventBusUtil.postInfoEvent(4, new EventMessage(video));
        recorder.finish();
        assertTrue(d.follow() instanceof CommunicationActivity);
        waitForSent("6");
        assertTrue(lastChat().getString("MessageBody").matches("4,/upload/chat/\\d+\\.mp4,/upload/chat/\\d+\\.png"));
    }

    @Test
    public void tappingAVoiceMessagePlaysItFromTheServer() throws Exception {
        // Registering 2000 ms of media at that URL lets the shadow player prepare it. After 3 s of
        // looper time, past the clip's end, the animated background must be back to the default
        // drawable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Ip.ANT2_IP + "/upload/chat/9.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 0));
        incoming(5, "2,/upload/chat/9.mp3");
        View anim = lastRow().findViewById(R.id.id_recoder_left_anim);
        d.click(anim);
        assertTrue(anim.getBackground() instanceof AnimationDrawable);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.voice_left_default, shadowOf(anim.getBackground()).getCreatedFromResId());
    }

    @Test
    public void tappingAPictureShowsItFullScreen() throws Exception {
        // An incoming picture (type 3) opens full screen with its path in the ImageUrl extra and a
        // 1/1 counter.
        incoming(3, "/upload/seed/avatar2.png");
        Activity shown = d.click(lastRow().findViewById(R.id.chat_item_left_iv));
        assertTrue(shown instanceof ShowPictureActivity);
        assertEquals("/upload/seed/avatar2.png", shown.getIntent().getStringExtra("ImageUrl"));
        assertTrue(d.texts().contains("1/1"));
    }

    @Test
    public void tappingAVideoPlaysItFromTheServer() throws Exception {
        // A video body is length, clip path and frame path. Tapping its length opens the player on
        // the backend base address plus the clip path.
        incoming(6, "5,/upload/chat/8.mp4,/upload/seed/avatar2.png");
        assertTrue(d.click(lastRow().findViewById(R.id.id_video_left_lenght)) instanceof VideoViewPaly);
        assertEquals(Ip.ANT2_IP + "/upload/chat/8.mp4", shadowOf((VideoView) d.view("views_video_view")).getVideoURIString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with the housing half chosen, starts the app and opens the communication tab. */
    private void openList(String phone) {
        // stop() resets touch mode to false after each test, so it is set again here.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);   // a touch screen, as a person uses
        chooseHalf(true);
        d.idle(300);   // xUtils' click guard outlives the test before
        logIn(phone, "123456");
        d.launch(SplashActivity.class);
        d.click("main_communication_layout");
        // rows() relies on the refresh label, and pick needs the adapter, so both are awaited.
        assertTrue(d.waitFor(() -> d.texts().contains("刷新") && ((ListView) d.view("communication_list")).getAdapter() != null));
    }

    private Activity openChat() {
        openList("13800138000");
        Activity chat = d.pick("王专家");
        assertTrue(d.waitFor(() -> ((ListView) d.view("activity_communication_list")).getCount() > 0));
        return chat;
    }

    /**
     * Small fixed contents written as media files; the voice upload's size is checked against
     * VOICE's length.
     */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
    private static final byte[] VOICE = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};

    /** Holds the recorder button for ms; the file the recorder makes is written meanwhile, as the microphone would. */
    private void record(long ms) throws Exception {
        // After the down event, the button's private mFile names the recorder's file, which is
        // filled with VOICE. The looper is then advanced by ms so the hold lasts that long, and
        // follow runs what the release started.
        View button = d.view("id_recorder_button");
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Field file = AudioRecorderButton.class.getDeclaredField("mFile");
        file.setAccessible(true);
        Files.write(((File) file.get(button)).toPath(), VOICE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 1, 1, 0));
        d.follow();
    }

    /**
     * Uses the cell index as child index, position and id alike, which holds while the page shows
     * from its first cell.
     */
    private void pick(GridView page, int cell) {
        page.performItemClick(page.getChildAt(cell), cell, cell);
    }

    /** Pulls the chat list down from its top, as a person refreshes it. */
    private void pull() {
        ((ListView) d.view("activity_communication_list")).setSelection(0);
        // The idle lets the scroll to the top settle. The gesture then goes down at y 50 and moves
        // to 250, a 200-pixel pull, before lifting.
        d.idle(100);
        View frame = d.view("activity_communication_frame");
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 250, 0));
    }

    /**
     * An 8 × 8 PNG written to the cache dir, returned for the picker's reply.
     */
    private static File picture() throws IOException {
        File file = new File(AppDriver.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Writes a video file whose first frame the retriever gives. */
    private static String video(File file) throws IOException {
        // The parent folders are made, since the path may come from MediaStore. addFrame registers
        // a bitmap at time 1 for that path.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), VIDEO);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return file.getPath();
    }

    /** Opens the chat with 王专家, who then sends one message. */
    private void incoming(int type, String body) throws IOException {
        // The peer is closed only after its message is both stored by the backend and shown in a
        // left-hand row.
        try (Peer wang = new Peer("2")) {
            openChat();
            wang.send(type, "1", body);
            assertTrue(d.waitFor(() -> body.equals(lastChat().getString("MessageBody")) && lastRow().findViewById(R.id.activity_communication_item_left).isShown()));
            d.idle(300);
        }
    }

    /**
     * The last laid-out child, which is the newest message only while the list's end is on screen.
     */
    private View lastRow() {
        ListView list = (ListView) d.view("activity_communication_list");
        return list.getChildAt(list.getChildCount() - 1);
    }

    private void send(String text) {
        d.type("communication_emotion_et", text);
        d.click("communication_send_tv");
    }

    /** The names and unread marks of the conversation rows, top down. */
    private List<String> rows() {
        // Everything below the refresh label in tree order, so it holds the conversation rows only
        // while the list is the last thing shown.
        List<String> texts = d.texts();
        return texts.subList(texts.indexOf("刷新") + 1, texts.size());
    }

    /** Waits, as the app goes on (screens and services it starts run), until the last message kept is of the type. */
    private void waitForSent(String type) {
        // follow runs inside the condition, so the screens and services that sending starts keep
        // running while this waits.
        assertTrue(d.waitFor(() -> d.follow() != null && type.equals(lastChat().getString("MessageType"))));
    }

    /**
     * The newest row of the stub's chats table; throws when the table is empty.
     */
    private JSONObject lastChat() {
        List<JSONObject> chats = d.server.table("chats");
        return chats.get(chats.size() - 1);
    }

    /**
     * The says row for that user and partner, or null when there is none.
     */
    private JSONObject say(String user, String partner) {
        for (JSONObject o : d.server.table("says")) {
            if (user.equals(o.getString("UserID")) && partner.equals(o.getString("TargetUser"))) return o;
        }
        return null;
    }

    /** A form POST to the backend from another client. */
    private static String post(String path, String form) throws IOException {
        // Writes the form as the request body (setDoOutput makes it a POST) and returns the reply
        // read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + Ip.ANT_HOSTNAME + ":" + AppDriver.HTTP_PORT + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** A second user on the chat socket, framing as ChatService does. */
    static final class Peer implements AutoCloseable {
        final String id;
        final Socket socket;
        final BufferedReader in;

        /**
         * The 10 s read timeout makes readLine throw instead of blocking forever. A first frame of
         * type 1 to receiver "0" is written right after connecting, before any message.
         */
        Peer(String id) throws IOException {
            this.id = id;
            socket = new Socket(Ip.ANT_HOSTNAME, AppDriver.CHAT_PORT);
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8));
            send(1, "0", "android");
        }

        void send(int type, String to, String body) throws IOException {
            // new JSONObject(true) keeps keys in insertion order. Each frame is written as bare
            // JSON, with no newline after it.
            JSONObject frame = new JSONObject(true).fluentPut("MessageType", type).fluentPut("SendTokenID", id)
                    .fluentPut("ReceiveTokenID", to).fluentPut("MessageBody", body);
            socket.getOutputStream().write(JSON.toJSONString(frame).getBytes(UTF_8));
        }

        /** The next message frame (presence and heartbeats skipped). */
        JSONObject next() throws IOException {
            // Reads line by line, skipping lines that are not JSON objects and frames of type 0.
            // Returns null at the end of the stream.
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("{") && !"0".equals(JSON.parseObject(line).getString("MessageType"))) return JSON.parseObject(line);
            }
            return null;
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
