package com.galnebex.ant.ant2.video.dowmloadfile;

/**
 * The progress of one download thread as ThreadInfoDAO keeps it: the file's url, the thread's id
 * and the bytes it has finished.
 */
public class DownloadThreadInfo {
    public String url;
    public int thread_id;
    public int finished;
}
