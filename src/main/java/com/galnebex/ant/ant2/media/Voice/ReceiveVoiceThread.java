/*
 * Creates a streaming AudioTrack for mono 16-bit PCM at 44.1 kHz, using the minimum buffer size
 * the platform reports for that format. Once started, the thread loops until it is interrupted and
 * releases the player on exit. setRunning sets the flag that the loop checks.
 */
package com.galnebex.ant.ant2.media.Voice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 播放线程
 */
class ReceiveVoiceThread extends Thread {

    private AudioTrack player = null;
    private boolean isRunning = false;
    private OnSoundVolCallback onSoundVolCallback;
    private byte[] recordBytes = new byte[670];

    public ReceiveVoiceThread() {
        int frequency = 44100;
        int channelOutConfig = AudioFormat.CHANNEL_OUT_MONO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

        int playerBufSize = AudioTrack.getMinBufferSize(frequency, channelOutConfig, audioEncoding);
        player = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelOutConfig, audioEncoding, playerBufSize, AudioTrack.MODE_STREAM);
    }

    @Override
    public synchronized void run() {
        super.run();
        while (!isInterrupted()) {
            if (isRunning) {

            }
        }
        // Runs only after interrupt() ends the loop; the released player cannot be reused, so
        // playing again needs a new thread object.
        player.release();
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setOnSoundVolCallback(OnSoundVolCallback onSoundVolCallback) {
        this.onSoundVolCallback = onSoundVolCallback;
    }
}
