/*
 * Tests the customer-service chat reached from RunActivity's contact list, from end to end:
 * history display, text with emoticons, text, voice, picture and video messages exchanged with a
 * connected agent, and the unread mark on the list. Most tests begin with openChat(), which logs
 * in as user 1, waits until that user is online, picks the named contact and waits for history
 * rows. The agent side is a raw socket wrapped by Agent, which binds its id with a type 1 frame,
 * writes JSON frames and reads replies line by line. Results are checked in three places: on
 * screen through view ids and texts, in the last row of the chats or uploads table via last(), and
 * on the MediaPlayer shadow that the @Before hook stores in player.
 */
package com.galnebex.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnebex.ant.ant2.activity.home.ChatActivity;
import com.galnebex.ant.ant2.activity.home.RunActivity;
import com.galnebex.ant.ant2.activity.home.ShowPictureActivity;
import com.galnebex.ant.ant2.video.MediaRecorderActivity;
import com.galnebex.ant.ant2.video.VideoViewPaly;
import com.galnebex.ant.ant2.view.video.VideoRecorderView;
import com.galnebex.ant.common.help.Ip;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;

/** The shop's customer-service chat: the errand list's contacts and the chat with one of them. */
public class ServiceChatTest extends AppTest {

    /**
     * The contact's name is the first text shown. The user's own message sits in a right-hand
     * bubble and the agent's reply in a left-hand one, older first, and both timestamps appear.
     */
    @Test
    public void theChatShowsItsHistoryWithTheAgentOldestFirst() {
        openChat("客服小美");
        List<String> texts = d.texts();
        assertEquals("客服小美", texts.get(0));
        assertTrue(texts.indexOf("请问今天能送货吗？") < texts.indexOf("好的，马上为您处理。"));
        assertEquals(R.id.activity_communication_item_right_tv, d.viewWithText("请问今天能送货吗？").getId());
        assertEquals(R.id.activity_communication_item_left_tv, d.viewWithText("好的，马上为您处理。").getId());
        assertTrue(texts.containsAll(Arrays.asList("2024-05-24 09:48:00", "2024-05-24 10:48:00")));
    }

    @Test
    public void aTextWithEmoticonsIsSentAndTheAgentShownOffline() {
        openChat("客服小美");
        d.click("communication_emotion_iv");
        // The first child of the emoticon pager is the grid page on show, and its cells are
        // clicked by position.
        GridView page = (GridView) ((ViewGroup) d.view("emotionbar_page")).getChildAt(0);
        TextView input = (TextView) d.view("communication_emotion_et");
        // Cells 0 and 1 insert their bracketed tokens at the cursor, so they end up on either side
        // of the text appended between them.
        page.performItemClick(page.getChildAt(0), 0, 0);
        input.append("你好");
        page.performItemClick(page.getChildAt(1), 1, 1);
        assertEquals("[微笑]你好[撇嘴]", input.getText().toString());
        // Cell 20 deletes. With the cursor after "[撇嘴]", the whole token goes in one step, so
        // "[微笑]你好[撇嘴]" becomes "[微笑]你好".
        page.performItemClick(page.getChildAt(20), 20, 20);
        assertEquals("[微笑]你好", input.getText().toString());
        // No Agent is connected in this test, so user 5 is absent: the title gains the offline
        // suffix and a toast says so. The message is still stored, the input is cleared, and the
        // text shows as the user's own bubble.
        d.click("communication_send_tv");
        assertTrue(d.waitFor(() -> "客服小美(不在线)".equals(d.texts().get(0))));
        assertEquals("对方不在线", AppDriver.latestToast());
        assertEquals("", input.getText().toString());
        assertEquals(R.id.activity_communication_item_right_tv, d.viewWithText("[微笑]你好").getId());
        // The stored row has MessageType "2" for text and receiver "5", the id the agent binds to
        // in the other tests.
        JSONObject sent = last("chats");
        assertEquals("2", sent.getString("MessageType"));
        assertEquals("[微笑]你好", sent.getString("MessageBody"));
        assertEquals("5", sent.getString("ReceiveObject"));
    }

    @Test
    public void theDeleteCellTakesACharacterAfterATrailingSpace() {
        openChat("客服小美");
        EditText input = (EditText) d.view("communication_emotion_et");
        d.type("communication_emotion_et", "你好 ");
        // The input holds "你好 ", three characters, with the cursor after the space. Cell 20 then
        // removes just that one character and leaves "你好".
        input.setSelection(3);
        d.click("communication_emotion_iv");
        GridView page = (GridView) ((ViewGroup) d.view("emotionbar_page")).getChildAt(0);
        page.performItemClick(page.getChildAt(20), 20, 20);
        assertEquals("你好", input.getText().toString());
    }

