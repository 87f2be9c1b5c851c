/*
 * Start-up screen that shows the build's version name and saves the orientation passed by the
 * caller. It forwards the caller's app name and version extras to MainActivity, then finishes
 * itself so going back does not return to it.
 */
package com.norlezo.updater.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.norlezo.updater.BuildConfig;
import com.norlezo.updater.Constantes;
import com.norlezo.updater.R;

public class SplashActivity extends BaseActivity {

    private TextView mTxtVersion;
    private int selectedOrientation;
    public String appOriginalName, appCurrentVersion, appOriginalNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies whatever orientation was stored earlier; the value from the caller is only saved
        // and applied further down.
        setOrientation();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        mTxtVersion = findViewById(R.id.txtVersionInfo);
        mTxtVersion.setText(getString(R.string.version_title) + BuildConfig.VERSION_NAME);

        //DATA FROM THE ACTIVITY CALLER
        selectedOrientation = getIntent().getIntExtra(Constantes.KEY_SELECTED_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appOriginalName = getIntent().getStringExtra(Constantes.APP_NAME);
        appCurrentVersion = getIntent().getStringExtra(Constantes.APP_CURRENT_VERSION);
        appOriginalNewVersion = getIntent().getStringExtra(Constantes.APP_NEW_VERSION);

        Intent splashIntent = new Intent(this, MainActivity.class);
        // The orientation extra defaults to SCREEN_ORIENTATION_PORTRAIT when missing and is stored
        // as-is for setOrientation to read.
        changeOrientation(selectedOrientation);

        splashIntent.putExtra(Constantes.APP_NAME, appOriginalName);
        splashIntent.putExtra(Constantes.APP_CURRENT_VERSION, appCurrentVersion);
        splashIntent.putExtra(Constantes.APP_NEW_VERSION, appOriginalNewVersion);

        startActivity(splashIntent);
        finish();

    }
}
