/*
 * Touch events drive the recording. A press creates a MediaRecorder that writes AMR narrowband
 * audio to a new file in the cache's voice folder, then opens the dialog. Moves switch the cancel
 * state on and off. A release or a system cancel stops and frees the recorder, closes the dialog,
 * and then deletes the file or passes it to the callback. mRecording guards both ends, so a second
 * press while recording, or a release after a failed start, does nothing. A main-thread Handler
 * repeats mTick to update the dialog's seconds until finishing removes it.
 */
package com.galnebex.ant.ant2.view.voice;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnebex.ant.R;

import java.io.File;
import java.util.UUID;

/**
 * Hold to record a voice message, release to finish it: the finished recording's length in seconds
 * and its file are reported to the AudioFinishRecorderCallBack. Moving the finger up and away from
 * the button, then releasing, cancels the recording; a recording under a second is dropped too.
 * While recording, a dialog shows the seconds and what releasing will do.
 */
public class AudioRecorderButton extends Button {

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_WANT_CANCEL = "松开手指，取消发送";
    private static final String HINT_RECORDING = "手指上滑，取消发送";
    /**
     * Milliseconds, compared with the elapsed uptime in finishRecording: 999 ms is too short and
     * 1000 ms is kept.
     */
    private static final long MIN_TIME = 1000;

    private AudioFinishRecorderCallBack mCallBack;
    /**
     * Bound to the main looper so mTick runs on the UI thread, where the dialog's TextView may be
     * changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 50 dp converted to pixels; at density 2 this gives 100 px.
     */
    private final int mCancelDistance;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mRecording, mWantCancel;
    private Dialog mDialog;
    private TextView mDialogTime, mDialogLabel;

    /**
     * Shows whole seconds by integer division, so 2500 ms shows 2". It reposts itself every 200 ms
     * and stops on its own once mRecording is false or the dialog fields are cleared.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecording && mDialogTime != null) {
                mDialogTime.setText((SystemClock.uptimeMillis() - mStartTime) / 1000 + "\"");
                mHandler.postDelayed(this, 200);
            }
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCancelDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
        setText(TEXT_NORMAL);
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    setWantCancel(isAway((int) event.getX(), (int) event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(mWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system always discards the recording.
                finishRecording(true);
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the following MOVE and UP
        // events coming to this view.
        return true;
    }

    private boolean isAway(int x, int y) {
        // Sideways, the limit is the button's own edges; vertically, mCancelDistance beyond the
        // top and bottom is still allowed. With a 100 px margin, y = -100 stays and y = -101 is
        // away.
        return x < 0 || x > getWidth() || y < -mCancelDistance || y > getHeight() + mCancelDistance;
    }

    private void startRecording() {
        if (mRecording) {
            return;
        }
        File dir = new File(getContext().getCacheDir(), "voice");
        dir.mkdirs();
        // A random UUID name gives each recording its own file.
        mFile = new File(dir, UUID.randomUUID().toString() + ".amr");
        mRecorder = new MediaRecorder();
        // MediaRecorder's state machine needs this order: source, then format, then encoder and
        // output file, then prepare before start. Any other order throws.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
            return;
        }
        mRecording = true;
        mWantCancel = false;
        mStartTime = SystemClock.uptimeMillis();
        setText(TEXT_RECORDING);
        showDialog();
        mHandler.post(mTick);
    }

    private void setWantCancel(boolean wantCancel) {
        // Acts only on a change, so the texts are not set again on every move event.
        if (mWantCancel == wantCancel) {
            return;
        }
        mWantCancel = wantCancel;
        setText(wantCancel ? TEXT_WANT_CANCEL : TEXT_RECORDING);
        if (mDialogLabel != null) {
            mDialogLabel.setText(wantCancel ? TEXT_WANT_CANCEL : HINT_RECORDING);
        }
    }

    private void finishRecording(boolean cancel) {
        if (!mRecording) {
            return;
        }
        // Cleared first, so the next run of mTick stops and any later finish call returns at once.
        mRecording = false;
        mHandler.removeCallbacks(mTick);
        long time = SystemClock.uptimeMillis() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet
            stopped = false;
        }
        mRecorder.release();
        mRecorder = null;
        dismissDialog();
        setText(TEXT_NORMAL);
        // Too short is reported only when the user did not cancel. For example, a release after
        // 800 ms with the finger still on the button shows the toast and deletes the file, while a
        // cancelled gesture deletes it silently.
        if (!cancel && (!stopped || time < MIN_TIME)) {
            Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            mFile.delete();
        } else if (mCallBack != null) {
            // The elapsed milliseconds become seconds with a fraction: 2350 ms gives 2.35.
            mCallBack.onFinish(time / 1000f, mFile.getAbsolutePath());
        }
    }

    private void showDialog() {
        // Inflated with no parent, because the Dialog supplies the window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.views_dialog_recorder, null);
        mDialogTime = (TextView) view.findViewById(R.id.views_recorder_time);
        mDialogLabel = (TextView) view.findViewById(R.id.views_recorder_label);
        mDialogTime.setText("0\"");
        mDialogLabel.setText(HINT_RECORDING);
        mDialog = new Dialog(getContext(), R.style.views_recorder_dialog);
        mDialog.setContentView(view);
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Clearing the fields makes mTick and setWantCancel skip their text updates until the next
        // dialog.
        mDialog = null;
        mDialogTime = null;
        mDialogLabel = null;
    }
}
