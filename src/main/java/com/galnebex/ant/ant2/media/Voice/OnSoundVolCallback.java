/*
 * Receives one loudness figure each time SendVoiceThread reads a recorded buffer.
 */
package com.galnebex.ant.ant2.media.Voice;

public interface OnSoundVolCallback {
    public void onSoundVol(double db);

}
