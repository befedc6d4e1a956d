package com.galnebex.ant.ant2.video.dowmloadfile;

/**
 * The progress of one download thread as ThreadInfoDAO keeps it.
 */
public class DownloadThreadInfo {
}
