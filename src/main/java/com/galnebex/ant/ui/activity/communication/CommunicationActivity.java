/*
 * Runs a one-to-one chat screen with the peer whose id and name arrive in the intent. It loads the
 * history through CommunicationPresenterImpl, sends text, picture, voice and video messages by
 * starting ChatService, and shows incoming messages that arrive over EventBus. Media is encoded to
 * a string on a thread pool and handed to mHandler on the main thread, which asks the presenter to
 * upload it; the uploaded path comes back through returnUploadFile, returnVideo or
 * returnVideoPicture, and only then is the message sent. Sent messages and incoming ones of types
 * 2, 3, 5 and 6 are appended to CommunicationAdapter, which is created on first use when no
 * history has arrived yet. The input bar switches between keyboard, voice recorder, emoticon pager
 * and picture panel, tracked by isVoice, isExpression and mFlag.
 */
package com.galnebex.ant.ui.activity.communication;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.image.GlideLoader;
import com.galnebex.ant.ant2.model.ChatReceiptModel;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.ant2.video.MediaRecorderActivity;
import com.galnebex.ant.ant2.view.voice.AudioRecorderButton;
import com.galnebex.ant.ant2.view.voice.MediaPlayerManager;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.ImageUtils;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.CommunicationModel;
import com.galnebex.ant.model.EmojModel;
import com.galnebex.ant.presenter.CommunicationPresenterImpl;
import com.galnebex.ant.ui.adapter.CommunicationAdapter;
import com.galnebex.ant.ui.adapter.EmoteAdapter;
import com.galnebex.ant.ui.adapter.GridPageAdapter;
import com.galnebex.ant.view.ICommunicationView;
import com.galnebex.ant.common.help.Ip;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_communication)
public class CommunicationActivity extends BaseFragmentActivity implements ICommunicationView, ViewPager.OnPageChangeListener {
    /**
     * 列表
     */
    @ViewInject(R.id.activity_communication_list)
    private ListView mListView;
    @ViewInject(R.id.activity_communication_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    @ViewInject(R.id.title_name)
    private TextView title;
    /**
     * isRefresh and isLoad mark which list action is in flight; netFailure and the
     * isRefresh(boolean) and isLoad(boolean) helpers clear them and finish the matching
     * pull-to-refresh indicator.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;
    private int loadMoreCount = 2;
    CommunicationAdapter mAdapter;
    @ViewInject(R.id.communication_emotion_iv)
    private ImageView expression_iv;
    @ViewInject(R.id.communication_emotion_et)
    private EmoticonsEditText communication_emotion_et;
    private ImageView dot;
    /**
     * One indicator per emoticon page, built by initDot; dot only ever holds the last one created.
     */
    private ImageView[] dots;
    /**
     * Flipped on every tap in the input box; true means that tap hid the keyboard and the next one
     * shows it.
     */
    private boolean mFlag = false;
    @ViewInject(R.id.emotionbar_group)
    private LinearLayout emotionbar_group;
    @ViewInject(R.id.emotionbar_gv_layout)
    private LinearLayout emotionbar_gv_layout;
    @ViewInject(R.id.emotionbar_page)
    private ViewPager emotionbar_page;
    @ViewInject(R.id.communication_voice_iv)
    private ImageView communication_voice_iv;
    @ViewInject(R.id.communication_voice_iv_btn)
    private TextView communication_voice_iv_btn;
    /**
     * 录音
     */
    @ViewInject(R.id.id_recorder_button)
    private AudioRecorderButton id_recorder_button;
    /**
     * Matched in onRequestPermissionsResult; addPicture sends the storage code with its request.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 0x01;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_VOICE = 0x02;
    /**
     * Set by the recorder callback before uploadRecord encodes mFilePath; mSeconds is read again
     * in sendVoice when the upload result arrives.
     */
    private String mFilePath;
    private int mSeconds;
    /**
     * 表情切换
     */
    private boolean isExpression = true;
    /**
     * 是否初始化表情
     */
    private boolean isInitExpression = false;
    /**
     * 表情显示
     */
    GridPageAdapter mGridPageAdapter;
    List<EmojModel> models;
    /**
     * 发送
     */
    @ViewInject(R.id.communication_send_iv)
    private ImageView communication_send_iv;
    @ViewInject(R.id.communication_send_tv)
    private TextView communication_send_tv;
    /**
     * Peer id from the intent extra "id"; it is the ReceiveTokenID of every send, the preference
     * key cleared on entry and exit, and the filter for incoming messages.
     */
    String ReceiveObject;
    /**
     * Shared with the picker through ImageConfig.pathList; onActivityResult cuts it down to the
     * single chosen image.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * 图片
     */
    @ViewInject(R.id.picture_layout)
    private LinearLayout picture_layout;
    @ViewInject(R.id.send_layout)
    private FrameLayout send_layout;//输入部分整体布局
    /**
     * Request code given to the image picker and checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 1000;
    CommunicationPresenterImpl mCommunicationPresenter;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // InfoEvent posts.
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        // The presenter reports back through the ICommunicationView methods here, such as
        // returnData, netFailure, returnUploadFile, returnVideo and returnVideoPicture.
        mCommunicationPresenter = new CommunicationPresenterImpl(context, this);
        title.setText(getIntent().getStringExtra("name"));
        ReceiveObject = getIntent().getStringExtra("id");
        // Load more stays off until a refresh result turns it on through isRefresh(boolean) or
        // netFailure.
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        // The first history load runs by auto-refreshing 150 ms later, which calls the handler
        // below and so getData.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Results arrive in returnData, or in netFailure on error; isRefresh tells both
                // that the list is to be replaced.
                mCommunicationPresenter.getData(ReceiveObject, userID());
            }
        });
        mPtrClassicFrameLayout.setLoadMoreEnable(false);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // Without a login no request goes out and the load-more indicator is finished with
                // false.
                if (isLogin()) {
                    // The history has no pages: it is fetched whole again and replaces the list.
                    isRefresh = true;
                    mCommunicationPresenter.getData(ReceiveObject, userID());
                } else {
                    mPtrClassicFrameLayout.loadMoreComplete(false);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Touching the input closes an open emoticon panel and restores its icon; returning false
        // lets the EditText still take focus and place the cursor.
        communication_emotion_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emotionbar_gv_layout.isShown()) {
                    emotionbar_gv_layout.setVisibility(View.GONE);
                    isExpression = true;
                    expression_iv.setImageResource(R.drawable.expression_img);
                }
                return false;
            }
        });
        // Clears the string stored under the peer id; the same clear runs on leaving and on each
        // incoming event with id 10000.
        if (!TextUtils.isEmpty(ReceiveObject)) {
            PreferencesUtils.putString(context, ReceiveObject, "");
        }
        hideKeyBoard();
        // Replaces the empty listener set above, so tapping a row only hides the keyboard.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
            }
        });
        communication_emotion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Works on trimmed text, so input of only spaces keeps the picture button visible
                // and the send button hidden.
                if (!TextUtils.isEmpty(communication_emotion_et.getText().toString().trim())) {
                    communication_send_tv.setVisibility(View.VISIBLE);
                    communication_send_iv.setVisibility(View.GONE);
                } else {
                    communication_send_tv.setVisibility(View.GONE);
                    communication_send_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        id_recorder_button.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Recordings longer than 90 seconds are rejected; otherwise the length is rounded,
                // e.g. 12.6 s becomes 13, and the file is encoded and uploaded.
                if (seconds > 90) {
                    showToast("您录制的语音过长,请重试");
                } else {
                    mSeconds = Math.round(seconds);
                    mFilePath = filePath;
                    uploadRecord();
                }
            }
        });
        // On API 23 and up a one-time button appears until the "vioce" preference is true; its
        // click starts a recording to a fixed file and stops and releases it in finally, catching
        // stop errors, then sets the preference, hides the button and switches to voice mode.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean aBoolean = PreferencesUtils.getBoolean(context, "vioce", false);
            if (!aBoolean) {
                communication_voice_iv_btn.setVisibility(View.VISIBLE);
                communication_voice_iv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MediaRecorder mRecorder = new MediaRecorder();
                        try {
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置的音源为麦克风采集
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB); // 输出格式
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 声音编码
                            mRecorder.setOutputFile("/sdcard/peipei.amr");
                            mRecorder.prepare();
                            mRecorder.start();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (mRecorder != null) {
                                try {
                                    mRecorder.stop();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                                mRecorder.release();
                            }
                        }
                        PreferencesUtils.putBoolean(context, "vioce", true);
                        communication_voice_iv_btn.setVisibility(View.GONE);
                        clickVoice();
                    }
                });
            } else {
                communication_voice_iv_btn.setVisibility(View.GONE);
            }
        }
    }

    void uploadRecord() {
        // The file is encoded off the main thread; the result is posted with what 1, which
        // mHandler uploads as type 1 so it returns through returnUploadFile to sendVoice.
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String recordContent = ImgBase64Tool.encodeBase64File(mFilePath);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = recordContent;
                lMessage.what = 1;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    @Override
    public void returnUploadFile(String other, int type) {
        if (!TextUtils.isEmpty(other)) {
            if (type == 0) {
                SendPicture(other);
            } else if (type == 1) {
                sendVoice(other);
            }
        }
    }

    private void SendPicture(String picturePath) {
        // Sends message type 3 through ChatService with the uploaded path as body, then shows it
        // locally with the current user as sender.
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("MessageType", "3");
        intent.putExtra("ReceiveTokenID", ReceiveObject);
        intent.putExtra("MessageBody", picturePath);
        startService(intent);
        // No adapter exists when history has not loaded, so the list is created around this one
        // message.
        if (mAdapter == null) {
            List<CommunicationModel> lCommunicationModels = new ArrayList<>();
            lCommunicationModels.add(new CommunicationModel("", userID(), "3", ReceiveObject, picturePath, "", "1"));
            initAdapter(lCommunicationModels);
        } else {
            mAdapter.add(new CommunicationModel("", userID(), "3", ReceiveObject, picturePath, "", "1"));
            mAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mListView.getBottom());
    }

    private void sendVoice(String voicePath) {
        // The body is "seconds,path", e.g. "13," followed by the uploaded path; playback in
        // initAdapter splits on the comma and plays the second part.
        String voicePathToServiece = mSeconds + "," + voicePath;
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("MessageType", "5");
        intent.putExtra("ReceiveTokenID", ReceiveObject);
        intent.putExtra("MessageBody", voicePathToServiece);
        startService(intent);
        if (mAdapter == null) {
            List<CommunicationModel> lCommunicationModels = new ArrayList<>();
            lCommunicationModels.add(new CommunicationModel("", userID(), "5", ReceiveObject, voicePathToServiece, "", "1"));
            initAdapter(lCommunicationModels);
        } else {
            mAdapter.add(new CommunicationModel("", userID(), "5", ReceiveObject, voicePathToServiece, "", "1"));
            mAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mListView.getBottom());
    }

    /**
     * 点击返回
     *
     * @param pView
     */
    @Event(R.id.head_left)
    private void onBackClick(View pView) {
        // Clears the peer's stored string as onBackPressed does, then closes the screen.
        if (!TextUtils.isEmpty(ReceiveObject)) {
            PreferencesUtils.putString(context, ReceiveObject, "");
        }
        finish();
    }

    /**
     * 切换语音
     *
     * @param pView 焦点
     */
    @Event(R.id.communication_voice_iv)
    private void onVoiceClick(View pView) {
        clickVoice();
    }

    private void clickVoice() {
        // Shared by the voice icon, the one-time voice button and a granted voice permission
        // request.
        showVoice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_VOICE) {
            // 请求被取消时结果数组为空
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                clickVoice();
            } else {
                showToast("Permission Denied");
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            // 请求被取消时结果数组为空
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // mImageConfig was built by addPicture before it asked for permission, so the
                // picker opens with that configuration.
                ImageSelector.open(this, mImageConfig);
            } else {
                showToast("Permission Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True while the hold-to-record button replaces the text input.
     */
    private Boolean isVoice = false;

    /**
     * 显示语音
     */
    private void showVoice() {
        // Toggles between voice mode, which hides the input row and keyboard, and text mode, which
        // restores them and shows the keyboard; either way the picture panel closes.
        if (isVoice) {
            isVoice = false;
            communication_voice_iv.setImageResource(R.drawable.yuyin);
            id_recorder_button.setVisibility(View.GONE);
            send_layout.setVisibility(View.VISIBLE);
            showKeyBoard();
        } else {
            isVoice = true;
            communication_voice_iv.setImageResource(R.drawable.keyboard_img);
            id_recorder_button.setVisibility(View.VISIBLE);
            send_layout.setVisibility(View.GONE);
            hideKeyBoard();
        }
        if (picture_layout.isShown()) {
            picture_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 表情切换
     *
     * @param pView 焦点
     */
    @Event(R.id.communication_emotion_iv)
    private void onEmotionClick(View pView) {
        // Opening sets the keyboard icon, hides the keyboard and shows the pager; closing goes
        // back to the keyboard, whose showKeyBoard also hides the pager.
        if (isExpression) {
            isExpression = false;
            expression_iv.setImageResource(R.drawable.keyboard_img);
            communication_emotion_et.requestFocus();
            if (emotionbar_gv_layout.isShown()) {
                hideKeyBoard();
            } else {
                hideKeyBoard();
                emotionbar_gv_layout.setVisibility(View.VISIBLE);
            }
            // initEmote appends pages to views and dots to emotionbar_group, so running it again
            // would add a second set; the flag limits it to the first opening.
            if (!isInitExpression) {
                isInitExpression = true;
                initEmote();
            }
        } else {
            isExpression = true;
            expression_iv.setImageResource(R.drawable.expression_img);
            showKeyBoard();
        }
        if (picture_layout.isShown()) {
            picture_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 图片选择
     *
     * @param pView
     */
    @Event(R.id.communication_send_iv)
    private void onSendIvClick(View pView) {
        // Toggles the picture panel and closes an open emoticon panel so only one panel shows at a
        // time.
        hideKeyBoard();
        if (picture_layout.isShown()) {
            picture_layout.setVisibility(View.GONE);
        } else {
            picture_layout.setVisibility(View.VISIBLE);
        }
        if (!isExpression) {
            isExpression = true;
            expression_iv.setImageResource(R.drawable.keyboard_img);
            emotionbar_gv_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击EditText
     *
     * @param pView
     */
    @Event(R.id.communication_emotion_et)
    private void onEtClick(View pView) {
        if (picture_layout.isShown()) {
            picture_layout.setVisibility(View.GONE);
        }
        if (!isExpression) {
            isExpression = true;
            expression_iv.setImageResource(R.drawable.keyboard_img);
            emotionbar_gv_layout.setVisibility(View.GONE);
        }
        // Alternate taps hide and show the keyboard, starting with hide after the first tap.
        mFlag = mFlag ? false : true;
        if (mFlag) {
            hideKeyBoard();
        } else {
            showKeyBoard();
        }
    }

    @Event(R.id.picture)
    private void onPictureClick(View pView) {
        addPicture();
    }
    @Event(R.id.recorder)
    private void onRecorderClick(View pView) {
        // Starts the recorder screen without asking for a result; nothing is read back here.
        startActivity(new Intent(this, MediaRecorderActivity.class));
    }
    @Event(R.id.video)
    private void onVideoClick(View pView) {
        // Picks a video from external media; the result is handled in onActivityResult under
        // request code 108.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 108);
    }

    private void addPicture() {
        // Single selection with a maximum of one and the camera enabled; the same path list is
        // passed so the picker knows the current choice.
        mImageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.ant_title))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.ant_title))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 单选
                .singleSelect()
                // 最大数量
                .mutiSelectMaxSize(1)
                // 已选择的图片路径
                .pathList(path)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                 // 开启拍照功能
                .showCamera()
                .requestCode(REQUEST_CODE)
                                .build();
        // Permission is requested when either storage permission is missing. Otherwise the
        // picker opens directly.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Either missing permission asks for both together; the picker then opens from
        // onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            ImageSelector.open(this, mImageConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is single-select, so only the last returned path is kept and uploaded as a
        // picture (type 0).
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Only the last returned path is kept, and it is encoded and uploaded as a picture by
            // initLoadFile.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            path.clear();
            path.add(pathList.get(pathList.size() - 1));
            if (path.size() > 0) {
                initLoadFile(path.get(0));
            }
        } else if (requestCode == 108 && resultCode == RESULT_OK
                && data != null) {
            Uri selectedVideo = data.getData();
            // The DATA column gives the file system path of the picked video, which both the
            // duration reader and the uploads need.
            String[] filePathColumn = { MediaStore.Video.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedVideo,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mVideoPath = cursor.getString(columnIndex);
            cursor.close();
            //读取毫秒数
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mVideoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取总时长 /1000
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The duration is in milliseconds, so "65400" becomes 65.4 and rounds to "65" seconds.
            video_time = Math.round(Double.valueOf(duration) / 1000) + "";
            showLoadingDialog("", "正在发送");
            // videoFlag counts the two upload callbacks for this video, so it starts at zero
            // before the thumbnail and video uploads run side by side.
            videoFlag = 0;
            initFilePicture();
            initVideoUploadData();
        }
    }

    private void initVideoUploadData() {
        // Encodes the whole video off the main thread and posts it with what 3, which mHandler
        // sends to uploadFileVideo.
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String recordContent = ImgBase64Tool.encodeBase64File(mVideoPath);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = recordContent;
                lMessage.what = 3;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    /**
     * Uploaded thumbnail path, filled by returnVideoPicture.
     */
    private String mVideoPicturePath = "";
    /**
     * Duration in whole seconds as text, set from the picked file or by an event with id 5, and
     * read when both uploads finish.
     */
    private String video_time = "";

    private void initFilePicture() {
        // The path is copied first because returnVideo replaces mVideoPath with the uploaded path,
        // possibly before this thread reads it.
        final String lVideoPath = mVideoPath;
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                // The frame is encoded at quality 100 and posted with what 2 for the thumbnail
                // upload.
                String content = ImgBase64Tool.bitmap2Base64(getVideoFirstPath(lVideoPath), 100);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = content;
                lMessage.what = 2;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    Bitmap getVideoFirstPath(String videoPath) {
        // Errors while reading the file are swallowed, so the method returns null when no frame
        // can be read; the retriever is released in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    /**
     * Counts completed uploads of the current video; the message is sent when it reaches 2, one
     * from the thumbnail and one from the video.
     */
    private int videoFlag = 0;

    @Override
    public void returnVideoPicture(String message) {
        // A non-empty thumbnail path counts as one finished upload; if the video result came
        // first, the count reaches 2 and the type 6 message "time,videoPath,thumbnailPath" is
        // sent, e.g. "65,<video path>,<thumbnail path>".
        if (!TextUtils.isEmpty(message)) {
            videoFlag++;
            mVideoPicturePath = message;
            if (videoFlag == 2) {
                videoFlag = 0;
                dismissLoadingDialog();
                Intent intent = new Intent(this, ChatService.class);
                intent.putExtra("MessageType", "6");
                intent.putExtra("ReceiveTokenID", ReceiveObject);
                intent.putExtra("MessageBody", video_time + "," + mVideoPath + "," + mVideoPicturePath);
                startService(intent);
                if (mAdapter == null) {
                    List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                    lCommunicationModels.add(new CommunicationModel("", userID(), "6", ReceiveObject, video_time + "," + mVideoPath + "," + mVideoPicturePath, "", "1"));
                    initAdapter(lCommunicationModels);
                } else {
                    mAdapter.add(new CommunicationModel("", userID(), "6", ReceiveObject, video_time + "," + mVideoPath + "," + mVideoPicturePath, "", "1"));
                    mAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(mListView.getBottom());
            }
        }else{
            // An empty result ends the wait with a failure toast without sending.
            dismissLoadingDialog();
            showToast("发送失败");
        }
    }

    private String mVideoPath = "";

    @Override
    public void returnVideo(String other) {
        // Mirror of returnVideoPicture for the video upload; mVideoPath now holds the uploaded
        // path, which goes into the message body.
        if (!TextUtils.isEmpty(other)) {
            videoFlag++;
            mVideoPath = other;
            if (videoFlag == 2) {
                videoFlag = 0;
                dismissLoadingDialog();
                Intent intent = new Intent(this, ChatService.class);
                intent.putExtra("MessageType", "6");
                intent.putExtra("ReceiveTokenID", ReceiveObject);
                intent.putExtra("MessageBody", video_time + "," + mVideoPath + "," + mVideoPicturePath);
                startService(intent);
                if (mAdapter == null) {
                    List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                    lCommunicationModels.add(new CommunicationModel("", userID(), "6", ReceiveObject, video_time + "," + mVideoPath + "," + mVideoPicturePath, "", "1"));
                    initAdapter(lCommunicationModels);
                } else {
                    mAdapter.add(new CommunicationModel("", userID(), "6", ReceiveObject, video_time + "," + mVideoPath + "," + mVideoPicturePath, "", "1"));
                    mAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(mListView.getBottom());
            }
        }else{
            dismissLoadingDialog();
            showToast("发送失败");
        }
    }

    /**
     * Converts the picture off the main thread; if conversion throws, the message is still posted
     * with a null payload.
     */
    void initLoadFile(final String path) {
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String context = null;
                try {
                    context = ImageUtils.bitmapToString(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = context;
                lMessage.what = 0;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can call the
     * presenter and touch views for results from pool threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 0 and 1 come from initLoadFile and uploadRecord; random UUID file names keep
            // uploads from colliding.
            if (msg.what == 0) {
                // The upload type follows the message code.
                // returnUploadFile later uses it to route the result: 0 goes to SendPicture and 1
                // goes to sendVoice.
                mCommunicationPresenter.uploadFile(UUID.randomUUID().toString() + ".png", (String) msg.obj, 0, userID());
            } else if (msg.what == 1) {
                mCommunicationPresenter.uploadFile(UUID.randomUUID().toString() + ".mp3", (String) msg.obj, 1, userID());
            } else if (msg.what == 2) {
                // Code 2 is the video thumbnail from initFilePicture and uses the overload without
                // a type; code 3 is the video itself.
                mCommunicationPresenter.uploadFile(UUID.randomUUID().toString() + ".png", (String) msg.obj,userID());
            }else if (msg.what == 3) {
                mCommunicationPresenter.uploadFileVideo(UUID.randomUUID().toString() + ".mp4", (String) msg.obj,userID());
            }
        }
    };

    /**
     * 文本框发送
     */
    @Event(R.id.communication_send_tv)
    private void onSendClick(View pView) {
        // Text messages go out as type 2 with the trimmed input as body, then are shown locally
        // with the current user as sender.
        if (!TextUtils.isEmpty(getMessage())) {
            Intent intent = new Intent(this, ChatService.class);
            intent.putExtra("MessageType", "2");
            intent.putExtra("ReceiveTokenID", ReceiveObject);
            intent.putExtra("MessageBody", getMessage());
            startService(intent);
            if (mAdapter == null) {
                List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                lCommunicationModels.add(new CommunicationModel("", userID(), "2", ReceiveObject, getMessage(), "", "1"));
                initAdapter(lCommunicationModels);
            } else {
                mAdapter.add(new CommunicationModel("", userID(), "2", ReceiveObject, getMessage(), "", "1"));
            }
            mListView.setSelection(mListView.getBottom());
            // Clearing the input also hides the send button through the text watcher.
            setMessage(null);
        } else {
            showShortToast("输入内容不能为空");
        }
    }

    @Override
    public void netFailure() {
        // A failed refresh still ends the indicator; load more is turned on only when the list
        // already holds more than 9 items, e.g. 10 items enable it and 9 do not.
        if (isRefresh) {
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if (mAdapter == null) {
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            } else {
                if (ListUtils.getSize(mAdapter.mList) > 9) {
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                } else {
                    mPtrClassicFrameLayout.setLoadMoreEnable(false);
                }
            }
        }
        // A failed load more is finished with true.
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<CommunicationModel> pCommunicationModels) {
        // When isData is false the list is left as is and only the flags and indicators are reset.
        if (isData) {
            if (isRefresh) {
                if (mAdapter == null) {
                    initAdapter(pCommunicationModels);
                } else {
                    // Replaces the list on refresh: the old list is emptied and the adapter then
                    // points at the new one.
                    mAdapter.mList.clear();
                    mAdapter.mList = pCommunicationModels;
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // The append path uses the existing adapter and finishes load more.
                mAdapter.addAll(pCommunicationModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        }
        // Both helpers act only on their own pending flag; isLoadMore decides whether load more
        // stays on.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);
        // Called after every history response, with or without data.
        mCommunicationPresenter.addSpeak(userID(), ReceiveObject, "0");
    }

    void initAdapter(List<CommunicationModel> pCommunicationModels) {
        // The "img" extra from the intent is handed to the adapter together with the messages.
        mAdapter = new CommunicationAdapter(context, pCommunicationModels, R.layout.activity_communication_item, getIntent().getStringExtra("img"));
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mListView.getBottom());
        mAdapter.setPayVoiceNetPathListener(new CommunicationAdapter.PayVoiceNetPathListener() {
            @Override
            public void payVoiceNetPath(View v, String path, int positon) {
                // animView keeps the tapped view so the completion listener resets that view's
                // background; a second tap before completion moves it to the new view.
                animView = v;
                animView.setBackgroundResource(R.drawable.play_anim_right);
                AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
                animation.start();
                if (!TextUtils.isEmpty(path)) {
                    // The voice body is "seconds,path"; with "13,<path>" split[1] is the path,
                    // joined to Ip.ANT2_IP; bodies without a comma play nothing but keep the
                    // animation.
                    String[] split = path.split(",");
                    if (split.length >= 2) {
                        MediaPlayerManager.playSoundByNet(Ip.ANT2_IP + split[1], new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                animView.setBackgroundResource(R.drawable.voice_right_default);
                            }
                        });
                    }
                }
            }

            @Override
            public void payVoiceNetPathLeft(View v, String path, int positon) {
                animView = v;
                animView.setBackgroundResource(R.drawable.play_anim_left);
                AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
                animation.start();
                // Same as the right-side player but with left-side animation and idle image.
                if (!TextUtils.isEmpty(path)) {
                    String[] split = path.split(",");
                    if (split.length >= 2) {
                        MediaPlayerManager.playSoundByNet(Ip.ANT2_IP + split[1], new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                animView.setBackgroundResource(R.drawable.voice_left_default);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs only after a refresh; it finishes the indicator and enables load more as the
     * presenter's isLoadMore says.
     */
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Runs only after a load more; it finishes that indicator and enables or disables the next
     * load more.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Trimmed, so onSendClick treats whitespace-only input as empty.
     */
    String getMessage() {
        return communication_emotion_et.getText().toString().trim();
    }

    /**
     * Null or empty sets an empty string.
     */
    void setMessage(String context) {
        if (!TextUtils.isEmpty(context)) {
            communication_emotion_et.setText(context);
        } else {
            communication_emotion_et.setText("");
        }
    }

    String getDataTitle() {
        return title.getText().toString().trim();
    }

    void setDataTitle(String pDataTitle) {
        title.setText(pDataTitle);
    }

    /**
     * 取第 page 页的表情，每页 20 个，末尾加一个删除项
     */
    private List<EmojModel> getModels(int page, int all, int remainder) {
        List<EmojModel> m = new ArrayList<EmojModel>();
        if (all == page) {
            for (int j = page * 20; j < page * 20 + remainder; j++) {
                m.add(models.get(j));
            }
        } else {
            for (int j = page * 20; j < (page + 1) * 20; j++) {
                m.add(models.get(j));
            }
        }
        m.add(new EmojModel());
        return m;
    }

    private List<String> getModelsString(int page, int all, int remainder) {
        // Page text list for page of all full pages: full pages take 20 entries, the last page
        // takes remainder; e.g. 45 entries give pages 0 and 1 with indices 0 to 39 and page 2 with
        // 40 to 44, each followed by "" as the delete cell.
        List<String> m = new ArrayList<>();
        if (all == page) {
            for (int j = page * 20; j < page * 20 + remainder; j++) {
                m.add(TAApplication.mEmoticons_Zem.get(j));
            }
        } else {
            for (int j = page * 20; j < (page + 1) * 20; j++) {
                m.add(TAApplication.mEmoticons_Zem.get(j));
            }
        }
        m.add("");
        return m;
    }

    private void initDot() {
        // One dot per page in views, so initEmote must fill views first; the first dot starts
        // highlighted to match page 0.
        dots = new ImageView[views.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal margins are 3 dp converted with the screen density; vertical margins are 3
        // raw pixels.
        layoutParams.setMargins((int) (DensityUtil.getDensity(this) * 3), 3,
                (int) (DensityUtil.getDensity(this) * 3), 3);
        for (int i = 0; i < views.size(); i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.page_normal_dark);
            } else {
                dots[i].setBackgroundResource(R.drawable.page_normal);
            }
            emotionbar_group.addView(dots[i]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void setCurDot(int position) {
        // Highlights only the dot at position; an exception, such as dots still being null, is
        // printed and not thrown.
        try {
            for (int i = 0; i < dots.length; i++) {
                if (position == i) {
                    dots[i].setBackgroundResource(R.drawable.page_normal_dark);
                } else {
                    dots[i].setBackgroundResource(R.drawable.page_normal);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    String getEt() {
        return communication_emotion_et.getText().toString().trim();
    }

    protected void showKeyBoard() {
        // The emoticon panel is hidden first so it and the keyboard are never open together; focus
        // is requested so the keyboard attaches to the input.
        if (emotionbar_gv_layout.isShown()) {
            emotionbar_gv_layout.setVisibility(View.GONE);
        }
        communication_emotion_et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //显示输入法
        imm.showSoftInput(communication_emotion_et, 0);
    }

    protected void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, which closes the keyboard whichever view has focus in
        // this window.
        if (imm.isActive()) {
            //有输入法，直接隐藏
            imm.hideSoftInputFromWindow(communication_emotion_et.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open emoticon panel; the next clears the peer's
        // stored string and leaves.
        if (emotionbar_gv_layout.isShown()) {
            isExpression = true;
            expression_iv.setImageResource(R.drawable.expression_img);
            emotionbar_gv_layout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(ReceiveObject)) {
                PreferencesUtils.putString(context, ReceiveObject, "");
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * Click handler for one emoticon page; it keeps the page index and totals so it can rebuild
     * that page's text list and map a tapped cell to its emoticon text.
     */
    protected class GridOnItem implements AdapterView.OnItemClickListener {
        int indexNum;
        int all;
        int remainder;

        public GridOnItem(int index, int allCount, int remainderCount) {
            indexNum = index;
            all = allCount;
            remainder = remainderCount;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The list is rebuilt on each click from TAApplication.mEmoticons_Zem with the same
            // paging as the adapter, so positions line up with the cells shown.
            List<String> pageTexts = getModelsString(indexNum, all, remainder);
            String text = pageTexts.get(position);
            // The last cell of every page is the delete entry added by getModelsString, so its
            // position equals pageTexts.size() - 1.
            if (position == pageTexts.size() - 1) {
                int start = communication_emotion_et.getSelectionStart();
                String content = communication_emotion_et.getText().toString();
                // 光标在开头时没有可删除的内容
                if (!TextUtils.isEmpty(content) && start > 0) {
                    String startContent = content.substring(0, start);
                    String endContent = content.substring(start, content.length());
                    String lastContent = content.substring(start - 1, start);
                    // Deletes a whole bracketed emoticon when the cursor follows "]" and the last
                    // "[" comes after any earlier "]": for "hi[smile]" with the cursor at 9, last
                    // is 2 and lastChar is -1, so the text becomes "hi" with the cursor at 2.
                    int last = startContent.lastIndexOf("[");
                    int lastChar = startContent.substring(0, startContent.length() - 1).lastIndexOf("]");
                    if ("]".equals(lastContent) && last > lastChar && last != -1) {
                        communication_emotion_et.setText(startContent.substring(0, last) + endContent);
                        CharSequence info = communication_emotion_et.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, last);
                        }
                    } else {
                        // Any other case deletes the one character before the cursor and moves the
                        // cursor back by one.
                        communication_emotion_et.setText(startContent.substring(0, start - 1) + endContent);
                        CharSequence info = communication_emotion_et.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, start - 1);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(text)) {
                    int start = communication_emotion_et.getSelectionStart();
                    // The text is inserted at the cursor and set again; the cursor then goes just
                    // after the insert, e.g. inserting a 7-character emoticon at 3 leaves it at
                    // 10.
                    CharSequence content = communication_emotion_et.getText().insert(start, text);
                    communication_emotion_et.setText(content);
                    CharSequence info = communication_emotion_et.getText();
                    if (info instanceof Spannable) {
                        Spannable spanText = (Spannable) info;
                        Selection.setSelection(spanText, start + text.length());
                    }
                }
            }
        }
    }

    private void initEmote() {
        // Pages hold 20 emoticons: with 45 entries remainder is 5 and all is 2, giving 3 pages;
        // with 40 entries all is 2 and page 2 holds only the delete cell.
        int remainder = TAApplication.mEmoticons_Zem.size() % 20;
        int all = (TAApplication.mEmoticons_Zem.size() - remainder) / 20;
        for (int i = 0; i < all + 1; i++) {
            GridView g = (GridView) View.inflate(context, R.layout.grid_layout, null);
            // Each page gets its own GridOnItem and EmoteAdapter built from the same
            // getModelsString call, so clicks and display use the same list.
            g.setOnItemClickListener(new GridOnItem(i, all, remainder));
            EmoteAdapter mAdapter = new EmoteAdapter(context, getModelsString(i, all, remainder));
            g.setAdapter(mAdapter);
            views.add(g);
        }
        mGridPageAdapter = new GridPageAdapter(views, this);
        emotionbar_page.setAdapter(mGridPageAdapter);
        // This activity gets page changes so onPageSelected can move the highlighted dot.
        emotionbar_page.setOnPageChangeListener(this);
        initDot();
    }

    private View animView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        // Events with id 10000 carry a ChatReceiptModel; the peer's stored string is cleared
        // before the sender is checked.
        if (infoEvent.id == 10000) {
            PreferencesUtils.putString(context, ReceiveObject, "");
            ChatReceiptModel chatReceiptModel = (ChatReceiptModel) infoEvent.obj;
            // Only events sent by the peer on this screen are shown; others are ignored here.
            if (ReceiveObject.equals(chatReceiptModel.SendTokenID)) {
                // Type 0 is presence: body "0" shows the offline toast and marks the title
                // offline, any other body marks it online.
                if ("0".equals(chatReceiptModel.MessageType)) {
                    if ("0".equals(chatReceiptModel.MessageBody)) {
                        showShortToast("对方不在线");
                        setDataTitle(getIntent().getStringExtra("name") + "(不在线)");
                    } else {
                        setDataTitle(getIntent().getStringExtra("name") + "(在线)");
                    }
                } else if ("2".equals(chatReceiptModel.MessageType)) {
                    // Types 2, 3, 5 and 6 are copied field by field into a CommunicationModel and
                    // appended, creating the adapter if no history has loaded.
                    CommunicationModel lCommunicationModel = new CommunicationModel();
                    lCommunicationModel.SendObject = chatReceiptModel.SendTokenID;
                    lCommunicationModel.ReceiveObject = chatReceiptModel.ReceiveTokenID;
                    lCommunicationModel.MessageType = chatReceiptModel.MessageType;
                    lCommunicationModel.MessageBody = chatReceiptModel.MessageBody;
                    if (mAdapter == null) {
                        List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                        lCommunicationModels.add(lCommunicationModel);
                        initAdapter(lCommunicationModels);
                    } else {
                        mAdapter.add(lCommunicationModel);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if ("3".equals(chatReceiptModel.MessageType)) {
                    CommunicationModel lCommunicationModel = new CommunicationModel();
                    lCommunicationModel.SendObject = chatReceiptModel.SendTokenID;
                    lCommunicationModel.ReceiveObject = chatReceiptModel.ReceiveTokenID;
                    lCommunicationModel.MessageType = chatReceiptModel.MessageType;
                    lCommunicationModel.MessageBody = chatReceiptModel.MessageBody;
                    if (mAdapter == null) {
                        List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                        lCommunicationModels.add(lCommunicationModel);
                        initAdapter(lCommunicationModels);
                    } else {
                        mAdapter.add(lCommunicationModel);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if ("5".equals(chatReceiptModel.MessageType)) {
                    CommunicationModel lCommunicationModel = new CommunicationModel();
                    lCommunicationModel.SendObject = chatReceiptModel.SendTokenID;
                    lCommunicationModel.ReceiveObject = chatReceiptModel.ReceiveTokenID;
                    lCommunicationModel.MessageType = chatReceiptModel.MessageType;
                    lCommunicationModel.MessageBody = chatReceiptModel.MessageBody;
                    if (mAdapter == null) {
                        List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                        lCommunicationModels.add(lCommunicationModel);
                        initAdapter(lCommunicationModels);
                    } else {
                        mAdapter.add(lCommunicationModel);
                        mAdapter.notifyDataSetChanged();
                    }
                } else if ("6".equals(chatReceiptModel.MessageType)) {
                    CommunicationModel lCommunicationModel = new CommunicationModel();
                    lCommunicationModel.SendObject = chatReceiptModel.SendTokenID;
                    lCommunicationModel.ReceiveObject = chatReceiptModel.ReceiveTokenID;
                    lCommunicationModel.MessageType = chatReceiptModel.MessageType;
                    lCommunicationModel.MessageBody = chatReceiptModel.MessageBody;
                    if (mAdapter == null) {
                        List<CommunicationModel> lCommunicationModels = new ArrayList<>();
                        lCommunicationModels.add(lCommunicationModel);
                        initAdapter(lCommunicationModels);
                    } else {
                        mAdapter.add(lCommunicationModel);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Scrolls after every event from the peer, including presence updates.
                mListView.setSelection(mListView.getBottom());
            }
        } else if(infoEvent.id==4){
            // Starts a video send from an event path: videoFlag is reset, then the thumbnail and
            // the video are uploaded in parallel as in onActivityResult.
            showLoadingDialog("", "正在发送");
            EventMessage eventMessage= (EventMessage) infoEvent.obj;
            mVideoPath=eventMessage.getMsg();
            videoFlag = 0;
            initFilePicture();
            initVideoUploadData();
        }else if(infoEvent.id==5){
            EventMessage eventMessage= (EventMessage) infoEvent.obj;
            // video_time is read only when both uploads finish, so an id 5 event must arrive
            // before then for the message to carry its duration.
            video_time=eventMessage.getMsg();
        }
    }

    /**
     * Emoticon page grids filled by initEmote and shown by GridPageAdapter; initDot makes one dot
     * per entry.
     */
    List<View> views = new ArrayList<View>();
    /**
     * Built in addPicture and reused when the storage permission is granted later.
     */
    private ImageConfig mImageConfig;
}
