/*
 * Second step of a house-listing form. It reads a SaleHouseModel from the launching Intent, fills
 * the text fields, elevator toggle and tag line from it, and seeds the shared static image lists
 * in Bimp and BimpTwo with the model's photo and floor-plan URLs. Date rows, picture rows and the
 * label row open the presenter's date dialog, SelectPictureActivity or LabelActivity. A
 * hold-to-record button captures a voice note, which is Base64-encoded off the main thread and
 * handed to the presenter. uploadFile stores the returned URL, and release and save pass it with
 * every field to the presenter.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.common.help.Bimp;
import com.galnebex.ant.common.help.BimpTwo;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.SaleHouseEnum;
import com.galnebex.ant.common.utils.ImgBase64Tool;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.SaleHouseModel;
import com.galnebex.ant.presenter.SaleHousePresenterImpl;
import com.galnebex.ant.ui.activity.house.view.RecordUtil;
import com.galnebex.ant.view.ISaleHouseView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated through the xUtils ContentView annotation, and the ViewInject fields are
 * bound before initView runs, so the fields can be used there directly.
 */
@ContentView(R.layout.activity_sale_house_next)
public class SaleHouseTwoActivity extends BaseFragmentActivity implements ISaleHouseView {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.sale_house_describe_et)
    private EditText sale_house_describe_et;

    @ViewInject(R.id.mTogBtn)
    private ToggleButton mTogBtn; //是否有电梯

    @ViewInject(R.id.sale_house_intro_et)
    private EditText sale_house_intro_et;//小区介绍

    @ViewInject(R.id.sale_house_activate_et)
    private EditText sale_house_activate_et;//建造年代时间

    @ViewInject(R.id.sale_house_sell_time_et)
    private EditText sale_house_sell_time_et;//售卖时间;

    @ViewInject(R.id.sale_house_label_context)
    private TextView sale_house_label_context;

    @ViewInject(R.id.sale_house_picture_number)
    private TextView sale_house_picture_number;

    @ViewInject(R.id.sale_house_developers_number)
    private TextView sale_house_developers_number;

    /**
     * Created in initView with this activity as both context and view, so the presenter reports
     * back through the ISaleHouseView methods below.
     */
    SaleHousePresenterImpl mPresenter;

    /**
     * Read from the Intent in initView and passed whole to saleHouse on release or save.
     */
    SaleHouseModel mSaleHouseModel;

    @ViewInject(R.id.sale_house_voice_iv)
    private Button voiceIv;

    @ViewInject(R.id.sale_house_voice_iv1)
    private ImageView sale_house_voice_iv1;

    @ViewInject(R.id.sale_house_voice_tv1)
    private TextView voiceTimeTv;

    /**
     * Recording state machine: a press moves RECORD_NO to RECORD_ING, and a release or the
     * 60-second limit moves it to RECORD_ED. A too-short recording or a cancel returns it to
     * RECORD_NO.
     */
    private static final int RECORD_NO = 0; // 不在录音
    private static final int RECORD_ING = 1; // 正在录音
    private static final int RECORD_ED = 2; // 完成录音

    /**
     * Compared with <= on release, so a recording must run past about ten 200 ms ticks (two
     * seconds) to be kept.
     */
    private static final int MIN_TIME = 2; // 录音最短时间
    /**
     * Reached after roughly 300 ticks of 0.2 s, at which point mRecordHandler ends the recording
     * itself.
     */
    private static final int MAX_TIME = 60; // 录音最长时间

    private int mRecord_State = 0; // 录音的状态
    /**
     * Seconds, advanced by 0.2 on each 200 ms tick of mRecordHandler and shown truncated to whole
     * seconds.
     */
    private float mRecord_Time; // 录音的时间
    private double mRecord_Volume; // 麦克风获取的音量值

    /**
     * Each recording gets its own file in this folder, named with a random UUID plus ".mp3".
     */
    private static final String PATH = "/sdcard/ant/Record/";

    private RecordUtil mRecordUtil;

    /**
     * True from a playback start until completion or a second tap, so the same control alternates
     * between play and stop.
     */
    private boolean mPlayState;
    private MediaPlayer mMediaPlayer;
    /**
     * Whole seconds of playback, written by the polling thread started with each playback and
     * reset to 0 on stop or completion.
     */
    private int mPlayCurrentPosition;
    private Animation mRecordLight_1_Animation;
    private Animation mRecordLight_2_Animation;
    private Animation mRecordLight_3_Animation;
    private AnimationDrawable animationDrawable;
    /**
     * Path of the most recent recording, used for both playback and the Base64 upload.
     */
    private String mRecordPath;
    /**
     * Pixel values computed from dp in init().
     */
    private int mMINVolume;
    private int mMAXVolume;

    @Override
    protected void initTool(Bundle mSavedInstance) {

    }

    @Override
    protected void initView() {
        title.setText("放盘");
        mPresenter = new SaleHousePresenterImpl(this, this);
        // The launching screen must put a SaleHouseModel under Constant.SALE_HOUSE_INTENT, because
        // the lines below read its fields without a null check.
        mSaleHouseModel = (SaleHouseModel) getIntent().getExtras().getSerializable(Constant.SALE_HOUSE_INTENT);
        if (mSaleHouseModel != null) {
            LogUtil.d(mSaleHouseModel.toString());
        }

        if (!TextUtils.isEmpty(mSaleHouseModel.PutInfo)) {
            sale_house_describe_et.setText(mSaleHouseModel.PutInfo);
            // Puts the cursor after the restored description so typing continues at its end.
            sale_house_describe_et.setSelection(mSaleHouseModel.PutInfo.length());
        }

        // Only the value 1 checks the elevator toggle; any other value leaves the layout's default
        // state.
        if (mSaleHouseModel.Islift == 1) {
            mTogBtn.setChecked(true);
        }

        if (!TextUtils.isEmpty(mSaleHouseModel.CommunityIntro)) {
            sale_house_intro_et.setText(mSaleHouseModel.CommunityIntro);
        }

        if (!TextUtils.isEmpty(mSaleHouseModel.BuildDate)) {
            sale_house_activate_et.setText(mSaleHouseModel.BuildDate);
        }

        if (!TextUtils.isEmpty(mSaleHouseModel.StartDate)) {
            sale_house_sell_time_et.setText(mSaleHouseModel.StartDate);
        }


        // Stored tags may be tab- or comma-separated. Either form is shown as tab-terminated
        // items, e.g. "A,B" becomes "A\tB\t", and getLabel turns this back into commas.
        if (!TextUtils.isEmpty(mSaleHouseModel.Tags)) {
            String[] arr;
            if (mSaleHouseModel.Tags.indexOf("\t") != -1) {
                arr = mSaleHouseModel.Tags.split("\t");
            } else {
                arr = mSaleHouseModel.Tags.split(",");
            }
            String mString = "";
            for (int i = 0; i < arr.length; i++) {
                mString = mString + arr[i] + "\t";
            }
            sale_house_label_context.setText(mString);

        }
        // These lists are static and shared with the picture screens, so they are emptied first;
        // otherwise images from an earlier listing would remain alongside this model's.
        Bimp.drr.clear();
        BimpTwo.drrTwo.clear();
        BimpTwo.list.clear();
        BimpTwo.list2.clear();
        Bimp.url.clear();
        BimpTwo.urlTwo.clear();

        // ImgUrl is a comma-separated URL list. Each entry goes into both Bimp.drr and Bimp.url,
        // and the count label shows, e.g., "已选2张图片" for "a,b".
        if (!TextUtils.isEmpty(mSaleHouseModel.ImgUrl)) {
            mArr = mSaleHouseModel.ImgUrl.split(",");

            if (mArr != null) {
                sale_house_picture_number.setText("已选" + mArr.length + "张图片");
                for (int i = 0; i < mArr.length; i++) {
                    Bimp.drr.add(mArr[i]);
                    Bimp.url.add(mArr[i]);
                }
            }

        }

        // Same handling as the photos, but floor-plan URLs go into BimpTwo and their own count
        // label.
        if (!TextUtils.isEmpty(mSaleHouseModel.ApartmentImgUrl)) {
            mArr2 = mSaleHouseModel.ApartmentImgUrl.split(",");

            if (mArr2 != null) {
                sale_house_developers_number.setText("已选" + mArr2.length + "张图片");
                for (int i = 0; i < mArr2.length; i++) {
                    BimpTwo.drrTwo.add(mArr2[i]);
                    BimpTwo.urlTwo.add(mArr2[i]);
                }
            }

        }

        // The touch listener is attached here, and init() then converts the volume sizes from dp
        // to pixels.
        voiceListener();

        init();

        // The presenter calls back with the index given to showDateDialog: 1 fills the build-date
        // field and 2 the sale-start field. The text is year, month and day joined with the 年, 月
        // and 日 markers.
        mPresenter.setDateListener(new SaleHousePresenterImpl.DateListener() {
            @Override
            public void selectDate(String year, String month, String day, int index) {
                if (index == 1) {
                    //建造年代的时间
                    sale_house_activate_et.setText(year + "年" + month + "月" + day + "日");
                } else if (index == 2) {
                    //放盘时同的时间
                    sale_house_sell_time_et.setText(year + "年" + month + "月" + day + "日");
                }
            }
        });
    }

    @Event(value = R.id.mBack)
    private void backClick(View view) {
        finish();
    }
    //建造年代的时间

    @Event(value = R.id.sale_house_activate_lain)
    private void date1Click(View view) {
        // Index 1 routes the chosen date to the build-date field through the listener set in
        // initView.
        mPresenter.showDateDialog(1);
    }

    //放盘时的时间

    @Event(value = R.id.sale_house_sell_time_lain)
    private void date2Click(View view) {
        // Index 2 routes the chosen date to the sale-start field.
        mPresenter.showDateDialog(2);
    }

    @Event(value = R.id.sale_house_picture_lain)
    private void pictureClick(View view) {
        //图片
        Intent intent = new Intent(context, SelectPictureActivity.class);
        // Type 1 selects listing photos, and the current ImgUrl is passed along. The activity is
        // started without a result; the count is refreshed in onResume from Bimp.drr instead.
        intent.putExtra(Constant.PICTURE_INTENT_TITLE, "图片");
        intent.putExtra(Constant.PICTURE_INTENT_TYPE, 1);
        intent.putExtra("picture_intent_imageurl", mSaleHouseModel.ImgUrl);
        startActivity(intent);
    }

    @Event(value = R.id.sale_house_developers_lain)
    private void developersClick(View view) {
        //户型
        Intent intent = new Intent(context, SelectPictureActivity.class);
        // Type 2 selects floor plans, and its URL list travels under a different extra key than
        // the photo screen's.
        intent.putExtra(Constant.PICTURE_INTENT_TITLE, "户型图");
        intent.putExtra(Constant.PICTURE_INTENT_TYPE, 2);
        intent.putExtra("picture_intent_imageurl2", mSaleHouseModel.ApartmentImgUrl);
        startActivity(intent);

    }

    @Event(value = R.id.sale_house_label_lain)
    private void labelClick(View view) {
        //标签
        Intent intent = new Intent(context, LabelActivity.class);
        // Request code 2001 is the one onActivityResult handles to fill the tag line.
        startActivityForResult(intent, 2001);

    }

    @Event(value = R.id.sale_house_release_btn)
    private void releaseClick(View view) {
        //发布
        mPresenter.saleHouse(0, userID(), mSaleHouseModel, getDescribe(), mTogBtn.isChecked(), getIntro(), getLabel(), getActivate(), getSellTime(), url);
        if (!TextUtils.isEmpty(mSaleHouseModel.PutID)) {
            //删除草稿
            mPresenter.deleteHouse(mSaleHouseModel.PutID);
        }
    }

    @Event(value = R.id.sale_house_save_btn)
    private void saveClick(View view) {
        //保存
        mPresenter.saleHouse(2, userID(), mSaleHouseModel, getDescribe(), mTogBtn.isChecked(), getIntro(), getLabel(), getActivate(), getSellTime(), url);
        if (!TextUtils.isEmpty(mSaleHouseModel.PutID)) {
            //删除草稿
            mPresenter.deleteHouse(mSaleHouseModel.PutID);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The picture screens may have changed the shared lists while this screen was hidden, so
        // both counts are rebuilt on every resume; a count of zero blanks the label.
        if (ListUtils.getSize(Bimp.drr) >= 0) {
            if (ListUtils.getSize(Bimp.drr) == 0) {
                sale_house_picture_number.setText("");
            } else {
                sale_house_picture_number.setText("已选" + ListUtils.getSize(Bimp.drr) + "张图片");
            }
        }

        if (ListUtils.getSize(BimpTwo.drrTwo) >= 0) {
            if (ListUtils.getSize(BimpTwo.drrTwo) == 0) {
                sale_house_developers_number.setText("");
            } else {
                sale_house_developers_number.setText("已选" + ListUtils.getSize(BimpTwo.drrTwo) + "张图片");
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is stopped and pending messages are dropped first, so no handler touches
        // the views after destruction; the player is released last.
        cancelRecording();
        mRecordHandler.removeCallbacksAndMessages(null);
        mRecordLightHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    private void cancelRecording() {
        // Acts only during recording. The pending 200 ms tick is removed so the timer loop stops,
        // then the state and time are reset and the recorder is stopped.
        if (mRecord_State == RECORD_ING) {
            mRecordHandler.removeMessages(2);
            mRecord_State = RECORD_NO;
            mRecord_Time = 0;
            try {
                mRecordUtil.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void releasePlayer() {
        // Released and set to null so the next playback always builds a fresh player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }


    }

    void voiceListener() {
        voiceIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The listener returns false, so the button's own touch handling still runs after
                // these cases.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second press while already recording is ignored.
                        if (mRecord_State != RECORD_ING) {
                            voiceIv.setBackgroundResource(R.drawable.voice_press_img);
                            mRecord_State = RECORD_ING;
                            mRecordPath = PATH + UUID.randomUUID().toString() + ".mp3";
                            mRecordUtil = new RecordUtil(mRecordPath);
                            try {
                                // If the recorder fails to start, the state returns to RECORD_NO
                                // and break skips the timer start below.
                                mRecordUtil.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mRecord_State = RECORD_NO;
                                break;
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                                mRecord_State = RECORD_NO;
                                break;
                            }
                            mRecord_Time = 0;
                            // Starts the 200 ms tick loop in mRecordHandler, which advances
                            // mRecord_Time and reads the amplitude.
                            mRecordHandler.sendEmptyMessageDelayed(2, 200);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture discards the recording through cancelRecording;
                        // nothing is uploaded.
                        cancelRecording();
                        break;
                    case MotionEvent.ACTION_UP: {
                        // On release during recording, the tick loop and recorder are stopped
                        // before the length is checked.
                        if (mRecord_State == RECORD_ING) {
                            mRecordHandler.removeMessages(2);
                            mRecord_State = RECORD_ED;
                            try {
                                mRecordUtil.stop();
                                mRecord_Volume = 0;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A short take returns to RECORD_NO so the next press records again. A
                            // longer one shows whole seconds, e.g. 5.8 s as "5″", and starts the
                            // upload.
                            if (mRecord_Time <= MIN_TIME) {
                                Toast.makeText(SaleHouseTwoActivity.this, "录音时间过短", Toast.LENGTH_SHORT).show();
                                mRecord_State = RECORD_NO;
                                mRecord_Time = 0;
                            } else {
                                voiceIv.setBackgroundResource(R.drawable.voice_end_img);
                                voiceTimeTv.setText((int) mRecord_Time + "″");
                                /**
                                 * 上传录音
                                 */
                                loadRecord();
                            }
                        } else if (mRecord_State == RECORD_ED) {
                            // After a finished recording, each release of the button toggles
                            // playback, with the same steps as playClick.
                            if (!mPlayState) {
                                releasePlayer();
                                // prepare() is the synchronous variant, so start() can follow
                                // immediately.
                                mMediaPlayer = new MediaPlayer();
                                try {
                                    //播放录音
                                    mMediaPlayer.setDataSource(mRecordPath);
                                    mMediaPlayer.prepare();
                                    mMediaPlayer.start();
                                    //语音播放背景
                                    sale_house_voice_iv1.setImageResource(R.drawable.voice_anim);
                                    // The cast relies on voice_anim being a frame animation.
                                    animationDrawable = (AnimationDrawable) sale_house_voice_iv1.getDrawable();
                                    animationDrawable.start();

                                    // The thread keeps this exact player instance, so it polls the
                                    // player it started even if the field is replaced later.
                                    final MediaPlayer player = mMediaPlayer;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Polls the position in whole seconds until playback
                                            // stops. An IllegalStateException, e.g. from a player
                                            // stopped or released mid-loop, ends the loop.
                                            mPlayCurrentPosition = 0;
                                            try {
                                                while (player.isPlaying()) {
                                                    mPlayCurrentPosition = player.getCurrentPosition() / 1000;
                                                }
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    mPlayState = true;

                                    // On completion the animation stops, the static voice_3 icon
                                    // returns and the play flags reset, so the next tap plays
                                    // again.
                                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            if (animationDrawable != null) {
                                                animationDrawable.stop();
                                            }
                                            sale_house_voice_iv1.setImageResource(R.drawable.voice_3);
                                            mMediaPlayer.stop();
                                            mPlayState = false;
                                            mPlayCurrentPosition = 0;
                                        }
                                    });

                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A second tap stops a playing player. In both branches the flag
                                // is cleared so the following tap starts a new playback.
                                if (mMediaPlayer != null) {
                                    if (mMediaPlayer.isPlaying()) {
                                        mPlayState = false;
                                        mMediaPlayer.stop();
                                        mPlayCurrentPosition = 0;
                                    } else {
                                        mPlayState = false;
                                        mPlayCurrentPosition = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                return false;
            }
        });

    }

    @Event(value = R.id.sale_house_voice_iv1)
    private void playClick(View view) {

        // Plays or stops the recording with the same toggle as a button release in RECORD_ED;
        // before a recording is finished, taps do nothing.
        if (mRecord_State == RECORD_ED) {
            if (!mPlayState) {
                releasePlayer();
                mMediaPlayer = new MediaPlayer();
                try {
                    //播放录音
                    mMediaPlayer.setDataSource(mRecordPath);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                    //语音播放背景
                    sale_house_voice_iv1.setImageResource(R.drawable.voice_anim);
                    animationDrawable = (AnimationDrawable) sale_house_voice_iv1.getDrawable();
                    animationDrawable.start();

                    final MediaPlayer player = mMediaPlayer;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayCurrentPosition = 0;
                            try {
                                while (player.isPlaying()) {
                                    mPlayCurrentPosition = player.getCurrentPosition() / 1000;
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    mPlayState = true;

                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                            sale_house_voice_iv1.setImageResource(R.drawable.voice_3);
                            mMediaPlayer.stop();
                            mPlayState = false;
                            mPlayCurrentPosition = 0;
                        }
                    });

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mPlayState = false;
                        mMediaPlayer.stop();
                        mPlayCurrentPosition = 0;
                    } else {
                        mPlayState = false;
                        mPlayCurrentPosition = 0;
                    }
                }
            }
        }

    }

    void init() {
        // applyDimension scales dp by screen density and the cast truncates: at density 2.0, 4.5
        // dp is 9 px and 65 dp is 130 px; at 1.5, 4.5 dp gives 6.75, stored as 6.
        mMINVolume = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
        mMAXVolume = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 65.0f, getResources().getDisplayMetrics());
    }

    /**
     * Receives messages 0 to 2 from startRecordLightAnimation and 3 from stopRecordLightAnimation.
     */
    Handler mRecordLightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mRecord_State == RECORD_ING) {
                    }
                    break;
                case 1:
                    if (mRecord_State == RECORD_ING) {
                    }
                    break;
                case 2:
                    if (mRecord_State == RECORD_ING) {
                    }
                    break;
            }
        }
    };

    /**
     * Drives the recording: message 2 is the 200 ms tick, 1 refreshes the time text and 0 ends a
     * recording that hit the maximum length.
     */
    Handler mRecordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ends a recording like a normal release, but without the minimum-length
                    // check, since this path is reached only at MAX_TIME.
                    if (mRecord_State == RECORD_ING) {
                        stopRecordLightAnimation();
                        mRecord_State = RECORD_ED;
                        try {
                            mRecordUtil.stop();
                            mRecord_Volume = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        voiceTimeTv.setText((int) (mRecord_Time) + "″");
                        voiceIv.setBackgroundResource(R.drawable.voice_end_img);
                        loadRecord();
                    }
                    break;

                case 1: {
                    voiceTimeTv.setText((int) (mRecord_Time) + "″");
                }
                break;

                case 2: {
                    // Each tick adds 0.2 s. At 60 s or more, any pending ticks are removed and
                    // message 0 finishes the recording. Otherwise, while still recording, it reads
                    // the amplitude, refreshes the time and schedules the next tick; once
                    // recording stops, the loop ends.
                    mRecord_Time += 0.2;
                    //录音时间达到最大时间
                    if (mRecord_Time >= MAX_TIME) {
                        mRecordHandler.removeMessages(2);
                        mRecordHandler.sendEmptyMessage(0);
                    } else {
                        if (mRecord_State == RECORD_ING) {
                            mRecord_Volume = mRecordUtil.getAmplitude();
                            mRecordHandler.sendEmptyMessage(1);
                            mRecordHandler.sendEmptyMessageDelayed(2, 200);
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    private void startRecordLightAnimation() {
        // Queues messages 0, 1 and 2 at 0, 1000 and 2000 ms.
        mRecordLightHandler.sendEmptyMessageDelayed(0, 0);
        mRecordLightHandler.sendEmptyMessageDelayed(1, 1000);
        mRecordLightHandler.sendEmptyMessageDelayed(2, 2000);
    }

    private void stopRecordLightAnimation() {
        mRecordLightHandler.sendEmptyMessage(3);
    }

    /**
     * mArr holds the split ImgUrl entries and mArr2 the split ApartmentImgUrl entries, as filled
     * in initView.
     */
    private String[] mArr;

    private String[] mArr2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2001, from LabelActivity, is handled, and its data is read only when the
        // result is RESULT_OK.
        switch (requestCode) {
            case 2001:
                //标签
                if (resultCode == RESULT_OK) {
                    ArrayList<String> mList = data.getExtras().getStringArrayList("result");
                    String mString = "";
                    if (mList != null) {
                        // Each label gets a trailing tab, e.g. ["A","B"] becomes "A\tB\t". An
                        // empty or missing list leaves the current tag line unchanged.
                        if ((mList != null && ListUtils.getSize(mList) > 0)) {
                            for (String lString : mList) {
                                mString = mString + lString + "\t";
                            }
                            sale_house_label_context.setText(mString);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 房屋介绍
     *
     * @return
     */
    String getDescribe() {
        return sale_house_describe_et.getText().toString();
    }

    /**
     * 小区介绍
     *
     * @return
     */
    String getIntro() {
        return sale_house_intro_et.getText().toString();
    }

    /**
     * 建造年代
     *
     * @return
     */
    String getActivate() {
        return sale_house_activate_et.getText().toString();
    }

    /**
     * 放盘时间
     *
     * @return
     */
    String getSellTime() {
        return sale_house_sell_time_et.getText().toString();
    }

    /**
     * 标签
     *
     * @return
     */
    String getLabel() {
        // Converts the tab-terminated display text back to commas: "A\tB\t" splits into A and B,
        // because split drops trailing empty strings, then becomes "A,B," with a trailing comma.
        // An empty tag line yields "".
        String label = sale_house_label_context.getText().toString();
        if (!TextUtils.isEmpty(label)) {
            String[] lables = label.split("\t");
            if (label.length() > 0) {
                label = "";
                for (String label2 : lables) {
                    label = label + label2 + ",";
                }
            }
        } else {
            label = "";
        }
        return label;
    }

    @Override
    public void selectData(SaleHouseEnum position, String date) {

    }

    @Override
    public void showLoad(String message) {
        // Uses the base activity's loading dialog with an empty title.
        showLoadingDialog("", message);
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    String url = "";

    @Override
    public void uploadFile(String url, String path) {
        // Keeps only the URL and ignores path. Release and save send whatever url holds at the
        // time of the click.
        this.url = url;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 carries the Base64 text from loadRecord. The Handler was built on the main
            // thread, so the presenter is called there with the file name "ant.mp3" and 0.
            if (msg.what == 1) {
                mPresenter.loadAvatar((String) msg.obj, "ant.mp3", 0);
            }
        }
    };

    /**
     * 上传录音
     */
    void loadRecord() {
        // The loading dialog appears at once. Encoding runs on a background thread, and its result
        // is posted to mHandler so the presenter is called back on the main thread.
        showLoad("上传文件中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = ImgBase64Tool.encodeBase64File(mRecordPath);
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = value;
                lMessage.what = 1;
                mHandler.sendMessage(lMessage);
            }
        }).start();
    }
}
