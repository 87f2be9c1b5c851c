/*
 * Base activity with window, permission and exit helpers for the app's screens. changeOrientation
 * saves a choice under one preference key through StorageHelper, and setOrientation reads that key
 * back and applies it, so the choice outlasts the activity. The wait overlay lives in two public
 * fields that stay null until something assigns them, and showProgress and hideProgress check for
 * null before using them.
 */
package com.norlezo.updater.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlezo.updater.Constantes;
import com.norlezo.updater.helper.ResourcesHelper;
import com.norlezo.updater.helper.StorageHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code sent with the permission request and handed back to this activity's permission
     * result callback.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    public PopupWindow mPopupWindowWait;
    public FrameLayout mFrameWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs a theme with an action bar, since getSupportActionBar returns null otherwise.
     */
    public void setupActionBarWithBackButton(){
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * then System.exit ends the process so nothing of the app keeps running.
     */
    public void exitApp(){
        this.finishAffinity();
        finish();
        System.exit(0);
    }

    /**
     * Saves before applying because setOrientation reads the value back from preferences rather
     * than taking an argument; the int is stored as a long.
     */
    public void changeOrientation(int orientation) {
        StorageHelper.getInstance().putLongPreferences(Constantes.KEY_SELECTED_ORIENTATION, orientation);
        setOrientation();
    }

    public synchronized void showProgress() {
        if (mFrameWait != null)
            mFrameWait.setVisibility(View.VISIBLE);
    }

    /**
     * Also dismisses the popup, which showProgress never shows, so one call clears either wait
     * indicator.
     */
    public synchronized void hideProgress() {
        if (mFrameWait != null)
            mFrameWait.setVisibility(View.GONE);
        if (mPopupWindowWait != null)
            mPopupWindowWait.dismiss();
    }

    /**
     * Requests every missing permission in one call and returns true only when none is missing.
     * Otherwise it returns false at once, and the answer arrives later through the callback. With
     * only the camera denied, the array holds just CAMERA and false is returned.
     */
    public boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int internetPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        int callPhonePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        int killBackgroundProcessesPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.KILL_BACKGROUND_PROCESSES);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        if (internetPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.INTERNET);
        if (killBackgroundProcessesPermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.KILL_BACKGROUND_PROCESSES);

        // Storage permissions are added only on API 28 and below.
        if (Build.VERSION.SDK_INT <= 28) {
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT <= 28)
                listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (callPhonePermission != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(android.Manifest.permission.CALL_PHONE);
        if (!listPermissionsNeeded.isEmpty()) {
            String[] contentPermission = new String[listPermissionsNeeded.size()];
            contentPermission = listPermissionsNeeded.toArray(contentPermission);
            ActivityCompat.requestPermissions(this, contentPermission, REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tablets follow the stored value; phones are always held in portrait. A stored 1 gives sensor
     * landscape on a tablet but portrait on a phone, and any value other than 0 or 1 gives fixed
     * portrait.
     */
    public void setOrientation() {
        int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences(Constantes.KEY_SELECTED_ORIENTATION);
        if (ResourcesHelper.isTablet(getApplicationContext())) {
            // Stored preference: 0 = sensor portrait, 1 = sensor landscape
            switch (selectedOrientation){
                case 0:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
