/*
 * Application class, built on MultiDexApplication, whose onCreate runs before any activity. It
 * sets up StorageHelper with this context, publishes itself through a static field, and creates
 * two maps keyed by string, one for files and one for bitmaps. It also reports, through
 * ActivityManager, whether a given service class is running and whether the app is in the
 * foreground.
 */
package com.norlezo.updater.application;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDexApplication;

import com.norlezo.updater.helper.StorageHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppController extends MultiDexApplication {

    private static AppController mInstance;
    public int mTakePhotoRetries = 1;
    public static AlertDialog mAlertDialog;
    public Map<String, File> mRepoDocList;
    public Map<String, Bitmap> mRepoDocImgList;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StorageHelper.getInstance().init(this);
        mInstance = this;

        // Each map starts empty and is only created when no map has already been set.
        if(this.mRepoDocList == null) {
            this.mRepoDocList = new HashMap<String, File>();
        }

        if(this.mRepoDocImgList == null) {
            this.mRepoDocImgList = new HashMap<String, Bitmap>();
        }
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on the fully qualified class name of each running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from true and changes to false only when this package is found in the foreground.
     * Above KITKAT_WATCH it scans running processes marked IMPORTANCE_FOREGROUND for this package
     * name. On older versions it checks the package of the top activity in the most recent task.
     */
    public boolean isAppIsInBackground() {
        boolean isInBackground = true;
        Context context = getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }else {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    public Map<String, File> getmRepoDocList() {
        return mRepoDocList;
    }

    public void setmRepoDocList(Map<String, File> mRepoDocList) {
        this.mRepoDocList = mRepoDocList;
    }

    public Map<String, Bitmap> getmRepoDocImgList() {
        return mRepoDocImgList;
    }

    public void setmRepoDocImgList(Map<String, Bitmap> mRepoDocImgList) {
        this.mRepoDocImgList = mRepoDocImgList;
    }
}
