package com.galnebex.ant.ui.activity.house.view;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the file at the given path (its folder is made when missing).
 */
public class RecordUtil {

    private final String mPath;
    private MediaRecorder mRecorder;

    public RecordUtil(String path) {
        mPath = path;
    }

    public void start() throws IOException {
        File parent = new File(mPath).getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    public void stop() throws IOException {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() throws: nothing was recorded
            throw new IOException(e);
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** The loudest level since the last call, 0 when not recording. */
    public int getAmplitude() {
        return mRecorder == null ? 0 : mRecorder.getMaxAmplitude();
    }
}
