/*
 * Runs a one-to-one chat screen. On pull-to-refresh it loads the history through ServicePresenter,
 * shows it in a ListView through ChatAdapter, and appends rows as text, picture, voice and video
 * messages are sent or received. Outgoing messages go to ChatService by Intent with MessageType
 * "2" for text, "3" for a picture, "5" for voice or "6" for video. Before that, any file is
 * encoded to a string on a pool thread and uploaded through mHandler and the presenter. The
 * presenter answers through the IServiceView callbacks, and incoming messages arrive as EventBus
 * InfoEvents on the main thread. The input bar switches between keyboard, voice button, emoji
 * pager and an attachment panel using the flags isVoice, isExpression and isExpression2.
 */
package com.galnebex.ant.ant2.activity.home;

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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.ant2.adapter.ChatAdapter;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.image.GlideLoader;
import com.galnebex.ant.ant2.model.ChatModel;
import com.galnebex.ant.ant2.model.ChatReceiptModel;
import com.galnebex.ant.ant2.model.ServiceModel;
import com.galnebex.ant.ant2.presenter2.ServicePresenter;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.ant2.video.MediaRecorderActivity;
import com.galnebex.ant.ant2.view.IServiceView;
import com.galnebex.ant.ant2.view.voice.AudioRecorderButton;
import com.galnebex.ant.ant2.view.voice.MediaPlayerManager;
import com.galnebex.ant.ant2.view.voice.Recorder;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.ImageUtils;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.EmojModel;
import com.galnebex.ant.ui.adapter.EmoteAdapter;
import com.galnebex.ant.ui.adapter.GridPageAdapter;
import com.galnebex.ant.common.help.Ip;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天
 */
public class ChatActivity extends BaseFragmentActivity implements IServiceView, ViewPager.OnPageChangeListener {
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;

    /**
     * Shows mChatModels through mChatAdapter once the adapter exists.
     */
    @InjectView(R.id.activity_communication_list)
    ListView mActivityCommunicationList;
    /**
     * Pull-to-refresh frame; its refresh handler requests the chat history.
     */
    @InjectView(R.id.activity_communication_frame)
    PtrClassicFrameLayout mActivityCommunicationFrame;
    @InjectView(R.id.communication_bottom_tv)
    TextView mCommunicationBottomTv;
    @InjectView(R.id.communication_voice_iv)
    ImageView mCommunicationVoiceIv;
    @InjectView(R.id.communication_send_tv)
    TextView mCommunicationSendTv;
    @InjectView(R.id.communication_send_line_tv)
    TextView mCommunicationSendLineTv;
    @InjectView(R.id.communication_emotion_iv)
    ImageView mCommunicationEmotionIv;
    /**
     * Message input. Its trimmed text drives clickSend, and it decides whether the send text or
     * the attach icon is shown.
     */
    @InjectView(R.id.communication_emotion_et)
    EditText mCommunicationEmotionEt;
    @InjectView(R.id.communication_send_layout)
    RelativeLayout mCommunicationSendLayout;
    @InjectView(R.id.emotionbar_page)
    ViewPager mEmotionbarPage;
    @InjectView(R.id.emotionbar_group)
    LinearLayout mEmotionbarGroup;
    /**
     * Container of the emoji pager. Whether it is shown decides what the back key and showKeyBoard
     * do.
     */
    @InjectView(R.id.emotionbar_gv_layout)
    LinearLayout mEmotionbarGvLayout;
    @InjectView(R.id.emotionbar_gv_display_layout)
    LinearLayout mEmotionbarGvDisplayLayout;
    @InjectView(R.id.chat_pic_layout)
    LinearLayout mChatPicLayout;
    @InjectView(R.id.chat_recorder_layout)
    LinearLayout chat_recorder_layout;
    @InjectView(R.id.chat_video_layout)
    LinearLayout chat_video_layout;

