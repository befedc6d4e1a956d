/*
 * Records a video while the record control is held down, then offers replay, retake or submit. The
 * layout, views and click handlers are declared with xUtils annotations; initView only attaches
 * the touch listener. Releasing the control stops VideoRecorderView and swaps the record control
 * for the three follow-up actions, and retake re-initialises the camera and swaps them back.
 * Submit returns the recorded file's absolute path to the caller under "file" with RESULT_OK.
 */
package com.galnebex.ant.ant2.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.view.video.VideoRecorderView;

import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类描述：视频录制界面
 */
@ContentView(R.layout.activity_video_recorder)
public class VideoRecordActivity extends BaseFragmentActivity {

    private static final String TAG = "VideoRecordActivity";

    /**
     * 视频录制预览组件
     */
    @ViewInject(R.id.vrv_record_preview)
    private VideoRecorderView vrvRecordVideo;

    /**
     * 提交按钮
     */
    @ViewInject(R.id.tv_record_submit)
    private TextView tvRecordSubmit;

    /**
     * 重新拍摄
     */
    @ViewInject(R.id.tv_record_retake)
    private TextView tvRecordRetake;

    /**
     * 开始录制
     */
    @ViewInject(R.id.tv_record_controller)
    private TextView tvRecord;

    /**
     * 录制完成后播放
     */
    @ViewInject(R.id.tv_record_play)
    private TextView tvRecordPlay;

    /**
     * 是否正在录制
     */
    private boolean isRecording = false;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // Recording is driven by raw touches rather than clicks, so that press and release map to
        // start and stop.
        tvRecord.setOnTouchListener(onTouchListener);

    }

    /**
     * Press-and-hold recording: ACTION_DOWN starts and ACTION_UP or ACTION_CANCEL stops. isRecording keeps a
     * repeated down from starting twice and an up without a recording from stopping.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                if (!isRecording) {
                    tvRecordRetake.setVisibility(View.GONE);
                    tvRecordSubmit.setVisibility(View.GONE);
                    tvRecordPlay.setVisibility(View.GONE);
                    tvRecord.setVisibility(View.VISIBLE);
                    // Pressed style while recording; the release branch restores the normal style.
                    tvRecord.setTextColor(getResources().getColor(R.color.white));
                    tvRecord.setBackgroundResource(R.drawable.bg_record_video_press);

                    vrvRecordVideo.record(new VideoRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                        }
                    });
                    isRecording = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {

                // The normal style is restored on every release, even when no recording was
                // started.
                tvRecord.setTextColor(getResources().getColor(R.color.blue));
                tvRecord.setBackgroundResource(R.drawable.bg_record_video_normal);

                if (isRecording) {
                    // The follow-up actions replace the record control, so a new recording has to
                    // go through retake first.
                    tvRecordRetake.setVisibility(View.VISIBLE);
                    tvRecordSubmit.setVisibility(View.VISIBLE);
                    tvRecordPlay.setVisibility(View.VISIBLE);
                    tvRecord.setVisibility(View.GONE);

                    vrvRecordVideo.stop();
                    isRecording = false;
                }
            }
            // Consuming ACTION_DOWN is what lets the view receive the later ACTION_UP or
            // ACTION_CANCEL of the same gesture.
            return true;
        }
    };


    /**
     * 返回
     */
    @Event(R.id.rl_back)
    private void backClick(View view) {
        finish();
    }

    /**
     * 提交
     */
    @Event(R.id.tv_record_submit)
    private void submit(View view) {
        Intent data = new Intent();
        // Takes the file from the recorder view; the submit control is shown only after a
        // recording has stopped.
        data.putExtra("file", vrvRecordVideo.getmVecordFile().getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 播放视频
     */
    @Event(R.id.tv_record_play)
    private void playVideo(View view) {
        // Replays the most recent recording in the preview view.
        vrvRecordVideo.playLastVideo();
    }

    /**
     * 重新拍摄
     */
    @Event(R.id.tv_record_retake)
    private void retakeVideo(View view) {
        try {
            // If the camera cannot be reopened, the exception is only printed and the controls are
            // still reset for a new take.
            vrvRecordVideo.initCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
        tvRecordRetake.setVisibility(View.GONE);
        tvRecordSubmit.setVisibility(View.GONE);
        tvRecordPlay.setVisibility(View.GONE);
        tvRecord.setVisibility(View.VISIBLE);
    }

}
