/*
 * A single static MediaPlayer is created on the first play and reset for each later one, so every
 * caller shares it and a new play replaces whatever was loaded. Local files prepare synchronously
 * and start at once. URLs prepare asynchronously and start from the prepared listener. sPaused
 * records that pause() stopped playback, so resume() only restarts what it paused; after release()
 * the next play builds a new player.
 */
package com.galnebex.ant.ant2.view.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time, from a local file or a URL; starting another stops the one
 * playing. The chat screens pause, resume and release it with their own life cycle.
 */
public class MediaPlayerManager {

    private static MediaPlayer sMediaPlayer;
    private static boolean sPaused;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        play(filePath, onCompletionListener, false);
    }

    public static void playSoundByNet(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        play(url, onCompletionListener, true);
    }

    private static void play(String source, final MediaPlayer.OnCompletionListener onCompletionListener, boolean async) {
        if (sMediaPlayer == null) {
            sMediaPlayer = new MediaPlayer();
            // Resets the player and returns false, which tells MediaPlayer the error was not
            // handled, so the completion listener is then called.
            sMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset returns a used player to the idle state, which setDataSource requires.
            sMediaPlayer.reset();
        }
        // A new play clears any pending pause, so resume() will not restart it.
        sPaused = false;
        try {
            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sMediaPlayer.setOnCompletionListener(onCompletionListener);
            sMediaPlayer.setDataSource(source);
            if (async) {
                sMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                sMediaPlayer.prepareAsync();
            } else {
                // Clears a listener left over from an earlier network play, so it cannot act on
                // this local one.
                sMediaPlayer.setOnPreparedListener(null);
                sMediaPlayer.prepare();
                sMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Back to idle, so the next play can set a new source.
            sMediaPlayer.reset();
            // The row's playing animation ends as after a finished message.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(sMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (sMediaPlayer != null && sMediaPlayer.isPlaying()) {
            sMediaPlayer.pause();
            sPaused = true;
        }
    }

    public static void resume() {
        // Checks sPaused rather than isPlaying, which is also false after completion or while
        // preparing, so only playback paused here is started again.
        if (sMediaPlayer != null && sPaused) {
            sMediaPlayer.start();
            sPaused = false;
        }
    }

    public static void release() {
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            // A released player cannot be reused; nulling it makes the next play create one.
            sMediaPlayer = null;
        }
        sPaused = false;
    }
}
