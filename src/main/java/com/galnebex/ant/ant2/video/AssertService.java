package com.galnebex.ant.ant2.video;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * Started once at launch, beside the video recorder's set-up: it makes the folder where recorded
 * videos are kept (DCIM/ant, the recorder's cache path), then stops.
 */
public class AssertService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ant").mkdirs();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
