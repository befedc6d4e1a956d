/*
 * Application object that initialises shared libraries once per process and holds process-wide
 * state. onCreate stores the instance, initialises xUtils, and starts a one-shot AMap location
 * request whose result flows from onLocationChanged through mHandler into mAMapLocation. It also
 * fills the emoticon-to-drawable map and sets up video recording and the asset service. It then
 * initialises Vitamio, records the main thread, its id, its looper and a main-thread Handler for
 * the static getters, and starts X5 web init. Finally it seeds mUserInfoModel from preferences.
 * Static getters return null or 0 until onCreate has run.
 */
package com.galnebex.ant;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tencent.smtt.sdk.QbSdk;
import com.galnebex.ant.ant2.video.AssertService;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.TAAppManager;
import com.galnebex.ant.model.UserInfoModel;
import com.yixia.camera.VCamera;
import com.yixia.camera.util.DeviceUtils;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TAApplication extends Application implements AMapLocationListener {

    private static TAApplication application;
    /**
     * Emoticon names from Constant.EMOTE_NAME, which initLocation uses as keys into mEmoticonsId;
     * list position i-1 corresponds to drawable emotion_i.
     */
    public static List<String>   mEmoticons     = new ArrayList<String>(Arrays.asList(Constant.EMOTE_NAME));
    public static Map<String,Integer> mEmoticonsId = new HashMap<String,Integer>();
    public AMapLocation mAMapLocation;
    /**
     * A separate list built from the same names, so changing one list does not change the other.
     */
    public static List<String>   mEmoticons_Zem = new ArrayList<String>(Arrays.asList(Constant.EMOTE_NAME));
    private AMapLocationClient       locationClient = null;
    private AMapLocationClientOption locationOption = null;
    public static final int MSG_LOCATION_START = 0;
    public static final int MSG_LOCATION_FINISH = 1;
    public static final int MSG_LOCATION_STOP= 2;

    private static Handler mHandler2;
    private static Thread mMainThread;
    private static Looper mMainLooper;
    private static long mMainTreadId;

    public static UserInfoModel mUserInfoModel;

    /**
     * Created during Application construction on the main thread, so all location messages are
     * handled there. It overrides dispatchMessage and switches only on what.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message pMsg) {
            switch (pMsg.what) {
                //开始定位
                case MSG_LOCATION_START:
                    System.out.println("正在定位...");
                    break;
                // 定位完成
                case MSG_LOCATION_FINISH:
                    // The latest fix is stored in mAMapLocation for other code to read; the field
                    // is null until the first MSG_LOCATION_FINISH arrives.
                    mAMapLocation = (AMapLocation) pMsg.obj;

                    System.out.println("定位完成："+mAMapLocation.getCity());
                    break;
                // 停止定位
                case MSG_LOCATION_STOP:
                    System.out.println("定位停止");
                    break;
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set first so getApplication and getContext work for everything
        // initialised after this point.
        application = this;

        TAAppManager.setContext(this);
        x.Ext.init(application);
        x.Ext.setDebug(false); // 是否输出debug日志

        // The order is location, then video, then Vitamio; the thread fields below are captured
        // only afterwards, so their getters return null or 0 while these calls run.
        initLocation();
        initVideo();
        Vitamio.initialize(this);

        // 设置app的住线程为主线程
        mMainThread = Thread.currentThread();
        // 获取当前线程的id
        mMainTreadId = android.os.Process.myTid();
        // 获取主线程消息循环
        mMainLooper = getMainLooper();
        // 创建主线程hander
        mHandler2 = new Handler();
        // X5 initialises with FIRSTUSE_AND_PRELOAD; both callbacks are empty, so nothing here
        // waits for or reacts to the result.
        QbSdk.initX5Environment(this, QbSdk.WebviewInitType.FIRSTUSE_AND_PRELOAD,  new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
        // The user id comes from the "userinfo_userid" preference at process start; later logins
        // do not update this model here.
        mUserInfoModel = new UserInfoModel();
        String userid = PreferencesUtils.getString(this, "userinfo_userid");
        mUserInfoModel.UserID = userid;
    }
    void initVideo(){
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // When DeviceUtils.isZte() is true and DCIM is missing, the path is moved to
        // "/sdcard-ext/". For example, "/sdcard/DCIM" becomes "/sdcard-ext/DCIM/ant/". In every
        // other case the cache path is the DCIM path plus "/ant/".
        if (DeviceUtils.isZte()) {
            if (dcim.exists()){
                VCamera.setVideoCachePath(dcim+"/ant/");
            }else{
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/")+"/ant/");
            }
        }else {
            VCamera.setVideoCachePath(dcim+"/ant/");
        }
// 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
// 初始化拍摄SDK，必须
        VCamera.initialize(this);
        // AssertService is started after VCamera is initialised, as the last step of video setup.
        startService(new Intent(this, AssertService.class));
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setNeedAddress(true);
        locationOption.setInterval(1000);
        // A single fix is requested, so the 1000 ms interval does not cause repeated updates.
        // Battery_Saving mode trades accuracy for power.
        locationOption.setOnceLocation(true);
        // 设置定位模式为低功耗模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
        mHandler.sendEmptyMessage(MSG_LOCATION_START);
        // i runs from 1 to 110, mapping name mEmoticons.get(i-1) to the id of drawable emotion_i;
        // for example, i = 1 maps the first name to emotion_1. This needs at least 110 names in
        // the list, and a missing drawable maps to id 0.
        for (int i = 1;i<111;i++){
            int resid = getResources().getIdentifier("emotion_"+i, "drawable", getPackageName());
            mEmoticonsId.put(mEmoticons.get(i-1),resid);
        }
    }

    public  void onActivityCreated(TAFragmentActivity activity) {
        // Records the given activity in a private field; nothing shown in this class reads it.
        currentActivity = activity;
    }
    public static TAApplication getApplication() {
        return application;
    }
    public static Context getContext(){
        return application;
    }
    private TAFragmentActivity currentActivity;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null results are ignored, and non-null fixes are forwarded through mHandler so
        // mAMapLocation is written on the main thread.
        if (aMapLocation != null) {
            Message msg = mHandler.obtainMessage();
            msg.obj = aMapLocation;
            msg.what = MSG_LOCATION_FINISH;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取hander
     */
    public static Handler getHandler() {
        // Returns the Handler created in onCreate on the main thread; it is null before onCreate.
        return mHandler2;
    }

    public static Thread getMainThread(){
        return mMainThread;
    }

    public static long getMainTreadId(){
        return mMainTreadId;
    }
    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }
}