    /**
     * Attachment panel, toggled by clickAdd and tracked by isExpression2.
     */
    @InjectView(R.id.chat_add_layout)
    LinearLayout chat_add_layout;
    /**
     * Shown instead of the send text while the input is empty; a tap on it opens the attachment
     * panel.
     */
    @InjectView(R.id.communication_send_iv)
    ImageView communication_send_iv;
    /**
     * True while chat_add_layout is open.
     */
    private boolean isExpression2 = false;
    /**
     * True while the emoji panel is open, as set by clickEmotion.
     */
    private boolean isExpression = false;
    /**
     * Makes initEmote run once. A second run would append another set of pages to views and
     * another set of dots to mEmotionbarGroup.
     */
    private boolean isInitExpression = false;
    /**
     * Partner's token id from the "id2" extra. It is sent as ReceiveTokenID and used to filter
     * incoming receipts.
     */
    private String ReceiveObject;
    private ServicePresenter mServicePresenter;
    private ChatAdapter mChatAdapter;
    /**
     * Set when a pull refresh begins; isRefresh() clears it and completes the refresh animation.
     */
    private boolean isRefresh = false;
    /**
     * Set by the load-more listener. While it is true, returnChatList appends results instead of
     * replacing the rows.
     */
    private boolean isLoad = false;
    /**
     * Starts at 1 and grows by one for each result that reports more data.
     */
    private int MoreCount = 1;
    /**
     * The list the adapter shows. Before the adapter exists, returnChatList may replace this
     * reference with the presenter's own list.
     */
    private List<ChatModel> mChatModels = new ArrayList<>();
    /**
     * Holds at most one chosen picture path. It is handed to ImageConfig as pathList and cleared
     * after a send or an empty upload result.
     */
    private ArrayList<String> path = new ArrayList<>();
    @InjectView(R.id.id_recorder_button)
    AudioRecorderButton mIdRecorderButton;
    /**
     * True while the recorder button replaces the text input.
     */
    private Boolean isVoice = false;
    @InjectView(R.id.communication_emotion_layout)
    RelativeLayout mCommunicationEmotionLayout;
    /**
     * The recorder callback sets these two before uploadRecord runs; sendVoice later joins
     * mSeconds with the uploaded path.
     */
    private String mRecordPath = "";
    private int mSeconds = 0;
    private String mTitle;
    @InjectView(R.id.communication_voice_iv_btn)
    TextView communication_voice_iv_btn;
    /**
     * Written by the download worker in payVoiceByNetPath and read on the UI thread to choose
     * between playing and a toast.
     */
    private Boolean mFlag = false;
    private int videoFlag = 0;
    /**
     * Holds the local video path first; returnVideo replaces it with the uploaded path before the
     * message is built.
     */
    private String mVideoPath = "";
    private String mVideoPicturePath = "";
    private String video_time = "";
    private String mPath;
    /**
     * Request codes that onRequestPermissionsResult uses to tell the picture flow from the voice
     * flow.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1;
    private static final int MY_PERMISSIONS_REQUEST_RECORD_VOICE = 2;

    /**
     * Reads the partner's title and id from the extras and registers for EventBus events, which
     * onDestroy unregisters. initView puts mTitle in the title bar, so this must have run first.
     */
    @Override
    protected void initTool(Bundle bundle) {
        mTitle = getIntent().getStringExtra("name2");
        ReceiveObject = getIntent().getStringExtra("id2");
        EventBusUtil.register(this);
    }

