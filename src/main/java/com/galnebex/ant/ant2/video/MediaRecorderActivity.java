/*
 * Drives VideoRecorderView from one hold-to-record button. A press calls startRecord, a release or
 * cancel calls finishRecord, and the recorder's own time limit or a failed start also ends in
 * finishRecord. mRecording guards both methods so each recording is finished once. mStartTime
 * feeds both the on-screen counter and the length check. Camera and microphone access is requested
 * on first view, and the camera is opened again once access is granted.
 */
package com.galnebex.ant.ant2.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.view.video.VideoRecorderView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Records a short video for the chat screens: hold the button to record, release to send. A
 * finished video is posted on the EventBus as id 5 (its length in whole seconds) and then id 4
 * (its file path), both as EventMessage, and the screen closes; the chat screen then uploads it.
 */
@ContentView(R.layout.views_activity_media_recorder)
public class MediaRecorderActivity extends BaseFragmentActivity2 {

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Recordings shorter than this many milliseconds are discarded.
     */
    private static final long MIN_TIME = 1000;

    @ViewInject(R.id.views_media_recorder_preview)
    private VideoRecorderView mRecorderView;

    @ViewInject(R.id.views_media_recorder_time)
    private TextView mTimeTv;

    @ViewInject(R.id.views_media_recorder_button)
    private TextView mRecordTv;

    private final Handler mHandler = new Handler();
    private boolean mRecording;
    private long mStartTime;

    /**
     * Shows the elapsed whole seconds and re-posts itself every 200 ms; at 2700 ms it shows 2
     * followed by a double quote.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeTv.setText((SystemClock.uptimeMillis() - mStartTime) / 1000 + "\"");
            mHandler.postDelayed(this, 200);
        }
    };

    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
        }
        mRecordTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    finishRecord();
                }
                // Returning true for every event keeps this button receiving the gesture, so the
                // UP or CANCEL that ends a recording reaches it.
                return true;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            // A single refusal is enough to show the toast and leave the camera closed.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showToast("没有相机或录音权限，无法录制");
                    return;
                }
            }
            try {
                // Opens the preview now that access is granted; an attempt made when the surface
                // appeared had no permission, and its exception was only logged.
                mRecorderView.initCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startRecord() {
        // A second DOWN during a recording is ignored.
        if (mRecording) {
            return;
        }
        mRecording = true;
        mStartTime = SystemClock.uptimeMillis();
        mRecordTv.setText("松开 发送");
        mHandler.post(mTick);
        // The listener runs when the recorder reaches its time limit or fails to start. On failure
        // it runs inside this call, with mRecording already true, so finishRecord still resets the
        // button and counter.
        mRecorderView.record(new VideoRecorderView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish() {
                // the longest recording was reached before the finger lifted
                finishRecord();
            }
        });
    }

    private void finishRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        // stop() also releases the camera, so another recording or preview needs initCamera first,
        // as the short-recording branch does.
        mRecorderView.stop();
        long time = SystemClock.uptimeMillis() - mStartTime;
        mRecordTv.setText("按住 拍摄");
        mTimeTv.setText("");
        // A failed start leaves a file path with no file behind it, so the existence check catches
        // that case as well as a hold that was too short.
        if (time < MIN_TIME || mRecorderView.getmVecordFile() == null || !mRecorderView.getmVecordFile().exists()) {
            showToast("录制时间过短");
            try {
                mRecorderView.initCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Rounds to the nearest second: 2600 ms gives "3" and 1400 ms gives "1".
        EventBusUtil.postInfoEvent(5, new EventMessage(Math.round(time / 1000.0) + ""));
        EventBusUtil.postInfoEvent(4, new EventMessage(mRecorderView.getmVecordFile().getAbsolutePath()));
        finish();
    }

    @Event(R.id.views_media_recorder_back)
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the counter so it does not keep re-posting itself after the screen is gone.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
