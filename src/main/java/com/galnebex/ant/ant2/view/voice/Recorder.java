package com.galnebex.ant.ant2.view.voice;

import java.io.Serializable;

/**
 * A voice message of a chat row: its length in seconds and the local file that holds it.
 */
public class Recorder implements Serializable {

    public float time;
    public String filePath;

    public Recorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }
}