    @Test
    public void whatEitherSideSendsReachesTheOthersChatScreenWithTheAgentsState() throws Exception {
        openChat("客服小美");
        // This first send happens before any agent connects, so the title is already marked
        // offline when the agent joins.
        d.type("communication_emotion_et", "有人吗");
        d.click("communication_send_tv");
        assertTrue(d.waitFor(() -> "客服小美(不在线)".equals(d.texts().get(0))));
        // Once agent 5 is bound, the next send reaches its socket with sender "1", and the title
        // switches to online.
        try (Agent agent = new Agent("5")) {
            d.type("communication_emotion_et", "在吗");
            d.click("communication_send_tv");
            JSONObject got = agent.next();
            assertEquals("在吗", got.getString("MessageBody"));
            assertEquals("1", got.getString("SendTokenID"));
            assertTrue(d.waitFor(() -> "客服小美(在线)".equals(d.texts().get(0))));

            // A type 2 frame from the agent to user 1 shows up on the user's screen as a left
            // bubble.
            agent.send(2, "1", "在的[微笑]");
            assertTrue(d.waitFor(() -> d.texts().contains("在的[微笑]")));
            assertEquals(R.id.activity_communication_item_left_tv, d.viewWithText("在的[微笑]").getId());
        }
    }

    @Test
    public void aReceivedVoiceMessageIsFetchedShownWithItsLengthAndPlays() throws Exception {
        openChat("客服小美");
        try (Agent agent = new Agent("5")) {
            // A voice body is the length in seconds, a comma, then the served path. Here the "4,"
            // prefix becomes the 4" label in the row.
            agent.send(5, "1", "4," + agent.upload("a.mp3", new byte[]{4, 3, 2, 1}));
            assertTrue(d.waitFor(() -> d.texts().contains("4\"")));
            View anim = inLastRow("id_recoder_left_anim");
            d.click(anim);
            // The fetched audio is taken as the first .mp3 in the cache directory, and its bytes
            // must equal the ones uploaded.
            File fetched = AppDriver.app().getCacheDir().listFiles((dir, name) -> name.endsWith(".mp3"))[0];
            assertTrue(Arrays.equals(new byte[]{4, 3, 2, 1}, Files.readAllBytes(fetched.toPath())));
            // player is the shadow of the newest MediaPlayer, so this shows that playback used the
            // fetched file. The bubble's background has also switched to the playing animation.
            assertEquals(DataSource.toDataSource(fetched.getPath()), player.getDataSource());
            assertEquals(R.drawable.play_anim_right, shadowOf(anim.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void aReceivedPictureOpensFullScreen() throws Exception {
        openChat("客服小美");
        try (Agent agent = new Agent("5")) {
            String path = agent.upload("b.png", new byte[]{1, 1});
            // A picture body is the served path itself, and the full-screen screen receives it
            // unchanged as ImageUrl.
            agent.send(3, "1", path);
            assertTrue(d.waitFor(() -> inLastRow("chat_item_left_iv").isShown()));
            Activity shown = d.click(inLastRow("chat_item_left_iv"));
            assertTrue(shown instanceof ShowPictureActivity);
            assertEquals(path, shown.getIntent().getStringExtra("ImageUrl"));
        }
    }

    @Test
    public void aContactWithAnUnreadMessageIsMarkedUntilItsChatIsOpened() throws Exception {
        // These are openChat's steps up to the list, stopping before a contact is picked so the
        // rows can be inspected.
        logIn("13800138000", "123456");
        assertTrue(d.waitFor(() -> d.server.online("1")));
        d.launch(RunActivity.class);
        assertTrue(d.waitFor(() -> d.texts().contains("客服小明")));
        assertFalse(mark("客服小明").isShown());
        // A message from agent 6 marks only 客服小明's row, while 客服小美's stays unmarked.
        try (Agent agent = new Agent("6")) {
            agent.send(2, "1", "您的跑腿订单已接单");
            assertTrue(d.waitFor(() -> mark("客服小明").isShown()));
            assertFalse(mark("客服小美").isShown());
            d.pick("客服小明");
            assertTrue(d.waitFor(() -> d.texts().contains("您的跑腿订单已接单")));
            // After the chat has been read and the user is back on the list, the mark is gone.
            d.back();
            assertFalse(mark("客服小明").isShown());
        }
    }

    /**
     * Native graphics mode makes picture() compress real PNG data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsUploadedSentAndShownFullScreen() throws Exception {
        openChat("客服小美");
        grant();
        d.click("communication_send_iv");
        File picture = picture("photo.jpg");
        // The picker result carries the local path under "select_result". The upload is named
        // photo.png even though the chosen file is photo.jpg.
        choose("chat_pic_layout", new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        assertTrue(until(() -> "3".equals(last("chats").getString("MessageType"))));
        assertEquals("photo.png", last("uploads").getString("FileName"));
        // The message body is the path the upload was stored under, yet the full-screen view below
        // is opened with the local path.
        assertEquals(last("uploads").getString("Path"), last("chats").getString("MessageBody"));
        Activity shown = d.click(inLastRow("chat_item_right_iv"));
        assertTrue(shown instanceof ShowPictureActivity);
        assertEquals(picture.getPath(), shown.getIntent().getStringExtra("ImageUrl"));
    }

    @Test
    public void aRecordedVoiceMessageIsSentAndPlays() throws Exception {
        openChat("客服小美");
        grant();
        d.click("communication_voice_iv_btn");
        View button = d.view("id_recorder_button");
        assertTrue(button.isShown());
        touch(button, MotionEvent.ACTION_DOWN);
        // Pressing the button leaves a recorder in its mRecorder field. Its shadow gives the
        // output path, and five bytes are written there so the upload has a known size.
        File recording = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(button, "mRecorder")).getOutputPath());
        Files.write(recording.toPath(), new byte[]{1, 2, 3, 4, 5});
        // Three seconds pass on the main looper between press and release, which gives the 3"
        // label.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("3\"", ((TextView) inLastRow("id_recoder_time")).getText().toString());
        assertTrue(until(() -> "5".equals(last("chats").getString("MessageType"))));
        String body = last("chats").getString("MessageBody");
        // The body is "3", a comma, then the served .mp3 path.
        assertTrue(body, body.matches("3,/upload/chat/\\d+\\.mp3"));
        assertEquals(5, last("uploads").getIntValue("Size"));

        View anim = inLastRow("id_recoder_anim");
        d.click(anim);
        assertEquals(DataSource.toDataSource(recording.getPath()), player.getDataSource());
        assertEquals(R.drawable.play_anim_right, shadowOf(anim.getBackground()).getCreatedFromResId());
        // The @Before provider gives every source a 1000 ms duration, so after 1500 ms playback
        // has ended and the bubble is back on its resting drawable.
        d.idle(1500);
        assertEquals(R.drawable.voice_right_default, shadowOf(anim.getBackground()).getCreatedFromResId());

        // Reopening the chat reloads this row from history, and it now plays from the server.
        d.back();
        d.pick("客服小美");
        assertTrue(d.waitFor(() -> d.texts().contains("3\"")));
        d.click(inLastRow("id_recoder_anim"));
        // substring(2) drops the "3," prefix, so "3,/upload/chat/17.mp3" gives Ip.ANT2_IP followed
        // by "/upload/chat/17.mp3". This works only while the length has one digit.
        assertEquals(DataSource.toDataSource(Ip.ANT2_IP + body.substring(2)), player.getDataSource());
    }

    @Test
    public void aVoiceMessageOverNinetySecondsIsRefused() {
        openChat("客服小美");
        grant();
        d.click("communication_voice_iv_btn");
        View button = d.view("id_recorder_button");
        touch(button, MotionEvent.ACTION_DOWN);
        // 91 seconds exceeds the 90-second limit. After release there is no upload row, and the
        // list still holds only the two history rows.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("您录制的语音过长,请重试", AppDriver.latestToast());
        d.idle(1000);
        assertEquals(0, d.server.table("uploads").size());
        assertEquals(2, ((ListView) d.view("activity_communication_list")).getCount());
    }

    @Test
    public void aVideoFromTheGalleryIsSentAndPlays() throws Exception {
        openChat("客服小美");
        File video = file("clip.mp4", new byte[]{9, 8, 7, 6});
        // The clip reports 15400 ms, and the body must start with "15", the whole seconds. A frame
        // at time 1 is registered for the clip as well.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15400");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        d.click("communication_send_iv");
        pickVideo(video);
        assertTrue(until(() -> "6".equals(last("chats").getString("MessageType"))));
        // The video body is comma-separated: seconds, served video path, then a .png path, which
        // the later tests match.
        String[] body = last("chats").getString("MessageBody").split(",");
        assertEquals("15", body[0]);
        assertEquals("15\"", ((TextView) inLastRow("id_video_time")).getText().toString());
        // The player screen receives the video path prefixed with Ip.ANT2_IP.
        Activity player = d.click(inLastRow("id_video_lenght"));
        assertTrue(player instanceof VideoViewPaly);
        assertEquals(Ip.ANT2_IP + body[1], player.getIntent().getStringExtra("path"));
    }

    @Test
    public void aVideoWhoseUploadFailsIsReportedAndTheNextIsSentWhole() throws Exception {
        openChat("客服小美");
        // This one-byte clip has a duration but no registered frame. Its .mp4 upload is still
        // recorded, and the failure toast appears.
        File broken = file("broken.mp4", new byte[]{1});
        ShadowMediaMetadataRetriever.addMetadata(broken.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        d.click("communication_send_iv");
        pickVideo(broken);
        assertTrue(until(() -> "发送失败".equals(AppDriver.latestToast()) && last("uploads").getString("Path").endsWith(".mp4")));
        File video = file("clip.mp4", new byte[]{9, 8, 7, 6});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15400");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A second pick in the same chat then sends all three parts of the body.
        pickVideo(video);
        assertTrue(until(() -> "6".equals(last("chats").getString("MessageType"))));
        String body = last("chats").getString("MessageBody");
        assertTrue(body, body.matches("15,/upload/chat/\\d+\\.mp4,/upload/chat/\\d+\\.png"));
    }

    @Test
    public void aRecordedVideoIsSent() throws Exception {
        openChat("客服小美");
        grant();
        d.click("communication_send_iv");
        // Recording goes through MediaRecorderActivity, whose preview view names the file the
        // recording is written to.
        assertTrue(d.click("chat_recorder_layout") instanceof MediaRecorderActivity);
        View button = d.view("views_media_recorder_button");
        touch(button, MotionEvent.ACTION_DOWN);
        File video = ((VideoRecorderView) d.view("views_media_recorder_preview")).getmVecordFile();
        Files.write(video.toPath(), new byte[]{9, 8, 7, 6});
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The button is held for four seconds, so the body starts with "4". Releasing it returns
        // to ChatActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(d.follow() instanceof ChatActivity);
        assertTrue(until(() -> "6".equals(last("chats").getString("MessageType"))));
        assertTrue(last("chats").getString("MessageBody").matches("4,/upload/chat/\\d+\\.mp4,/upload/chat/\\d+\\.png"));
    }

    // ----------------------------------------------------------------------------- helpers

    @Before
    public void players() {
        // Every media source reports a 1000 ms duration with no preparation delay. Each new
        // MediaPlayer's shadow replaces player, so assertions always see the newest one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    private ShadowMediaPlayer player;

    /**
     * Grants storage, microphone and camera permissions before tests that pick or record.
     */
    private static void grant() {
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /**
     * Clicks the picker option named by idName, with chosen as the result handed back to the chat.
     */
    private Activity choose(String idName, Intent chosen) {
        d.view(idName).performClick();
        return d.answer(chosen);
    }

    /** Waits, running started screens and services meanwhile, until the condition holds. */
    private boolean until(java.util.concurrent.Callable<Boolean> condition) {
        return d.waitFor(() -> {
            d.follow();
            return condition.call();
        });
    }

    /** The view of that id in the chat's last row. */
    private View inLastRow(String idName) {
        ListView list = (ListView) d.view("activity_communication_list");
        d.idle(100);
        // Takes the last child the ListView has laid out, which is the last message only while the
        // list sits at its end. The view id is then looked up by name in the app's resources.
        View row = list.getChildAt(list.getChildCount() - 1);
        return row.findViewById(AppDriver.app().getResources().getIdentifier(idName, "id", AppDriver.app().getPackageName()));
    }

    private static void touch(View view, int action) {
        // A single event at (10, 10), recycled after dispatch. Down and up both use downTime 0.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static File file(String name, byte[] bytes) throws IOException {
        // Any file of that name in the cache directory is overwritten.
        File file = new File(AppDriver.app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static File picture(String name) throws IOException {
        // The file is always a 16x16 PNG, whatever extension the name has.
        File file = new File(AppDriver.app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the video in the gallery: the gallery's store then knows its file. */
    private void pickVideo(File video) {
        ShadowContentResolver.registerProviderInternal("media", new Store(video.getPath()));
        choose("chat_video_layout", new Intent().setData(Uri.parse("content://media/external/video/media/7")));
    }

    /** The gallery's store, as far as the chat asks it: the file of the picked video. */
    private static final class Store extends ContentProvider {
        private final String path;

        Store(String path) {
            this.path = path;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one row whose DATA column is the video's path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            row.addRow(new Object[]{path});
            return row;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * The write methods do nothing and return null or zero.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Logs in as user 1 and opens the chat with the errand list's contact of that name, once its history shows. */
    private void openChat(String name) {
        logIn("13800138000", "123456");
        assertTrue(d.waitFor(() -> d.server.online("1")));
        d.launch(RunActivity.class);
        assertTrue(d.waitFor(() -> d.texts().contains(name)));
        // The picked contact must open ChatActivity, or the assertion fails before the history
        // wait.
        assertTrue(d.pick(name) instanceof ChatActivity);
        assertTrue(d.waitFor(() -> ((ListView) d.view("activity_communication_list")).getCount() > 0));
    }

    /** The unread mark of the errand list's row that shows the name. */
    private View mark(String name) {
        // Climbs from the text view up to the row, the direct child of the ListView. The name must
        // be shown inside a ListView row.
        View row = d.viewWithText(name);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // item_service_content_tv in that row is the mark checked with isShown().
        return row.findViewById(R.id.item_service_content_tv);
    }

    private JSONObject last(String table) {
        List<JSONObject> rows = d.server.table(table);
        // The newest row is last, and the table must not be empty.
        return rows.get(rows.size() - 1);
    }

    /** The agent's side: a plain socket to the chat port, bound to the user, reading CRLF-ended frames. */
    final class Agent implements AutoCloseable {
        private final Socket socket;
        private final BufferedReader in;
        private final String id;

        Agent(String id) throws IOException {
            this.id = id;
            socket = new Socket(Ip.ANT_HOSTNAME, AppDriver.CHAT_PORT);
            // Reads time out after 10 seconds, so next() fails instead of waiting forever when no
            // frame comes.
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // A type 1 frame to "0" with body "android" binds the socket to id. The constructor
            // returns only once that id shows online.
            send(1, "0", "android");
            assertTrue(d.waitFor(() -> d.server.online(id)));
        }

        void send(int type, String to, String body) throws IOException {
            OutputStream out = socket.getOutputStream();
            // The body is escaped by JSON.toJSONString, so quotes in the text survive. For
            // example, send(2, "1", "在的[微笑]") writes MessageType 2 from this id to user 1.
            out.write(("{\"MessageType\":" + type + ",\"SendTokenID\":\"" + id + "\",\"ReceiveTokenID\":\"" + to
                    + "\",\"MessageBody\":" + JSON.toJSONString(body) + "}").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** The next message frame (heartbeats and presence skipped). */
        JSONObject next() throws IOException {
            // Skips lines that are not JSON objects and frames whose MessageType is "0". End of
            // stream throws "closed".
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("{")) continue;
                JSONObject frame = JSON.parseObject(line);
                if (!"0".equals(frame.getString("MessageType"))) return frame;
            }
            throw new IOException("closed");
        }

        /** Uploads a file as the agent's app does; returns the path it is served under. */
        String upload(String name, byte[] bytes) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(Ip.ANT2_IP + "/file/AddFile").openConnection();
            c.setDoOutput(true);
            // The file is sent as a form body. The bytes are Base64-encoded and then URL-encoded,
            // because Base64 can contain +, / and =. For example, {4,3,2,1} becomes "BAMCAQ==" and
            // is sent as "BAMCAQ%3D%3D".
            c.getOutputStream().write(("FileType=1&TokenID=" + id + "&FileName=" + name + "&FileContext="
                    + URLEncoder.encode(Base64.getEncoder().encodeToString(bytes), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            try (java.util.Scanner reply = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole reply, and its "other" field is
                // the served path.
                return JSON.parseObject(reply.useDelimiter("\\A").next()).getString("other");
            }
        }

        @Override
        public void close() throws IOException {
            // Closing the socket ends the agent's connection, and try-with-resources does this at
            // the end of each test.
            socket.close();
        }
    }
}
