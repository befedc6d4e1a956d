/*
 * Reads the path once in initView and closes at once when there is none. Otherwise it hands the
 * path to a VideoView with a MediaController and starts playback straight away.
 */
package com.galnebex.ant.ant2.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Plays the video at the "path" extra (a URL or a file path) full screen, with playback controls.
 */
@ContentView(R.layout.views_activity_video_play)
public class VideoViewPaly extends BaseFragmentActivity2 {

    @ViewInject(R.id.views_video_view)
    private VideoView mVideoView;

    @Override
    protected void initTool(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        String path = getIntent().getStringExtra("path");
        if (path == null) {
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        // Uri.parse keeps a URL as given; a bare file path becomes a URI without a scheme.
        mVideoView.setVideoURI(Uri.parse(path));
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the screen is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
