/*
 * Records microphone audio as mono 16-bit PCM at 44.1 kHz and reports a loudness figure for each
 * buffer read. run starts the recorder at once and then loops until the thread is interrupted.
 * While the running flag is set, each pass reads 1024 bytes and passes their mean absolute value
 * to the callback. When the loop ends, the recorder is released. setRunning flips the flag and
 * stops or restarts the recorder to match.
 */
package com.galnebex.ant.ant2.media.Voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 录制线程
 */
public class SendVoiceThread extends Thread {

    private OnSoundVolCallback onSoundVolCallback;
    private AudioRecord recorder = null;
    private boolean isRunning = false;
    private byte[] recordBytes = new byte[1024];

    public SendVoiceThread() {
        int frequency = 44100;
        int channelInConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        // 录音组件
        int recordBufSize = AudioRecord.getMinBufferSize(frequency, channelInConfig, audioEncoding);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelInConfig, audioEncoding, recordBufSize);

    }

    @Override
    public synchronized void run() {
        super.run();
        recorder.startRecording();
        while (!isInterrupted()) {
            if (isRunning) {
                // r is the byte count the read returned; it becomes the divisor in getAvage, so it
                // must be positive.
                int r = recorder.read(recordBytes, 0, recordBytes.length);
                if (onSoundVolCallback != null) {
                    onSoundVolCallback.onSoundVol(getAvage(recordBytes, r));
                }
            }
        }
        // Reached only after an interrupt; the released recorder cannot be used again.
        recorder.release();
    }

    /**
     * True starts the recorder again, false stops it.
     */
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
        if (isRunning) {
            recorder.startRecording();
        } else {
            recorder.stop();
        }
    }

    private double getDb(byte[] arr, int len) {
        long sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i] * arr[i];
        }
        double amplitude = (double) sum / len;
        return 10 * Math.log10(amplitude);
    }

    // integer average of absolute sample values
    private double getAvage(byte[] arr, int len) {
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += Math.abs(arr[i]);
        }
        // Integer division truncates before conversion to double: a sum of 1500 over 1024 bytes
        // yields 1.0, not about 1.46.
        return sum / len;
    }

    public void setOnSoundVolCallback(OnSoundVolCallback onSoundVolCallback) {
        this.onSoundVolCallback = onSoundVolCallback;
    }
}
