/*
 * Declares storage operations for per-thread download progress records, each keyed by a URL string
 * and an integer thread id.
 */
package com.galnebex.ant.ant2.video.dowmloadfile;

import java.util.List;

public interface ThreadInfoDAO {

    void insertThreadInfo(DownloadThreadInfo threadInfo);

    void deleteThreadInfo(String url,int thread_id);

    void updateThreadInfo(String url,int thread_id,int finished);

    List<DownloadThreadInfo> getThreadInfos(String url);

    boolean isExists(String url, int thread_id);

}