    /**
     * setContentView has to come before ButterKnife.inject, which looks the ids up in the
     * activity's content. The presenter gets this activity as its IServiceView, so its results
     * come back through the return methods below.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_home_service_chat);
        ButterKnife.inject(this);
        mTitleNameTv.setText(mTitle);
        mTitleSearchIv.setVisibility(View.GONE);
        mServicePresenter = new ServicePresenter(context, this);
        initData();
    }

    /**
     * Wires the refresh frame, the input watcher and the recorder callback. Load more starts
     * disabled and is enabled only when a result reports more data.
     */
    private void initData() {
        mActivityCommunicationFrame.setLoadMoreEnable(false);
        // The first load is started by triggering the frame's refresh 150 ms later. setPtrHandler
        // below runs before that Runnable, so onRefreshBegin is already in place when it fires.
        mActivityCommunicationFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivityCommunicationFrame.autoRefresh(true);
            }
        }, 150);
        mActivityCommunicationFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh asks for this partner's list for the current user, and
                // returnChatList then replaces the rows.
                isRefresh = true;
                mServicePresenter.getChatList(ReceiveObject, userID());
            }
        });
        mActivityCommunicationFrame.setLoadMoreEnable(false);
        mActivityCommunicationFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Only sets the flag; the next returnChatList is then treated as an append. When
                // not logged in, load more is ended at once with no more data.
                if (isLogin()) {
                    isLoad = true;
                } else {
                    mActivityCommunicationFrame.loadMoreComplete(false);
                }
            }
        });
        mCommunicationEmotionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send text appears only when the trimmed input is not empty; input of "  "
                // keeps the attach icon.
                if (!TextUtils.isEmpty(mCommunicationEmotionEt.getText().toString().trim())) {
                    mCommunicationSendTv.setVisibility(View.VISIBLE);
                    communication_send_iv.setVisibility(View.GONE);
                } else {
                    mCommunicationSendTv.setVisibility(View.GONE);
                    communication_send_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        hideKeyBoard();
        // Tapping any chat row closes the keyboard.
        mActivityCommunicationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyBoard();
            }
        });
        // Recordings over 90 s are rejected. Otherwise a type "5" row is shown at once, and the
        // file is encoded and uploaded as type 1. Seconds are rounded, for example 12.6 becomes
        // 13.
        mIdRecorderButton.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                if (seconds > 90) {
                    showToast("您录制的语音过长,请重试");
                } else {
                    Recorder recorder = new Recorder(seconds, filePath);
                    ChatModel chatModel = new ChatModel("", "5", ReceiveObject, userID());
                    chatModel.mRecorder = recorder;
                    mChatModels.add(chatModel);
                    if (mChatAdapter == null) {
                        initAdapter();
                    } else {
                        mChatAdapter.notifyDataSetChanged();
                    }
                    // Scrolls to the row just added.
                    mActivityCommunicationList.setSelection(mChatModels.size() - 1);
                    mRecordPath = filePath;
                    mSeconds = Math.round(seconds);
                    uploadRecord();
                }
            }
        });
        // On API 23 and above, a one-time button is shown until the "vioce" preference is true.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean aBoolean = PreferencesUtils.getBoolean(context, "vioce", false);
            if (aBoolean == false) {
                communication_voice_iv_btn.setVisibility(View.VISIBLE);
                communication_voice_iv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A MediaRecorder is set up and started, then stopped and released in
                        // finally. Failures are only printed, and the steps below run either way.
                        MediaRecorder mRecorder = new MediaRecorder();
                        try {
                            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
                            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出格式
                            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置音频编码
                            mRecorder.setOutputFile("/sdcard/peipei.amr");//设置音频存储路径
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
                        // After the first tap the preference keeps the button hidden, and
                        // clickVoice then handles permissions and the voice mode.
                        PreferencesUtils.putBoolean(context, "vioce", true);
                        communication_voice_iv_btn.setVisibility(View.GONE);
                        clickVoice();
                    }
                });
            } else {
                communication_voice_iv_btn.setVisibility(View.GONE);
            }
        }
        // Opening the chat stores an empty string under the partner's id; each incoming receipt
        // does the same in onEventMainThread.
        if (!TextUtils.isEmpty(ReceiveObject)) {
            PreferencesUtils.putString(context, ReceiveObject, "");
        }

    }

    /**
     * This downloads the received voice file ("seconds,path") into a random cache .mp3 on a pool
     * thread, then appends the row on the UI thread, with a Recorder of those seconds when the
     * download succeeded. The message and file path are captured when the work starts.
     */
    private void showReceiveVoice() {
        if (!TextUtils.isEmpty(mLChatModel.MessageBody)) {
            mVoicePath = getCacheDir().getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".mp3";
            final ChatModel lChatModel = mLChatModel;
            final String lVoicePath = mVoicePath;
            ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
                @Override
                public void run() {
                    BufferedInputStream bis = null;
                    FileOutputStream fos = null;
                    boolean downloaded = false;
                    try {
                        // Index 1 of the body is the server path, joined to Ip.ANT2_IP. For
                        // example, body "12,/v/a.mp3" fetches base + "/v/a.mp3". A body without a
                        // comma throws here, the exception is caught, and downloaded stays false.
                        URL myURL = new URL(Ip.ANT2_IP + lChatModel.MessageBody.split(",")[1]);
                        URLConnection ucon = myURL.openConnection();
                        InputStream is = ucon.getInputStream();
                        bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(lVoicePath);
                        byte[] buff = new byte[1024];
                        int current = 0;
                        // read returns -1 at end of stream, which ends the loop; each chunk of up
                        // to 1024 bytes is written as read.
                        while ((current = bis.read(buff)) > 0) {
                            fos.write(buff, 0, current);
                        }
                        downloaded = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    final boolean lDownloaded = downloaded;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lDownloaded) {
                                // Index 0 of the body is the length in seconds; "12" becomes
                                // 12.0f.
                                Recorder recorder = new Recorder(Float.valueOf(lChatModel.MessageBody.split(",")[0]), lVoicePath);
                                lChatModel.mRecorder = recorder;
                            }
                            // The row is added even when the download failed, just without a
                            // Recorder.
                            if (mChatAdapter == null) {
                                mChatModels.add(lChatModel);
                                initAdapter();
                            } else {
                                mChatModels.add(lChatModel);
                                mChatAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnData(Boolean isMore, List<ServiceModel> pServiceModels) {

    }

    /**
     * A null list is ignored. The first list becomes mChatModels itself, so later rows are added
     * to the presenter's list object.
     */
    @Override
    public void returnChatList(Boolean isMore, List<ChatModel> pChatModels) {
        if (pChatModels != null) {
            if (mChatAdapter == null) {
                mChatModels = pChatModels;
                initAdapter();
            } else {
                // A pending load more appends; any other result, such as a refresh, clears and
                // refills the list in place, keeping the adapter's reference.
                if (isLoad) {
                    mChatModels.addAll(pChatModels);
                    mChatAdapter.notifyDataSetChanged();
                } else {
                    mChatModels.clear();
                    mChatModels.addAll(pChatModels);
                    mChatAdapter.notifyDataSetChanged();
                }
            }
            // Both completions get the same flag, so load more is enabled exactly when the
            // presenter says more data exists.
            isRefresh(isMore);
            isLoad(isMore);
        }
    }

    /**
     * An empty result drops the chosen picture path. Type 0 and 1 match the handler's message code
     * of each upload.
     */
    @Override
    public void returnUploadFile(String other, int Type) {
        if (!TextUtils.isEmpty(other)) {
            if (Type == 0) {
                SendPicture(other);
            } else if (Type == 1) {
                sendVoice(other);
            }
        } else {
            path.clear();
        }
    }

    /**
     * Ends a pending pull refresh, counts a page when more data exists, and sets load more to
     * match.
     */
    void isRefresh(boolean pIsLoad) {
        if (isRefresh) {
            isRefresh = false;
            mActivityCommunicationFrame.refreshComplete();
        }
        if (pIsLoad) {
            MoreCount = MoreCount + 1;
        }
        mActivityCommunicationFrame.setLoadMoreEnable(pIsLoad);
    }

    /**
     * Acts only when a load more was pending; it ends the loading footer and re-enables or
     * disables further loads.
     */
    void isLoad(boolean pIsLoad) {
        if (isLoad) {
            isLoad = false;
            mActivityCommunicationFrame.loadMoreComplete(pIsLoad);
            mActivityCommunicationFrame.setLoadMoreEnable(pIsLoad);
        }
    }

    /**
     * Builds the adapter over the current mChatModels with the "img2" extra and attaches the two
     * voice playback listeners.
     */
    private void initAdapter() {
        mChatAdapter = new ChatAdapter(context, mChatModels, getIntent().getStringExtra("img2"));
        mActivityCommunicationList.setAdapter(mChatAdapter);
        mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
        mChatAdapter.setPayVoiceListener(new ChatAdapter.PayVoiceListener() {
            @Override
            public void payVoice(View v, int position) {
                // animView is a shared field, so each completion callback resets whichever view
                // started playback most recently.
                animView = v;
                animView.setBackgroundResource(R.drawable.play_anim_right);
                AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
                animation.start();
                // Local playback needs a Recorder on the row. Rows from the recorder callback and
                // a completed showReceiveVoice download have one.
                MediaPlayerManager.playSound(mChatModels.get(position).mRecorder.filePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animView.setBackgroundResource(R.drawable.voice_right_default);
                    }
                });
            }
        });
        mChatAdapter.setPayVoiceNetPathListener(new ChatAdapter.PayVoiceNetPathListener() {
            @Override
            public void payVoiceNetPath(View v, String voicePath, int positon) {
                animView = v;
                animView.setBackgroundResource(R.drawable.play_anim_right);
                AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
                animation.start();
                // Streams from base + part 1 only when the body has at least two comma-separated
                // parts, as in "12,/v/a.mp3".
                if (!TextUtils.isEmpty(voicePath)) {
                    String[] split = voicePath.split(",");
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
        });
    }

    private View animView;
    private String mVoicePath;

    /**
     * Downloads Ip.ANT2_IP + voicePath to a random cache .mp3 on a pool thread, then plays it on
     * the UI thread or shows a not-found toast. The worker reads mPath, mVoicePath and animView as
     * fields rather than captured copies, so those must not change until it has run.
     */
    private void payVoiceByNetPath(View v, String voicePath) {
        mPath = voicePath;
        animView = v;
        mVoicePath = getCacheDir().getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".mp3";
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try {
                    URL myURL = new URL(Ip.ANT2_IP + mPath);
                    URLConnection ucon = myURL.openConnection();
                    // mFlag is set false only in this branch; an exception leaves it at its
                    // earlier value.
                    if (ucon.getInputStream() == null) {
                        mFlag = false;
                    } else {
                        InputStream is = ucon.getInputStream();
                        bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(mVoicePath);
                        byte[] buff = new byte[1024];
                        int current = 0;
                        while ((current = bis.read(buff)) > 0) {
                            fos.write(buff, 0, current);
                        }
                        mFlag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFlag) {
                            animView.setBackgroundResource(R.drawable.play_anim_right);
                            AnimationDrawable animation = (AnimationDrawable) animView.getBackground();
                            animation.start();
                            MediaPlayerManager.playSound(mVoicePath, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    animView.setBackgroundResource(R.drawable.voice_right_default);
                                }
                            });
                        } else {
                            showToast("您播放的录音没找到");
                        }
                    }
                });
            }
        });
    }


    @OnClick({R.id.communication_send_tv, R.id.title_back_iv, R.id.communication_voice_iv, R.id.communication_emotion_iv, R.id.communication_emotion_et, R.id.chat_pic_layout
            , R.id.chat_recorder_layout, R.id.chat_video_layout, R.id.communication_send_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.communication_send_tv:
                clickSend();
                break;
            case R.id.communication_send_iv:
                clickAdd();
                break;
            case R.id.communication_voice_iv:
                clickVoice();
                break;
            case R.id.communication_emotion_iv:
                clickEmotion();
                break;
            case R.id.communication_emotion_et:
                clickEdit();
                break;
            case R.id.chat_pic_layout:
                clickPicture();
                break;
            case R.id.chat_recorder_layout:
                startActivity(new Intent(this, MediaRecorderActivity.class));
                break;
            case R.id.chat_video_layout:
                // Opens the system video picker; onActivityResult handles request 108.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 108);
                break;
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * Voice mode needs read storage, write storage and record audio. If any is missing, all three
     * are requested under code 2, and showVoice runs only after all are granted.
     */
    private void clickVoice() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS_REQUEST_RECORD_VOICE);
        } else {
            showVoice();
        }
    }

    /**
     * Switches between the recorder button and the text input, showing the keyboard only when
     * going back to text. Any open attachment or emoji panel is closed as well.
     */
    private void showVoice() {
        if (isVoice) {
            isVoice = false;
            mCommunicationVoiceIv.setImageResource(R.drawable.yuyin);
            mIdRecorderButton.setVisibility(View.GONE);
            mCommunicationEmotionLayout.setVisibility(View.VISIBLE);
            showKeyBoard();
        } else {
            isVoice = true;
            mCommunicationVoiceIv.setImageResource(R.drawable.keyboard_img);
            mIdRecorderButton.setVisibility(View.VISIBLE);
            mCommunicationEmotionLayout.setVisibility(View.GONE);
            hideKeyBoard();
        }
        if (isExpression2) {
            isExpression2 = false;
            chat_add_layout.setVisibility(View.GONE);
        }
        if (isExpression) {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.expression_img);
            mEmotionbarGvLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens or closes the attachment panel with the keyboard hidden, and closes the emoji panel if
     * it is open.
     */
    private void clickAdd() {
        if (isExpression2) {
            isExpression2 = false;
            mCommunicationEmotionEt.requestFocus();
            hideKeyBoard();
            chat_add_layout.setVisibility(View.GONE);
        } else {
            isExpression2 = true;
            hideKeyBoard();
            chat_add_layout.setVisibility(View.VISIBLE);
        }
        if (isExpression) {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.expression_img);
            mEmotionbarGvLayout.setVisibility(View.GONE);
        }
    }

    private void clickPicture() {
        addPicture();
    }

    /**
     * A tap on the input closes the emoji panel. The keyboard is shown only when the attachment
     * panel was closed; otherwise that panel is closed and the keyboard is hidden.
     */
    private void clickEdit() {
        if (isExpression) {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.keyboard_img);
            if (mEmotionbarGvLayout.isShown()) {
                mEmotionbarGvLayout.setVisibility(View.GONE);
            }
        } else {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.expression_img);
            mEmotionbarGvLayout.setVisibility(View.GONE);
        }
        if (isExpression2) {
            isExpression2 = false;
            mCommunicationEmotionEt.requestFocus();
            if (chat_add_layout.isShown()) {
                hideKeyBoard();
                chat_add_layout.setVisibility(View.GONE);
            } else {
                hideKeyBoard();
            }
        } else {
            isExpression2 = false;
            showKeyBoard();
            chat_add_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the trimmed text through ChatService as type "2" and appends the row right away,
     * without waiting for a server answer. Then the input is cleared.
     */
    private void clickSend() {
        if (!TextUtils.isEmpty(getMessage())) {
            Intent intent = new Intent(this, ChatService.class);
            intent.putExtra("MessageType", "2");
            intent.putExtra("ReceiveTokenID", ReceiveObject);
            intent.putExtra("MessageBody", getMessage());
            startService(intent);
            mChatModels.add(new ChatModel(getMessage(), "2", ReceiveObject, userID()));
            if (mChatAdapter == null) {
                initAdapter();
            } else {
                mChatAdapter.notifyDataSetChanged();
            }
            mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
            setMessage(null);
        } else {
            showShortToast("输入内容不能为空");
        }
    }

    /**
     * Opens or closes the emoji panel. On first use it builds the pages through initEmote, in
     * either branch.
     */
    private void clickEmotion() {
        if (isExpression) {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.keyboard_img);
            mCommunicationEmotionEt.requestFocus();
            if (mEmotionbarGvLayout.isShown()) {
                hideKeyBoard();
                mEmotionbarGvLayout.setVisibility(View.GONE);
            } else {
                hideKeyBoard();
            }
            if (!isInitExpression) {
                isInitExpression = true;
                initEmote();
            }
        } else {
            isExpression = true;
            mCommunicationEmotionIv.setImageResource(R.drawable.expression_img);
            hideKeyBoard();
            mEmotionbarGvLayout.setVisibility(View.VISIBLE);
            if (!isInitExpression) {
                isInitExpression = true;
                initEmote();
            }
        }
        if (isExpression2) {
            isExpression2 = false;
            chat_add_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Trimmed, so "  hi " is sent as "hi".
     */
    String getMessage() {
        return mCommunicationEmotionEt.getText().toString().trim();
    }

    /**
     * Null or empty input clears the field.
     */
    void setMessage(String context) {
        if (!TextUtils.isEmpty(context)) {
            mCommunicationEmotionEt.setText(context);
        } else {
            mCommunicationEmotionEt.setText("");
        }
    }

    String getDataTitle() {
        return mTitleNameTv.getText().toString().trim();
    }

    void setDataTitle(String pDataTitle) {
        mTitleNameTv.setText(pDataTitle);
    }


    GridPageAdapter mGridPageAdapter;
    List<EmojModel> models;

    /**
     * Takes page i's slice of models: 20 items, or remainder on the last page. It then appends an
     * empty EmojModel.
     */
    private List<EmojModel> getModels(int i, int all, int remainder) {
        List<EmojModel> m = new ArrayList<EmojModel>();
        if (all == i) {
            for (int j = i * 20; j < (i * 20) + remainder; j++) {
                m.add(models.get(j));
            }
        } else {
            for (int j = i * 20; j < (i + 1) * 20; j++) {
                m.add(models.get(j));
            }
        }
        m.add(new EmojModel());
        return m;
    }

    /**
     * One GridView per emoji page; initDot makes one dot for each.
     */
    List<View> views = new ArrayList<View>();

    /**
     * Splits the emoticon list into pages of 20. With 45 items, remainder is 5 and all is 2, so
     * pages hold items 0-19, 20-39 and 40-44, each followed by an empty slot. With exactly 40, a
     * third page is still made that holds only the empty slot.
     */
    private void initEmote() {
        int remainder = TAApplication.mEmoticons_Zem.size() % 20;
        int all = (TAApplication.mEmoticons_Zem.size() - remainder) / 20;
        for (int i = 0; i < (all + 1); i++) {
            GridView g = (GridView) View.inflate(context,
                    R.layout.grid_layout, null);
            g.setOnItemClickListener(new GridOnItem(i, all, remainder));
            EmoteAdapter mAdapter = new EmoteAdapter(context,
                    getModelsString(i, all, remainder));
            g.setAdapter(mAdapter);
            views.add(g);
        }
        mGridPageAdapter = new GridPageAdapter(views, this);
        mEmotionbarPage.setAdapter(mGridPageAdapter);
        mEmotionbarPage.setOnPageChangeListener(this);
        initDot();
    }

    /**
     * Keeps its page index and counts so a click can rebuild that page's list and find the tapped
     * text.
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
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            List<String> pageTexts = getModelsString(indexNum, all, remainder);
            String text = pageTexts.get(position);
            // The last slot is the empty string added by getModelsString, and it acts as delete.
            if (position == pageTexts.size() - 1) {
                int start = mCommunicationEmotionEt.getSelectionStart();
                String content = mCommunicationEmotionEt.getText().toString();
                // If the character before the caret is "]" and a "[" comes after the previous "]",
                // the whole bracket token is removed. In "ab[smile]" with the caret at 9, last is
                // 2 and lastChar is -1, so the text becomes "ab" with the caret at 2. Otherwise
                // one character before the caret is removed.
                if (!TextUtils.isEmpty(content) && start > 0) {
                    String startContent = content.substring(0, start);
                    String endContent = content.substring(start, content.length());
                    String lastContent = content.substring(start - 1, start);
                    int last = startContent.lastIndexOf("[");
                    int lastChar = startContent.substring(0, startContent.length() - 1).lastIndexOf("]");

                    if ("]".equals(lastContent) && last > lastChar && last != -1) {
                        mCommunicationEmotionEt.setText(startContent.substring(0, last) + endContent);
                        CharSequence info = mCommunicationEmotionEt.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, last);
                        }
                    } else {
                        mCommunicationEmotionEt.setText(startContent.substring(0, start - 1) + endContent);
                        CharSequence info = mCommunicationEmotionEt.getText();
                        if (info instanceof Spannable) {
                            Spannable spanText = (Spannable) info;
                            Selection.setSelection(spanText, start - 1);
                        }
                    }
                }
            } else {
                // Inserts the emoticon text at the caret and moves the caret past it; inserting
                // "[ok]" at 2 leaves the caret at 6.
                if (!TextUtils.isEmpty(text)) {
                    int start = mCommunicationEmotionEt.getSelectionStart();
                    CharSequence content = mCommunicationEmotionEt.getText()
                            .insert(start, text);
                    mCommunicationEmotionEt.setText(content);
                    CharSequence info = mCommunicationEmotionEt.getText();
                    if (info instanceof Spannable) {
                        Spannable spanText = (Spannable) info;
                        Selection.setSelection(spanText, start + (text.length()));
                    }
                }
            }
        }
    }

    /**
     * Page i of TAApplication.mEmoticons_Zem, 20 strings or remainder on the last page, followed
     * by "" for the delete slot.
     */
    private List<String> getModelsString(int i, int all, int remainder) {
        List<String> m = new ArrayList<String>();
        if (all == i) {
            for (int j = i * 20; j < (i * 20) + remainder; j++) {
                m.add(TAApplication.mEmoticons_Zem.get(j));
            }
        } else {
            for (int j = i * 20; j < (i + 1) * 20; j++) {
                m.add(TAApplication.mEmoticons_Zem.get(j));
            }
        }
        m.add("");
        return m;
    }

    /**
     * One dot per page, with the first one dark. The side margins are 3 times the density and the
     * top and bottom margins are 3 pixels.
     */
    private void initDot() {
        dots = new ImageView[views.size()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (3 * (DensityUtil.getDensity(this))), 3,
                (int) (3 * (DensityUtil.getDensity(this))), 3);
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
            mEmotionbarGroup.addView(dots[i]);
        }

    }

    private ImageView[] dots;
    private ImageView dot;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    /**
     * Darkens the dot of the selected page and lightens the others. Any exception, such as dots
     * still being null, is only printed.
     */
    public void setCurDot(int position) {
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

    /**
     * Voice playback pauses and resumes with the activity.
     */
    @Override
    protected void onPause() {
        MediaPlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        MediaPlayerManager.resume();
        super.onResume();
    }

    /**
     * Releases the shared player and ends the EventBus registration made in initTool.
     */
    @Override
    protected void onDestroy() {
        MediaPlayerManager.release();
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    String getEt() {
        return mCommunicationEmotionEt.getText().toString().trim();
    }

    /**
     * Closes the emoji panel first so it does not show at the same time as the keyboard.
     */
    protected void showKeyBoard() {
        if (mEmotionbarGvLayout.isShown()) {
            mEmotionbarGvLayout.setVisibility(View.GONE);
        }
        mCommunicationEmotionEt.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mCommunicationEmotionEt, 0);
    }

    /**
     * Hides the keyboard through the input's window token, and only when the input method is
     * active.
     */
    protected void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mCommunicationEmotionEt.getApplicationWindowToken(), 0);
        }
    }

    public void hideKey(EditText edit) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * With the emoji panel open, back only closes it; a second back leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (mEmotionbarGvLayout.isShown()) {
            isExpression = false;
            mCommunicationEmotionIv.setImageResource(R.drawable.expression_img);
            mEmotionbarGvLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    public static final int REQUEST_CODE = 1000;
    private ImageConfig mImageConfig;

    /**
     * Single selection with the camera under REQUEST_CODE, which onActivityResult checks.
     * Permission is requested when either storage permission is missing.
     */
    private void addPicture() {
        // The config is built before the permission check so that onRequestPermissionsResult can
        // open the selector with it after a grant.
        mImageConfig = new ImageConfig.Builder(new GlideLoader()).steepToolBarColor(getResources().getColor(R.color.ant_title)).titleBgColor(getResources().getColor(R.color.ant_title))
                .titleSubmitTextColor(getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.white)).singleSelect().pathList(path)
                // 多选图片时 已选中的图片路径
                .filePath("/ImageSelector/Pictures") // 图片存放路径
                .showCamera()
                .requestCode(REQUEST_CODE).
                        build();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            ImageSelector.open(this, mImageConfig);
        }
    }


    /**
     * Grant results follow the order of the request. The picture flow needs both of its two
     * entries granted, and the voice flow all three.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.open(this, mImageConfig);
            } else {
                showToast("Permission Denied");
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_VOICE) {
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showVoice();
            } else {
                showToast("Permission Denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The picture result keeps only the last chosen path. The video result resolves the file path,
     * reads its duration and starts both uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // 获取选择器返回的数据
            List<String> pathList = data.getStringArrayListExtra("select_result");
            path.clear();
            path.add(pathList.get(pathList.size() - 1));
            if (path.size() > 0) {
                initLoadFile(path.get(0));
            }
        } else if (requestCode == 108 && resultCode == RESULT_OK
                && data != null) {
            Uri selectedVideo = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedVideo,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mVideoPath = cursor.getString(columnIndex);
            cursor.close();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(mVideoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Duration is in milliseconds and is rounded to seconds; "12600" becomes "13".
            video_time = Math.round(Double.valueOf(duration) / 1000) + "";
            showLoadingDialog("", "正在发送");
            initFilePicture();
            initVideoUploadData();
        }
    }

    /**
     * The message body is the uploaded path, while the row shows the local path in path.get(0).
     * That is why path is read before it is cleared.
     */
    private void SendPicture(String picturePath) {
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("MessageType", "3");
        intent.putExtra("ReceiveTokenID", ReceiveObject);
        intent.putExtra("MessageBody", picturePath);
        startService(intent);
        mChatModels.add(new ChatModel(path.get(0), "3", ReceiveObject, userID()));
        path.clear();
        if (mChatAdapter == null) {
            initAdapter();
        } else {
            mChatAdapter.notifyDataSetChanged();
        }
        mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
        setMessage(null);
    }

    /**
     * Builds "seconds,path"; for example 13 and "/v/x.mp3" give "13,/v/x.mp3". No row is added
     * here, because the recorder callback already added one.
     */
    private void sendVoice(String voicePath) {
        String voicePathToServiece = mSeconds + "," + voicePath;
        Intent intent = new Intent(this, ChatService.class);
        intent.putExtra("MessageType", "5");
        intent.putExtra("ReceiveTokenID", ReceiveObject);
        intent.putExtra("MessageBody", voicePathToServiece);
        startService(intent);

    }

    /**
     * Set by initLoadFile and read by the handler when it uploads a picture with code 0.
     */
    String fileName = "";

    /**
     * The upload name runs from after the last "/" to the last "." plus ".png"; "/a/b/IMG_1.jpg"
     * gives "IMG_1.png". Encoding runs on a pool thread, and the result is posted to mHandler as
     * code 0.
     */
    void initLoadFile(final String path) {
        fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) + ".png";
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String context = null;
                try {
                    // If encoding throws, the message is still posted with a null body.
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

    //发送录音
    void uploadRecord() {
        // mRecordPath is read when the worker runs, not when it is queued.
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String recordContent = ImgBase64Tool.encodeBase64File(mRecordPath);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = recordContent;
                lMessage.what = 1;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    /**
     * Created on the main thread as a field, so handleMessage runs there and every upload starts
     * from the UI thread. Codes 0 and 1 are the picture and the voice, 2 the video thumbnail and 3
     * the video.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The type (0 picture, 1 voice) comes back in returnUploadFile and decides whether
                // SendPicture or sendVoice runs.
                mServicePresenter.uploadFile(fileName,
                        (String) msg.obj, 0, userID());
            } else if (msg.what == 1) {
                mServicePresenter.uploadFile(UUID.randomUUID().toString() + ".mp3",
                        (String) msg.obj, 1, userID());
            } else if (msg.what == 2) {
                // The thumbnail and the video are uploaded under random names through overloads
                // that take no type.
                mServicePresenter.uploadFile(UUID.randomUUID().toString() + ".png",
                        (String) msg.obj, userID());
            } else if (msg.what == 3) {
                mServicePresenter.uploadFileVideo(UUID.randomUUID().toString() + ".mp4",
                        (String) msg.obj, userID());
            }

        }
    };

    /**
     * Encodes the file at mVideoPath as it stands when the worker runs and posts it as code 3.
     */
    private void initVideoUploadData() {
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

    //上传视频的首帧图片
    private void initFilePicture() {
        // Resets the two-upload counter for a new video. The path is captured now, before the
        // worker runs.
        videoFlag = 0;
        final String lVideoPath = mVideoPath;
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                String content;
                content = ImgBase64Tool.bitmap2Base64(getVideoFirstPath(lVideoPath), 100);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = content;
                lMessage.what = 2;
                mHandler.sendMessage(lMessage);
            }
        });
    }

    //得到视频的第一帧
    Bitmap getVideoFirstPath(String videoPath) {
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            bitmap = media.getFrameAtTime();
            media.release();
        } catch (Exception e) {
        }
        return bitmap;
    }


    @Override
    public void returnVideoPicture(String message) {
        if (!TextUtils.isEmpty(message)) {
            // videoFlag counts the two video uploads, the thumbnail and the video itself. It
            // sends and resets when it reaches 2; each new video starts it at 0.
            videoFlag = videoFlag + 1;
            mVideoPicturePath = message;
            if (videoFlag == 2) {
                videoFlag = 0;
                dismissLoadingDialog();
                Intent intent = new Intent(this, ChatService.class);
                intent.putExtra("MessageType", "6");
                intent.putExtra("ReceiveTokenID", ReceiveObject);
                // Body is "seconds,videoPath,thumbPath", for example "13,/v/a.mp4,/p/a.png".
                // Whichever of the two callbacks arrives second sends it.
                intent.putExtra("MessageBody", video_time + "," + mVideoPath + "," + mVideoPicturePath);
                startService(intent);
                mChatModels.add(new ChatModel(video_time + "," + mVideoPath + "," + mVideoPicturePath, "6", ReceiveObject, userID()));
                // Cleared so the next video starts with empty parts.
                video_time = "";
                mVideoPath = "";
                mVideoPicturePath = "";
                if (mChatAdapter == null) {
                    initAdapter();
                } else {
                    mChatAdapter.notifyDataSetChanged();
                }
                mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
            }
        } else {
            // An empty answer closes the dialog and shows a toast; videoFlag keeps its value until
            // initFilePicture resets it.
            dismissLoadingDialog();
            showToast("发送失败");
        }
    }

    /**
     * Mirrors returnVideoPicture for the video itself. mVideoPath is replaced by the uploaded
     * path, so the message body carries the server path.
     */
    @Override
    public void returnVideo(String other) {
        if (!TextUtils.isEmpty(other)) {
            videoFlag = videoFlag + 1;
            mVideoPath = other;
            if (videoFlag == 2) {
                videoFlag = 0;
                dismissLoadingDialog();
                Intent intent = new Intent(this, ChatService.class);
                intent.putExtra("MessageType", "6");
                intent.putExtra("ReceiveTokenID", ReceiveObject);
                intent.putExtra("MessageBody", video_time + "," + mVideoPath + "," + mVideoPicturePath);
                startService(intent);
                mChatModels.add(new ChatModel(video_time + "," + mVideoPath + "," + mVideoPicturePath, "6", ReceiveObject, userID()));
                video_time = "";
                mVideoPath = "";
                mVideoPicturePath = "";
                if (mChatAdapter == null) {
                    initAdapter();
                } else {
                    mChatAdapter.notifyDataSetChanged();
                }
                mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
            }
        } else {
            dismissLoadingDialog();
            showToast("发送失败");
        }
    }

    /**
     * Last message received from the partner; showReceiveVoice reads it.
     */
    private ChatModel mLChatModel;

    /**
     * Event id 10000 is an incoming message receipt. Id 4 carries a video path to send, and id 5
     * carries that video's length.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        if (infoEvent.id == 10000) {
            PreferencesUtils.putString(context, ReceiveObject, "");
            ChatReceiptModel lChatReceiptModel = (ChatReceiptModel) infoEvent.obj;
            // Receipts from anyone other than the current partner are ignored.
            if (ReceiveObject
                    .equals(lChatReceiptModel.SendTokenID)) {
                if (lChatReceiptModel != null) {
                    LogUtil.d(lChatReceiptModel.toString());
                }
                if (lChatReceiptModel.SendTokenID
                        .equals(ReceiveObject)) {
                    mLChatModel = new ChatModel();
                    mLChatModel.MessageBody = lChatReceiptModel.MessageBody;
                    mLChatModel.MessageType = lChatReceiptModel.MessageType;
                    mLChatModel.SendObject = lChatReceiptModel.SendTokenID;
                    mLChatModel.ReceiveObject = lChatReceiptModel.ReceiveTokenID;
                    // Type "0" is a presence answer, where body "0" means offline. The state follows
                    // the partner's name in the title.
                    if ("0".equals(mLChatModel.MessageType)) {
                        if ("0".equals(mLChatModel.MessageBody)) {
                            showShortToast("对方不在线");
                            setDataTitle(mTitle + "(不在线)");
                        } else {
                            setDataTitle(mTitle + "(在线)");
                        }
                    } else if ("2".equals(mLChatModel.MessageType)) {
                        if (mChatAdapter == null) {
                            mChatModels.add(mLChatModel);
                            initAdapter();
                        } else {
                            mChatModels.add(mLChatModel);
                            mChatAdapter.notifyDataSetChanged();
                        }
                    } else if ("3".equals(mLChatModel.MessageType) || "6".equals(mLChatModel.MessageType)) {
                        if (mChatAdapter == null) {
                            mChatModels.add(mLChatModel);
                            initAdapter();
                        } else {
                            mChatModels.add(mLChatModel);
                            mChatAdapter.notifyDataSetChanged();
                        }
                    } else if ("5".equals(mLChatModel.MessageType)) {
                        // Voice rows are added later, after the download finishes on a pool
                        // thread.
                        showReceiveVoice();
                    }
                    // 最后一条消息
                    mActivityCommunicationList.setSelection(mActivityCommunicationList.getBottom());
                }
            }
        } else if (infoEvent.id == 4) {
            // Starts the same thumbnail and video uploads as the picker path, with the path taken
            // from the event.
            showLoadingDialog("", "正在发送");
            EventMessage eventMessage = (EventMessage) infoEvent.obj;
            mVideoPath = eventMessage.getMsg();
            //上传并且生成一张视频截个图
            initFilePicture();
            initVideoUploadData();
        } else if (infoEvent.id == 5) {
            // video_time is read only when both uploads have finished, so this event only has to
            // arrive before then.
            EventMessage eventMessage = (EventMessage) infoEvent.obj;
            video_time = eventMessage.getMsg();
        }
    }


}
