/*
 * One SurfaceView is shared by the camera preview, the MediaRecorder and the MediaPlayer.
 * initCamera and playLastVideo first release whatever else holds the surface, and record calls
 * initCamera. mSurfaceReady, set by the surface callbacks, gates both preview and playback.
 * surfaceCreated opens the camera, and surfaceDestroyed releases all three. stop releases the
 * camera, so the preview stays blank after a recording until initCamera is called again.
 */
package com.galnebex.ant.ant2.view.video;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

/**
 * The camera preview of the video screens, which records it with the device's MediaRecorder into
 * an .mp4 file. A recording ends with stop(), or by itself after MAX_SECONDS, which the
 * OnRecordFinishListener learns. Afterwards the preview shows the last video (playLastVideo) until
 * initCamera brings the camera back.
 */
public class VideoRecorderView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /** Longest recording, in seconds. */
    private static final int MAX_SECONDS = 10;

    private final SurfaceView mSurfaceView;
    private boolean mSurfaceReady;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private File mVecordFile;
    private OnRecordFinishListener mOnRecordFinishListener;

    public VideoRecorderView(Context context) {
        this(context, null);
    }

    public VideoRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    /** Opens the camera, if it is not open, and shows its preview. */
    public void initCamera() throws IOException {
        // A playing last video holds the surface that the preview needs.
        releasePlayer();
        if (mCamera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, hence the check.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("no camera");
            }
            // Turns the preview 90 degrees for a portrait screen; the recorder gets the same angle
            // as its orientation hint.
            mCamera.setDisplayOrientation(90);
        }
        // Before the surface exists, the camera stays open without a preview; surfaceCreated calls
        // this method again to start it.
        if (mSurfaceReady) {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        }
    }

    /** Starts recording to a new file. */
    public void record(OnRecordFinishListener onRecordFinishListener) {
        mOnRecordFinishListener = onRecordFinishListener;
        try {
            initCamera();
            File dir = new File(getContext().getCacheDir(), "video");
            dir.mkdirs();
            mVecordFile = new File(dir, "recording_" + System.currentTimeMillis() + ".mp4");
            // The camera must be unlocked before MediaRecorder.setCamera can use it; releaseCamera
            // relocks it with reconnect.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            // The MediaRecorder setters follow its required order: sources, then output format,
            // then encoders, size and the rest, then prepare and start.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(640, 480);
            // 1024 * 1024 gives 1,048,576 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setOrientationHint(90);
            // 10 * 1000 = 10000 ms, after which the recorder reports MAX_DURATION_REACHED to the
            // info listener below.
            mMediaRecorder.setMaxDuration(MAX_SECONDS * 1000);
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stop();
                        if (mOnRecordFinishListener != null) {
                            mOnRecordFinishListener.onRecordFinish();
                        }
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the recorder is freed and the listener is called, so the caller can
            // reset. mVecordFile may then name a file that was never written.
            releaseRecorder();
            if (mOnRecordFinishListener != null) {
                mOnRecordFinishListener.onRecordFinish();
            }
        }
    }

    /** Ends the recording and frees the camera. */
    public void stop() {
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no data was recorded, as after a very short
                // press.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
                e.printStackTrace();
            }
        }
        releaseRecorder();
        releaseCamera();
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    /** Plays the last recorded file in the preview area. */
    public void playLastVideo() {
        if (mVecordFile == null || !mSurfaceReady) {
            return;
        }
        releaseCamera();
        releasePlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mVecordFile.getAbsolutePath());
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.reconnect();
            } catch (Exception e) {
                // already locked by this process
            }
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        try {
            initCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface, nothing can preview, record or play, so everything is released.
        // Clearing the flag keeps initCamera and playLastVideo off the dead surface until
        // surfaceCreated runs again.
        mSurfaceReady = false;
        stop();
        releasePlayer();
    }
}
