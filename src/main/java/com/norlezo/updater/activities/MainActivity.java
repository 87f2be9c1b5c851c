/*
 * Main screen of an updater that compares the installed versions of five apps, coded AD, AV, AE,
 * AR and AU, with the latest versions and hashes returned by UserController.onLogin. It downloads
 * APKs with the Fetch library into an APK folder under the public Downloads directory, checks each
 * file's SHA-256 against the server hash, and hands the file to the system package installer.
 * Control starts in onResume, which usually calls initialize; initialize reads the installed
 * versions and then asks for AU first and for the other four apps only once AU is current. Buttons
 * and incoming intents set appName and appNewVersion, which setCurrentAppAndDownload uses to reuse
 * a cached file or download it, and fetchListener turns progress and completion into UI updates
 * and install calls. Shared flags (mIsDownloading, mIsMassiveDownload, needInstall, mIsInstalling
 * and the five loaded flags) tie the network callbacks, lifecycle methods and installer results
 * together.
 */
package com.norlezo.updater.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.norlezo.updater.BuildConfig;
import com.norlezo.updater.Constantes;
import com.norlezo.updater.LoginResponse;
import com.norlezo.updater.R;
import com.norlezo.updater.application.AppController;
import com.norlezo.updater.entity.User;
import com.norlezo.updater.helper.AppHelper;
import com.norlezo.updater.helper.DialogHelper;
import com.norlezo.updater.helper.ResourcesHelper;
import com.norlezo.updater.helper.StorageHelper;
import com.norlezo.updater.helper.StringHelper;
import com.norlezo.updater.model.UserController;
import com.norlezo.updater.receivers.NetworkChangeReceiver;
import com.norlezo.updater.rest.core.SMResponse;
import com.norlezo.updater.utils.Connectivity;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own buttons through onClick, which downloads or launches apps and changes
 * orientation, and through onLongClick, which deletes a cached APK; progress is shown through the
 * showProgress and hideProgress overrides of BaseActivity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Static, so it is shared by every instance; searchFileWithKeyword sets it to true on a match
     * and searchFileWithKeywordAndDelete sets it to false, but a search that finds nothing leaves
     * it unchanged, which is why searchFileOrDownload also checks the returned file.
     */
    public static boolean fileExist;
    /**
     * Wait overlay; showProgress shows it, while hideProgress hides it only after all five loaded
     * flags are true, so some paths set it to GONE directly instead.
     */
    public FrameLayout mFrameWait;
    private ProgressBar mProgressBarManual;
    private ProgressBar mProgressBarManualMassAD;
    private ProgressBar mProgressBarManualMassAR;
    private ProgressBar mProgressBarManualMassAV;
    private ProgressBar mProgressBarManualMassAE;
    private ImageButton mBtnADUpdate;
    private ImageButton mBtnAVUpdate;
    private ImageButton mBtnAEUpdate;
    private ImageButton mBtnAUUpdate;
    private ImageButton mBtnARUpdate;
    private ImageButton mBtndownloadAll;
    private ImageView mImgADOk;
    private ImageView mImgPortrait;
    private ImageView mImgLandscape;
    private ImageView mImgAVOk;
    private ImageView mImgAEOk;
    private ImageView mImgAROk;
    private ImageView mImgAUOk;
    /**
     * While true, an automatic call to setCurrentAppAndDownload(false) may go ahead without an app
     * request from another app; the AU response and a failed installAPK both set it to false,
     * after which only a stored request name and version let an automatic download proceed.
     */
    public boolean autoDownloadAU = true;
    /**
     * Installed versions parsed as integers, or -1 when the text is not a whole number; an app
     * that is not installed leaves its field at 0, the field default, because
     * getCurrentVersionApps sets none in that case.
     */
    private int mADCurrentVersion;
    private int mAECurrentVersion;
    private int mARCurrentVersion;
    private int mAUCurrentVersion;
    private int mAVCurrentVersion;
    private TextView mTxtADCurrentVersion;
    private TextView mTxtVersion;
    private TextView mTxtAVCurrentVersion;
    private TextView mTxtAECurrentVersion;
    private TextView mTxtARCurrentVersion;
    private TextView mTxtADLastVersion;
    private TextView mTxtAVLastVersion;
    private TextView mTxtAELastVersion;
    private TextView mTxtARLastVersion;
    private TextView mTxtDownloadLoader;
    private TextView mTxtDownloadLoaderMassAD;
    private TextView mTxtDownloadLoaderMassAV;
    private TextView mTxtDownloadLoaderMassAR;
    private TextView mTxtDownloadLoaderMassAE;
    private TextView mTxtkbps;
    private TextView mTxtkbpsMassAD;
    private TextView mTxtkbpsMassAV;
    private TextView mTxtkbpsMassAR;
    private TextView mTxtkbpsMassAE;
    private TextView mTxtBytesDownloaded;
    private TextView mTxtBytesDownloadedMassAD;
    private TextView mTxtBytesDownloadedMassAV;
    private TextView mTxtBytesDownloadedMassAR;
    private TextView mTxtBytesDownloadedMassAE;
    private RelativeLayout mRelativeDownloads;
    private RelativeLayout mRelativeMassADContainer;
    private RelativeLayout mRelativeMassARContainer;
    private RelativeLayout mRelativeMassAVContainer;
    private RelativeLayout mRelativeMassAEContainer;
    private TextView mTxtDownLoadAPKTitle;
    private TextView mTxtDownLoadAPKTitleMassAD;
    private TextView mTxtDownLoadAPKTitleMassAV;
    private TextView mTxtDownLoadAPKTitleMassAR;
    private TextView mTxtDownLoadAPKTitleMassAE;
    private TextView mTxtTimeLeft;
    private TextView mTxtLeftTimeMassAD;
    private TextView mTxtLeftTimeMassAV;
    private TextView mTxtLeftTimeMassAR;
    private TextView mTxtLeftTimeMassAE;
    private TextView mTxtAUCurrentVersion;
    private TextView mTxtAD;
    private TextView mTxtAV;
    private TextView mTxtAE;
    private TextView mTxtAR;
    private TextView mTxtAULastVersion;
    /**
     * One flag per version request; checkVersionAppByLogin clears all five and each success or
     * failure callback sets its own, so the overlay is hidden only once the last answer has
     * arrived.
     */
    public boolean isADLoaded = false;
    public boolean isAVLoaded = false;
    public boolean isAELoaded = false;
    public boolean isAULoaded = false;
    public boolean isARLoaded = false;
    /**
     * Registered in onStart and unregistered in onStop, together with the two in-app receivers
     * declared further down.
     */
    public NetworkChangeReceiver mNetworkStateReceiver = new NetworkChangeReceiver();
    /**
     * Last single-APK request built by downloadApk; downloadApks uses its own local requests, so
     * this field only ever holds the single download.
     */
    private Request request;
    /**
     * Lower-case hex SHA-256 strings taken from each app's version response; isValidHash compares
     * the computed hash of a downloaded file with the field for that file's prefix, so a hash that
     * has not arrived yet makes validation fail.
     */
    public String mHashAD;
    public String mHashAE;
    public String mHashAV;
    public String mHashAR;
    public String mHashAU;
    public int timeToDelete = 86400000;
    /**
     * Set when a download finishes while the install may not have run, and cleared by installAPK;
     * onResume reads it to decide between installing and a fresh version check.
     */
    public boolean needInstall = false;
    /**
     * Chooses between the single-download panel and the per-app batch panels in onStarted and
     * onProgress, and between the batch and single paths in onCompleted.
     */
    public boolean mIsMassiveDownload = false;
    /**
     * True while the package installer is open for a batch APK; installAllAPKs does nothing while
     * it is set, so only one installer screen is opened at a time, and onActivityResult or
     * mReceiverAppInstalled clears it.
     */
    public boolean mIsInstalling = false;
    //variables descargas masivas
    public List<String> urls;
    /**
     * urls and fileNames are parallel lists filled by the version responses: for each app whose
     * latest APK is not yet on disk, urls gets APKS_URL plus "XX-n.apk" and fileNames gets "XX-n",
     * for example "AR-12"; downloadApks reads them by the same index, so entries must be added in
     * pairs.
     */
    public List<String> fileNames;
    /**
     * File names of batch downloads that finished and still wait for installation; installAllAPKs
     * always takes the first entry and removes it once the installer has been opened.
     */
    public List<String> downloadsCompleted;
    public int mTotalApks;
    public int mCurrentApkIndex;
    public LinearLayout mLinearInfoALL;
    private List<String> mCompletados;
    public LinearLayout mLinearMassiveDownloads;
    public LinearLayout mLinearOrientation;
    /**
     * Guards both download methods against starting a second download, and blocks orientation
     * changes and some button visibility changes while a transfer runs.
     */
    private boolean mIsDownloading;
    public boolean mHasInternet;
    /**
     * Target of the single-download path, set through setParamsByApp; openFile stores both values
     * in preferences and then sets them to null, so later code falls back to the notification
     * extras in installAPK.
     */
    public String appName;
    /**
     * App name and new version passed in intent extras by another app; onResume saves them to
     * preferences, and the AU response reads them back to queue that app's download in
     * mRequestedApp.
     */
    public String appOriginalName;
    /**
     * Name and version carried by the completion notification's extras; installAPK uses them when
     * appName or appNewVersion were already cleared.
     */
    public String mAppNameFromNotification;
    public String mAppNewVersionFromNotification;
    public String appNewVersion;
    public String appOriginalNewVersion;
    public String appCurrentVersion;
    /**
     * App code waiting for its own version response; downloadRequestedApp starts the download only
     * when the matching response arrives, because only then is the hash that the file is checked
     * against set.
     */
    private String mRequestedApp;
    /**
     * Replaced on each download start after closing the previous instance, and closed in
     * onDestroy.
     */
    private Fetch fetch;
    /**
     * Counts completed downloads in the current batch; when it equals fileNames.size() the batch
     * is over. Single downloads also increment it, and downloadApks resets it to 0.
     */
    private int mCompletedDownloads = 0;

    //FETCH
    private long lastFileDownloaded;
    /**
     * Fetch callbacks, added after requests are enqueued; the empty callbacks do nothing, and
     * onStarted, onProgress, onCompleted, onError, onCancelled, onRemoved and onDeleted drive the
     * screen.
     */
    FetchListener fetchListener = new FetchListener() {
        @Override
        public void onQueued(@NonNull Download download, boolean b) {
        }

        @Override
        public void onWaitingNetwork(@NonNull Download download) {
        }

        @Override
        public void onCompleted(@NonNull Download download) {
            // Counts every completion, including a single download, before deciding which path
            // applies.
            mCompletedDownloads++;
            // In a batch, the finished file joins the install queue, and setInfoDownloadMassive
            // with isCompleted true hides that app's panel; its eta and speed arguments are then
            // ignored, so 1 and 1 are placeholders. Installing starts right away only while the
            // app is in the foreground.
            if (mIsMassiveDownload) {
                downloadsCompleted.add(getApkName(download));
                setInfoDownloadMassive(download,1,1,true);
                if(!AppController.getInstance().isAppIsInBackground()) {
                    installAllAPKs();
                }

                // Batch end: with three names in fileNames, the third completion makes the count
                // equal 3; the lists and counter are reset and initialize asks for the versions
                // again, while needInstall lets onResume continue installing if the app was in the
                // background.
                if(mCompletedDownloads ==fileNames.size()) {
                    fileNames.clear();
                    mCompletedDownloads =0;
                    clearDownloadingData();
                    mIsDownloading = false;
                    needInstall = true;
                    mIsMassiveDownload = false;
                    initialize();
                }
            } else {
                // Tapping the notification reopens this activity with appName and appNewVersion as
                // extras, which onResume passes to installAPK when the download finished in the
                // background.
                showNotification(MainActivity.this, "APK Descargado");
                // In the foreground the APK is installed at once; otherwise installation waits for
                // the notification tap or onResume.
                if(!AppController.getInstance().isAppIsInBackground() && !mIsMassiveDownload) {
                    installAPK();
                }
                // Resets the single panel and state and re-checks versions; needInstall stays true
                // until installAPK runs.
                clearDownloadingData();
                mIsDownloading = false;
                needInstall = true;
                mIsMassiveDownload = false;
                initialize();
            }
        }

        @Override
        public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            // Logged at error level on every progress tick, which Fetch sends every 250 ms with
            // the configuration used here.
            Log.e("ERROR", "Progress: " + download.getProgress());

            if (mIsMassiveDownload) {
                setInfoDownloadMassive(download,etaInMilliSeconds, downloadedBytesPerSecond,false);
            } else {
                // Progress text and speed: speed is bytes per second divided by 1024 with integer
                // division, so 153600 gives "150".
                mTxtDownloadLoader.setText(download.getProgress() + "%");
                long speed = downloadedBytesPerSecond / 1024;
                mTxtkbps.setText(" (" + speed + " kbps)");
                // Remaining time is shown in seconds below 90 s; from 90 s on, it becomes minutes
                // and leftover seconds, so 125000 ms gives 125 s, then 2 min and 125 - 120 = 5,
                // shown as "2 min, 5 seg.".
                int seconds = (int) (etaInMilliSeconds / 1000);
                mProgressBarManual.setProgress(download.getProgress());
                String s = seconds + " seg.";
                if (seconds >= 90) {
                    seconds = seconds / 60;
                    int secondsToShow = (int) (etaInMilliSeconds / 1000);
                    s = seconds + " min" + ", " + (secondsToShow - (60 * seconds)) + " seg.";
                }
                DecimalFormat df = new DecimalFormat("0.0");
                // Sizes shown in MB with one decimal: 5242880 bytes gives 5.0; DecimalFormat
                // follows the default locale, so the separator can be a comma.
                double downloaded = download.getDownloaded() / 1024.0 / 1024.0;
                double total = download.getTotal() / 1024.0 / 1024.0;
                mTxtBytesDownloaded.setText("(" + df.format(downloaded) + " MB de " + df.format(total) + " MB)");
                mTxtTimeLeft.setText("Tiempo restante: " + s);
                // With appName set, the title uses the display name from AppHelper and the new
                // version; otherwise it falls back to the file name after the last slash.
                if (appName != null) {
                    mTxtDownLoadAPKTitle.setText("APP " + AppHelper.getAppNameByShortName(appName) + " v" + appNewVersion);
                } else {
                    int lastIndex = download.getFile().lastIndexOf('/');
                    String nameOfFile = "";
                    if (lastIndex != -1) {
                        nameOfFile = download.getFile().substring(lastIndex + 1);
                    }
                    mTxtDownLoadAPKTitle.setText("APP : " + nameOfFile);
                }
            }
            // Called on every tick, but the overlay only disappears once all five loaded flags are
            // true.
            hideProgress();
        }

        @Override
        public void onPaused(@NonNull Download download) {
        }

        @Override
        public void onResumed(@NonNull Download download) {

        }

        @Override
        public void onCancelled(@NonNull Download download) {
            // Cancel and delete both end the download state and clear the single panel; batch
            // panels and counters are left as they are.
            mIsDownloading = false;
            clearDownloadingData();
        }

        @Override
        public void onRemoved(@NonNull Download download) {
            // Unlike cancel and delete, removal only clears the panel text and leaves
            // mIsDownloading unchanged.
            clearDownloadingData();
        }

        @Override
        public void onDeleted(@NonNull Download download) {
            mIsDownloading = false;
            clearDownloadingData();
        }

        @Override
        public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {

        }

        @Override
        public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
            // The single panel or the batch container becomes visible depending on the mode set by
            // the method that enqueued the download.
            if (!mIsMassiveDownload) {
                mRelativeDownloads.setVisibility(View.VISIBLE);
            } else {
                mLinearMassiveDownloads.setVisibility(View.VISIBLE);
            }
            // A new list is made on every start, so in a batch it only keeps the names completed
            // after the most recent start callback.
            downloadsCompleted = new ArrayList<>();
            mIsDownloading = true;
            hideUpdateButtons();
            mFrameWait.setVisibility(View.GONE);
            // Clearing the pending URLs means the download-all choice is not offered again until
            // the next version check refills the list.
            urls.clear();
        }

        @Override
        public void onAdded(@NonNull Download download) {

        }

        @Override
        public void onError(@NonNull Download download, @NonNull Error error, @Nullable Throwable throwable) {
            // Errors are handled on the UI thread because they show a dialog and change views.
            runOnUiThread(() -> {
                // An error without a throwable, such as an HTTP status, is shown by its own text.
                String message = error.getThrowable() != null ? error.getThrowable().getMessage() : error.toString();
                Log.e("onError Fetch", String.valueOf(message));
                DialogHelper.showOkMessage(MainActivity.this, getString(R.string.download_error) + "\n Error : " + message + "\n archivo : " + download.getFile());
                // The name and version come from the path after "NorleZoApps/". For example,
                // ".../NorleZoApps/AR-12.apk" gives "AR" and "12", and the partial file
                // matching "AR-12" is then deleted.
                String appName = download.getFile().split("NorleZoApps/")[1].split("-")[0];
                String appVersion = download.getFile().split("NorleZoApps/")[1].split("-")[1].replace(".apk", "");
                // Parsing the path needs the folder name followed by a name containing "-", as
                // every path built by downloadApk and downloadApks has; every file whose name
                // contains the parsed "XX-n" is deleted.
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", appName+"-" +appVersion);

                // Both panel types are hidden because the failed download may have been from
                // either mode; initialize then re-checks versions and restores the buttons.
                mRelativeDownloads.setVisibility(View.GONE);
                mLinearMassiveDownloads.setVisibility(View.GONE);
                clearDownloadingData();
                mIsDownloading = false;
                initialize();
            });
        }
    };

    /**
     * Only binds views and listeners; data loading happens later, through onResume and initialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mProgressBarManual = findViewById(R.id.progressBarManual);
        mTxtADCurrentVersion = findViewById(R.id.txtADCurrentVersion);
        mTxtADLastVersion = findViewById(R.id.txtADLastVersion);
        mTxtAVCurrentVersion = findViewById(R.id.txtAVCurrentVersion);
        mTxtAVLastVersion = findViewById(R.id.txtAVLastVersion);
        mTxtAECurrentVersion = findViewById(R.id.txtAECurrentVersion);
        mTxtAELastVersion = findViewById(R.id.txtAELastVersion);
        mTxtARCurrentVersion = findViewById(R.id.txtARCurrentVersion);
        mTxtARLastVersion = findViewById(R.id.txtARLastVersion);
        mTxtDownloadLoader = findViewById(R.id.txtDownloadLoader);
        mTxtkbps = findViewById(R.id.txtkbps);
        mTxtBytesDownloaded = findViewById(R.id.txtBytesDownloaded);
        mRelativeDownloads = findViewById(R.id.relative_Downloads);
        mTxtDownLoadAPKTitle = findViewById(R.id.txtDownLoadAPKTitle);
        mTxtTimeLeft = findViewById(R.id.txtLeftTime);
        mTxtAUCurrentVersion = findViewById(R.id.txtAUCurrentVersion);
        mTxtAD = findViewById(R.id.txtAD);
        mTxtAV = findViewById(R.id.txtAV);
        mTxtAE = findViewById(R.id.txtAE);
        mTxtAR = findViewById(R.id.txtAR);
        mTxtVersion = findViewById(R.id.txtVersion);
        mTxtAULastVersion = findViewById(R.id.txtAULastVersion);
        mFrameWait = findViewById(R.id.frame_wait);
        mImgADOk = findViewById(R.id.imgADOk);
        mImgAVOk = findViewById(R.id.imgAVOk);
        mImgAEOk = findViewById(R.id.imgAEOk);
        mImgAUOk = findViewById(R.id.imgAUOk);
        mImgAROk = findViewById(R.id.imgAROk);
        mBtnADUpdate = findViewById(R.id.btnADUpdate);
        mBtnAVUpdate = findViewById(R.id.btnAVUpdate);
        mBtnAEUpdate = findViewById(R.id.btnAEUpdate);
        mBtnAUUpdate = findViewById(R.id.btnAUUpdate);
        mBtnARUpdate = findViewById(R.id.btnARUpdate);
        mLinearInfoALL = findViewById(R.id.linear_info_ALL);
        mBtndownloadAll = findViewById(R.id.btndownloadAll);
        mImgPortrait = findViewById(R.id.imgPortrait);
        mImgLandscape = findViewById(R.id.imgLandscape);
        mLinearOrientation = findViewById(R.id.LinearOrientation);


        mRelativeMassADContainer = findViewById(R.id.relativeMassADContainer);
        mRelativeMassARContainer = findViewById(R.id.relativeMassARContainer);
        mRelativeMassAVContainer = findViewById(R.id.relativeMassAVContainer);
        mRelativeMassAEContainer = findViewById(R.id.relativeMassAEContainer);
        mTxtDownLoadAPKTitleMassAD = findViewById(R.id.txtDownLoadAPKTitleMassAD);
        mTxtDownLoadAPKTitleMassAE = findViewById(R.id.txtDownLoadAPKTitleMassAE);
        mTxtDownLoadAPKTitleMassAV = findViewById(R.id.txtDownLoadAPKTitleMassAV);
        mTxtDownLoadAPKTitleMassAR = findViewById(R.id.txtDownLoadAPKTitleMassAR);
        mTxtBytesDownloadedMassAD = findViewById(R.id.txtBytesDownloadedMassAD);
        mTxtBytesDownloadedMassAV = findViewById(R.id.txtBytesDownloadedMassAV);
        mTxtBytesDownloadedMassAR = findViewById(R.id.txtBytesDownloadedMassAR);
        mTxtBytesDownloadedMassAE = findViewById(R.id.txtBytesDownloadedMassAE);
        mProgressBarManualMassAD = findViewById(R.id.progressBarManualMassAD);
        mProgressBarManualMassAV = findViewById(R.id.progressBarManualMassAV);
        mProgressBarManualMassAE = findViewById(R.id.progressBarManualMassAE);
        mProgressBarManualMassAR = findViewById(R.id.progressBarManualMassAR);
        mTxtDownloadLoaderMassAD = findViewById(R.id.txtDownloadLoaderMassAD);
        mTxtDownloadLoaderMassAR = findViewById(R.id.txtDownloadLoaderMassAR);
        mTxtDownloadLoaderMassAV = findViewById(R.id.txtDownloadLoaderMassAV);
        mTxtDownloadLoaderMassAE = findViewById(R.id.txtDownloadLoaderMassAE);
        mTxtLeftTimeMassAD = findViewById(R.id.txtLeftTimeMassAD);
        mTxtLeftTimeMassAR = findViewById(R.id.txtLeftTimeMassAR);
        mTxtLeftTimeMassAV = findViewById(R.id.txtLeftTimeMassAV);
        mTxtLeftTimeMassAE = findViewById(R.id.txtLeftTimeMassAE);
        mTxtkbpsMassAD = findViewById(R.id.txtkbpsMassAD);
        mTxtkbpsMassAR = findViewById(R.id.txtkbpsMassAR);
        mTxtkbpsMassAV = findViewById(R.id.txtkbpsMassAV);
        mTxtkbpsMassAE = findViewById(R.id.txtkbpsMassAE);
        mLinearMassiveDownloads = findViewById(R.id.linearMassiveDownloads);


        // Each update button gets a click listener, which downloads, and a long-click listener,
        // which deletes the cached APK; the app name labels launch the installed apps, and both
        // orientation images toggle orientation.
        mBtnADUpdate.setOnClickListener(this);
        mBtnAVUpdate.setOnClickListener(this);
        mBtnAEUpdate.setOnClickListener(this);
        mBtnAUUpdate.setOnClickListener(this);
        mBtnARUpdate.setOnClickListener(this);
        mBtnADUpdate.setOnLongClickListener(this);
        mBtnAVUpdate.setOnLongClickListener(this);
        mBtnAEUpdate.setOnLongClickListener(this);
        mBtnAUUpdate.setOnLongClickListener(this);
        mBtnARUpdate.setOnLongClickListener(this);
        mTxtAD.setOnClickListener(this);
        mTxtAV.setOnClickListener(this);
        mTxtAE.setOnClickListener(this);
        mTxtAR.setOnClickListener(this);
        mLinearInfoALL.setOnClickListener(this);
        mBtndownloadAll.setOnClickListener(this);
        mImgPortrait.setOnClickListener(this);
        mImgLandscape.setOnClickListener(this);
    }

    // Inicialización de variables o visibilidad de componentes necesarias al entrar a la app
    private void initialize() {
        // The order matters: the installed versions are read before checkVersionAppByLogin, whose
        // responses compare against them; buttons are disabled and hidden first, and the responses
        // show them again.
        mTxtVersion.setText(getString(R.string.app_version_info, BuildConfig.VERSION_NAME));
        setSelectedOrientation();
        if (!mIsMassiveDownload) {
            mLinearMassiveDownloads.setVisibility(View.GONE);
        }
        enableUpdateButtons(false);
        hideUpdateButtons();
        getCurrentVersionApps();
        checkVersionAppByLogin();
    }

    // Actualización o descarga de apps
    private void setCurrentAppAndDownload(boolean isVisibleProgress) {

        // Replaces the process VM policy with one built from an empty builder, so no VM checks are
        // active from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Automatic calls (false) made while a download runs or after autoDownloadAU has turned
        // false go ahead only when another app's request name and version are present; for
        // example, after an intent asking for "AR" and "12", downloadRequestedApp passes this
        // guard. Button calls (true) always continue.
        if (!isVisibleProgress) {
            if (mIsDownloading || !autoDownloadAU) {
                if (appOriginalName == null || appOriginalName.isEmpty()) {
                    return;
                }
                if (appOriginalNewVersion == null || appOriginalNewVersion.isEmpty()) {
                    return;
                }
            }
        }
        searchFileOrDownload();
    }

    // Busqueda de archivo existente
    public void searchFileOrDownload() {
        // Name matching is by substring, so "AU-12" also matches "AU-120.apk"; a matching file is
        // checked and installed through openFile without downloading, otherwise downloadApk
        // starts.
        File fileExisting = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", appName + "-" + appNewVersion);
        if (fileExisting != null && fileExist) {
            Toast.makeText(MainActivity.this, getString(R.string.Using_existing_APK) + " " + appName + "-" + appNewVersion, Toast.LENGTH_SHORT).show();
            mRelativeDownloads.setVisibility(View.GONE);
            openFile(fileExisting);
        } else {
            downloadApk();
        }
    }




    // Busca en el directorio un archivo cuyo nombre contenga la palabra clave, ignorando los que contienen "_0"
    public File searchFileWithKeyword(String path, String keyword) {
        // Returns the first regular file, in listFiles order, whose name contains the keyword and
        // not "_0"; it returns null when the folder is missing, unreadable or has no match.
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().contains(keyword)) {

                        if (!file.getName().contains("_0")) {
                            fileExist = true;
                            return file;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only ever shows the download-all row, when at least two apps are pending and nothing is
     * downloading; hideDownloadAll is what hides it.
     */
    public void showOrHideDownloadAll() {
        if (urls != null && urls.size() >= 2 && !mIsDownloading) {
            mLinearInfoALL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes every matching file and shows a toast for each; fileExist is set to false for every
     * match, even if the delete call fails, since its result is not checked.
     */
    public void searchFileWithKeywordAndDelete(String path, String keyword) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().contains(keyword)) {
                        fileExist = false;
                        file.delete();
                        Toast.makeText(MainActivity.this, "APK Eliminado : " + file.getName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Deletes only an existing regular file and ignores the result of delete.
     */
    public void deleteFile(File file) {
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * From API 26, installing an APK needs the unknown-sources permission; without it a dialog is
     * shown whose confirm button opens the system setting for the updater package, and both
     * buttons then close this activity.
     */
    private void checkIfAppHavePermissionToInstallApps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final PackageManager pm = getPackageManager();
            if (!pm.canRequestPackageInstalls()) {
                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity.this.finish();
                    }
                };
                runOnUiThread(() -> {
                    AppController.mAlertDialog = DialogHelper.createUpdateAppConfirmationDialog(MainActivity.this,
                            getString(R.string.Permission_To_Install_Apps_title), getString(R.string.Permission_To_Install_Apps),
                            getString(R.string.continuar),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                            Uri.parse("package:" + Constantes.UPDATER_PACKAGE));
                                    startActivity(intent);
                                    MainActivity.this.finish();
                                }
                            }, onClick);

                    // The dialog is kept in a static AppController field and is shown only if it
                    // is not already showing, so repeated resumes do not stack dialogs.
                    if (AppController.mAlertDialog != null && !AppController.mAlertDialog.isShowing()) {
                        AppController.mAlertDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Single download: one concurrent transfer and progress every 250 ms. The old Fetch instance
     * is closed, deleteAll drops every download known to the new one, and an empty target file is
     * created first; for appName "AR" and version "12" the URL and file both end in "AR-12.apk". A
     * failure to create the file returns with mIsDownloading still true.
     */
    private void downloadApk() {
        if (!mIsDownloading) {
            mIsDownloading = true;
            mIsMassiveDownload = false;
            final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .setDownloadConcurrentLimit(1)
                    .setProgressReportingInterval(250)
                    .enableAutoStart(false)
                    .build();
            // The previous instance is closed first, so its threads are released.
            if (fetch != null) {
                fetch.close();
            }
            fetch = Fetch.Impl.getInstance(fetchConfiguration);
            fetch.deleteAll();
            lastFileDownloaded = System.currentTimeMillis();
            final File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "NorleZoApps/" + appName + "-" + appNewVersion + ".apk");
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                Log.e("ERROR", "FILE NOT CREATED!!");
                return;
            }
            final String url = Constantes.APKS_URL + appName + "-" + appNewVersion + ".apk";
            request = new Request(url, file.getPath());
            request.setPriority(Priority.HIGH);
            request.setNetworkType(NetworkType.ALL);
            // The enqueue callbacks only log; progress and completion arrive through
            // fetchListener, which is added after the request.
            fetch.enqueue(request,
                    updatedRequest -> {
                        Log.e("ERROR", "SUCCESS");
                    },
                    error -> {
                        Log.e("ERROR", "ERR: " + error);
                    });
            fetch.addListener(fetchListener);
        }
    }

    //Download all apps to device
    private void downloadApks(List<String> urls, List<String> names) {
        // Batch download of the parallel lists from the last version check, with up to five
        // transfers at once; an empty list only shows a toast. If creating any file fails, the
        // method returns at once: earlier requests stay queued, the listener is not added, and
        // mIsDownloading stays true.
        if (urls.size() == 0) {
            mIsMassiveDownload = false;
            Toast.makeText(getApplicationContext(), "No tiene actualizaciones pendientes", Toast.LENGTH_SHORT).show();
        } else if (!mIsDownloading) {
            mIsDownloading = true;
            mIsMassiveDownload = true;
            final FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                    .setDownloadConcurrentLimit(5)
                    .setProgressReportingInterval(250)
                    .enableAutoStart(false)
                    .build();
            // The previous instance is closed first, so its threads are released.
            if (fetch != null) {
                fetch.close();
            }
            fetch = Fetch.Impl.getInstance(fetchConfiguration);
            fetch.deleteAll();
            // mTotalApks and mCurrentApkIndex are only set here; the completion check in
            // onCompleted compares mCompletedDownloads with fileNames instead.
            mTotalApks = urls.size();
            mCompletedDownloads = 0;
            mCurrentApkIndex = 0;
            for (int i = 0; i < urls.size(); i++) {
                final String url = urls.get(i);
                final String fileName = names.get(i);
                final File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "NorleZoApps/" + fileName + ".apk");
                try {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } catch (Exception e) {
                    Log.e("ERROR", "FILE NOT CREATED!!" + e.getMessage().toString());
                    return;
                }
                final Request request = new Request(url, file.getPath());
                request.setPriority(Priority.HIGH);
                request.setNetworkType(NetworkType.ALL);
                fetch.enqueue(request,
                        updatedRequest -> {
                            Log.e("ERROR", "SUCCESS");
                        },
                        error -> {
                            Log.e("ERROR", "ERR: " + error);
                        });
            }
            fetch.addListener(fetchListener);
        }
    }

    /**
     * Chooses the panel by substring of the full path, testing AD, AV, AE and AR in that order,
     * and the first match wins; a path with none of these codes updates no panel. Each branch uses
     * the same speed, time and MB calculations as the single panel in onProgress, and completion
     * hides that app's panel.
     */
    private void setInfoDownloadMassive(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond,boolean isCompleted) {
        if (download.getFile().contains("AD")) {
            if (isCompleted) {
                mRelativeMassADContainer.setVisibility(View.GONE);
            } else {
                mRelativeMassADContainer.setVisibility(View.VISIBLE);
                mTxtDownloadLoaderMassAD.setText(download.getProgress() + "%");
                long speed = downloadedBytesPerSecond / 1024;
                mTxtkbpsMassAD.setText(" (" + speed + " kbps)");
                int seconds = (int) (etaInMilliSeconds / 1000);
                mProgressBarManualMassAD.setProgress(download.getProgress());
                String s = seconds + " seg.";
                if (seconds >= 90) {
                    seconds = seconds / 60;
                    int secondsToShow = (int) (etaInMilliSeconds / 1000);
                    s = seconds + " min" + ", " + (secondsToShow - (60 * seconds)) + " seg.";
                }
                DecimalFormat df = new DecimalFormat("0.0");
                double downloaded = download.getDownloaded() / 1024.0 / 1024.0;
                double total = download.getTotal() / 1024.0 / 1024.0;
                mTxtBytesDownloadedMassAD.setText("(" + df.format(downloaded) + " MB de " + df.format(total) + " MB)");
                mTxtLeftTimeMassAD.setText("Tiempo restante: " + s);
                mTxtDownLoadAPKTitleMassAD.setText("APP : " + getApkName(download));
            }
        } else if (download.getFile().contains("AV")) {
            if (isCompleted) {
                mRelativeMassAVContainer.setVisibility(View.GONE);
            } else {
                mRelativeMassAVContainer.setVisibility(View.VISIBLE);
                mTxtDownloadLoaderMassAV.setText(download.getProgress() + "%");
                long speed = downloadedBytesPerSecond / 1024;
                mTxtkbpsMassAV.setText(" (" + speed + " kbps)");
                int seconds = (int) (etaInMilliSeconds / 1000);
                mProgressBarManualMassAV.setProgress(download.getProgress());
                String s = seconds + " seg.";
                if (seconds >= 90) {
                    seconds = seconds / 60;
                    int secondsToShow = (int) (etaInMilliSeconds / 1000);
                    s = seconds + " min" + ", " + (secondsToShow - (60 * seconds)) + " seg.";
                }
                DecimalFormat df = new DecimalFormat("0.0");
                double downloaded = download.getDownloaded() / 1024.0 / 1024.0;
                double total = download.getTotal() / 1024.0 / 1024.0;
                mTxtBytesDownloadedMassAV.setText("(" + df.format(downloaded) + " MB de " + df.format(total) + " MB)");
                mTxtLeftTimeMassAV.setText("Tiempo restante: " + s);
                mTxtDownLoadAPKTitleMassAV.setText("APP : " + getApkName(download));
            }
        } else if (download.getFile().contains("AE")) {
            if (isCompleted) {
                mRelativeMassAEContainer.setVisibility(View.GONE);
            } else {
                mRelativeMassAEContainer.setVisibility(View.VISIBLE);
                mTxtDownloadLoaderMassAE.setText(download.getProgress() + "%");
                long speed = downloadedBytesPerSecond / 1024;
                mTxtkbpsMassAE.setText(" (" + speed + " kbps)");
                int seconds = (int) (etaInMilliSeconds / 1000);
                mProgressBarManualMassAE.setProgress(download.getProgress());
                String s = seconds + " seg.";
                if (seconds >= 90) {
                    seconds = seconds / 60;
                    int secondsToShow = (int) (etaInMilliSeconds / 1000);
                    s = seconds + " min" + ", " + (secondsToShow - (60 * seconds)) + " seg.";
                }
                DecimalFormat df = new DecimalFormat("0.0");
                double downloaded = download.getDownloaded() / 1024.0 / 1024.0;
                double total = download.getTotal() / 1024.0 / 1024.0;
                mTxtBytesDownloadedMassAE.setText("(" + df.format(downloaded) + " MB de " + df.format(total) + " MB)");
                mTxtLeftTimeMassAE.setText("Tiempo restante: " + s);
                mTxtDownLoadAPKTitleMassAE.setText("APP : " + getApkName(download));
            }
        } else if (download.getFile().contains("AR")) {
            if (isCompleted) {
                mRelativeMassARContainer.setVisibility(View.GONE);
            } else {
                mRelativeMassARContainer.setVisibility(View.VISIBLE);
                mTxtDownloadLoaderMassAR.setText(download.getProgress() + "%");
                long speed = downloadedBytesPerSecond / 1024;
                mTxtkbpsMassAR.setText(" (" + speed + " kbps)");
                int seconds = (int) (etaInMilliSeconds / 1000);
                mProgressBarManualMassAR.setProgress(download.getProgress());
                String s = seconds + " seg.";
                if (seconds >= 90) {
                    seconds = seconds / 60;
                    int secondsToShow = (int) (etaInMilliSeconds / 1000);
                    s = seconds + " min" + ", " + (secondsToShow - (60 * seconds)) + " seg.";
                }
                DecimalFormat df = new DecimalFormat("0.0");
                double downloaded = download.getDownloaded() / 1024.0 / 1024.0;
                double total = download.getTotal() / 1024.0 / 1024.0;
                mTxtBytesDownloadedMassAR.setText("(" + df.format(downloaded) + " MB de " + df.format(total) + " MB)");
                mTxtLeftTimeMassAR.setText("Tiempo restante: " + s);
                mTxtDownLoadAPKTitleMassAR.setText("APP : " + getApkName(download));
            }
        }
    }

    /**
     * Opens the installer for at most one queued APK per call, the first in the list; if that file
     * cannot be found, the entry stays queued and nothing happens. Later calls come from
     * onCompleted, onResume, onActivityResult and mReceiverAppInstalled.
     */
    private void installAllAPKs() {
        if (!mIsInstalling && downloadsCompleted != null && !downloadsCompleted.isEmpty()) {
            String apkName = downloadsCompleted.get(0);
            File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", apkName);
            if (file != null && file.exists()) {
                mIsInstalling = true;
                openFile(file);
                downloadsCompleted.remove(apkName);
            }
        }
    }

    /**
     * Resets only the single-download panel; batch panels are hidden by setInfoDownloadMassive and
     * onError.
     */
    public void clearDownloadingData() {
        mTxtDownloadLoader.setText(Constantes.EMPTY);
        mTxtkbps.setText(Constantes.EMPTY);
        mProgressBarManual.setProgress(0);
        mTxtBytesDownloaded.setText(Constantes.EMPTY);
        mTxtDownLoadAPKTitle.setText(Constantes.EMPTY);
    }

    /**
     * Returns the text after the last slash of the download's file path, for example "AD-12.apk",
     * or an empty string if the path has no slash.
     */
    private String getApkName(Download download) {
        int lastIndex = download.getFile().lastIndexOf('/');
        String nameOfFile = "";
        if (lastIndex != -1) {
            nameOfFile = download.getFile().substring(lastIndex + 1);
        }
        return nameOfFile;
    }

    /**
     * Starts the download that another app asked for (mRequestedApp) once that app's version
     * answer has set its hash.
     */
    private void downloadRequestedApp(String app) {
        // mRequestedApp is cleared before starting, so a second response for the same app cannot
        // start another download; false routes the call through the request guard in
        // setCurrentAppAndDownload.
        if (app.equals(mRequestedApp)) {
            mRequestedApp = null;
            setCurrentAppAndDownload(false);
        }
    }

    /**
     * Sets the single-download target; the update buttons take the version from the latest-version
     * label, so it is "-" until that app's response arrives.
     */
    private void setParamsByApp(String appName, String appNewVersion) {
        this.appName = appName;
        this.appNewVersion = appNewVersion;
    }
    /**
     * Any value that is not a whole number gives -1, including null and text like "1.2"; "12"
     * gives 12. The version checks treat -1 as unknown and still offer the update.
     */
    private int tryGetIntAppVersion(String versionText) {
        try {
            return Integer.parseInt(versionText);
        } catch (Exception e) {
            return -1;
        }
    }
    // Obtención de la version actual las apks instaladas
    private void getCurrentVersionApps() {
        // Shows each installed version, or the not-installed text when AppHelper returns null; the
        // AU version is also stored in preferences. The latest-version labels are reset to "-"
        // until the responses fill them.
        String currentVersionAD = AppHelper.getAppVersion(this, Constantes.DEPOSITO_PACKAGE);
        if (currentVersionAD != null) {
            mADCurrentVersion = tryGetIntAppVersion(currentVersionAD);
            mTxtADCurrentVersion.setText(currentVersionAD);
        } else {
            mTxtADCurrentVersion.setText(getString(R.string.no_instalada));
        }
        String currentVersionAV = AppHelper.getAppVersion(this, Constantes.VENTAS_PACKAGE);
        if (currentVersionAV != null) {
            mAVCurrentVersion = tryGetIntAppVersion(currentVersionAV);
            mTxtAVCurrentVersion.setText(currentVersionAV);
        } else {
            mTxtAVCurrentVersion.setText(getString(R.string.no_instalada));
        }
        String currentVersionAE = AppHelper.getAppVersion(this, Constantes.ENTREGAS_PACKAGE);
        if (currentVersionAE != null) {
            mAECurrentVersion = tryGetIntAppVersion(currentVersionAE);
            mTxtAECurrentVersion.setText(currentVersionAE);
        } else {
            mTxtAECurrentVersion.setText(getString(R.string.no_instalada));
        }
        String currentVersionAR = AppHelper.getAppVersion(this, Constantes.REPORTES_PACKAGE);
        if (currentVersionAR != null) {
            mARCurrentVersion = tryGetIntAppVersion(currentVersionAR);
            mTxtARCurrentVersion.setText(currentVersionAR);
        } else {
            mTxtARCurrentVersion.setText(getString(R.string.no_instalada));
        }
        String currentVersionAU = AppHelper.getAppVersion(this, Constantes.UPDATER_PACKAGE);
        if (currentVersionAU != null) {
            mAUCurrentVersion = tryGetIntAppVersion(currentVersionAU);
            mTxtAUCurrentVersion.setText(currentVersionAU);
            StorageHelper.getInstance().putPreferences(Constantes.KEY_CURRENT_AU_VERSION, currentVersionAU);
        } else {
            mTxtAUCurrentVersion.setText(getString(R.string.no_instalada));
        }

        mTxtADLastVersion.setText("-");
        mTxtAVLastVersion.setText("-");
        mTxtAELastVersion.setText("-");
        mTxtARLastVersion.setText("-");
    }

    //Open apk file to install
    private void openFile(File file) {
        // The hash is looked up by the part of the file name before the first "-", so "AV-7.apk"
        // is checked against mHashAV. On success the name and version are saved to preferences for
        // onActivityResult, the fields are cleared, and the installer starts with request code 101
        // and read permission on the content URI.
        hideUpdateButtons();
        if (isValidHash(file.getName().split("-")[0], file)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(getUriFromFile(file.getPath()), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            StorageHelper.getInstance().putPreferences(Constantes.KEY_APPNAME_STORAGE,appName);
            StorageHelper.getInstance().putPreferences(Constantes.KEY_APPNEWVERSION_STORAGE,appNewVersion);
            appName = null;
            appNewVersion = null;
            startActivityForResult(install, 101);
        } else {
            // On a hash mismatch the user can retry, which clicks that app's update button, or
            // decline, which re-checks versions; either way the file is deleted right away by the
            // call below the dialog.
            DialogHelper.createConfirmationMessage(this, getString(R.string.error_install_apk),
                    getString(R.string.error_install_apk_message), getString(R.string.si), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (file.getName().split("-")[0]) {
                                case "AD":
                                    mBtnADUpdate.performClick();
                                    break;
                                case "AE":
                                    mBtnAEUpdate.performClick();
                                    break;
                                case "AV":
                                    mBtnAVUpdate.performClick();
                                    break;

                                case "AR":
                                    mBtnARUpdate.performClick();
                                    break;

                                case "AU":
                                    mBtnAUUpdate.performClick();
                                    break;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initialize();
                        }
                    });
            searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", file.getName().replace(".apk", ""));
        }
    }

    /**
     * A null computed hash, an unknown prefix, or a stored hash that is still null all give false;
     * the null stored hash makes compareTo throw, and the catch returns false. The comparison is
     * case-sensitive, so the server hash must be lower-case hex to match.
     */
    private boolean isValidHash(String apkID, File file) {
        try {
            // Calcular el hash del archivo
            String calculatedHash = calculateFileHash(file.getPath());
            if (calculatedHash == null) {
                return false;
            }

            switch (apkID) {
                case "AD":
                    return calculatedHash.compareTo(mHashAD) == 0;
                case "AU":
                    return calculatedHash.compareTo(mHashAU) == 0;
                case "AV":
                    return calculatedHash.compareTo(mHashAV) == 0;

                case "AR":
                    return calculatedHash.compareTo(mHashAR) == 0;
                case "AE":
                    return calculatedHash.compareTo(mHashAE) == 0;

                default:
                    return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Error al calcular el hash del archivo");
            return false;
        }
    }

    /**
     * Reads the file in 1024-byte chunks into SHA-256 and builds lower-case hex, padding single
     * digits so byte 0x0A becomes "0a" and the result is always 64 characters; any exception
     * returns null.
     */
    private String calculateFileHash(String filePath) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            FileInputStream fis = new FileInputStream(new File(filePath));

            byte[] buffer = new byte[1024];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytesRead);
            }
            fis.close();

            // Convertir el hash a una representación hexadecimal
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Below API 24 a plain file URI is used; from API 24 a FileProvider URI with authority
     * "<package>.provider" is built, which must match a provider declared for this app.
     */
    private Uri getUriFromFile(String filePath) {

        Uri downloadedApkUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            downloadedApkUri = Uri.fromFile(new File(filePath));
        } else {
            final String path = getPackageName() + ".provider";
            downloadedApkUri = FileProvider.getUriForFile(MainActivity.this, path, new File(filePath));
        }
        return downloadedApkUri;

    }

    /**
     * The tap intent carries appName and appNewVersion; SINGLE_TOP reuses a running instance
     * through onNewIntent, and request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any
     * earlier pending intent. Both branches post with id 0, which onResume cancels; from API 26
     * the channel is registered before notifying.
     */
    public void showNotification(Context mContext, String title) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra(Constantes.APP_NAME_POPUP,appName);
        intent.putExtra(Constantes.APP_NEW_VERSION_POPUP,appNewVersion);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Obtiene l icono grande de la app.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        // Obtiene l URI del sonido predeterminado.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Crear un canal de notificación para dispositivos con Android 8.0 o superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "my_channel_id";
            NotificationChannel channel = new NotificationChannel(channelId, "My Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            channel.enableVibration(true);
            channel.enableLights(true);

            // Registra el canal ante el sistema
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            // Crea y muestra la notificación
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, channelId)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(title)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 500, 1000)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);

            // Permite texto largo
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);
            notificationBuilder.setStyle(bigTextStyle);


            notificationManager.notify(0, notificationBuilder.build());
        } else {
            // Para dispositivos con Android inferior a 8.0, sin canal de notificación
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentText(title)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLights(Color.BLUE, 500, 1000)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);
            notificationBuilder.setStyle(bigTextStyle);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }

    }

    /**
     * Static helper that cancels the notification with the given id, skipping the call if no
     * NotificationManager is returned.
     */
    public static void hideNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    // Revisión de si se requiere el SETUP de la apk
    public void installAPK() {
        // When appName or appNewVersion were cleared by openFile, the notification extras fill
        // them in. A missing file gives a toast, deletes any match, turns automatic AU download
        // off and re-checks versions. It always ends by clearing needInstall and enabling the
        // update buttons.
        runOnUiThread(() -> mRelativeDownloads.setVisibility(View.GONE));
        mIsDownloading = false;

        if(appName==null  && mAppNameFromNotification!= null){
            appName = mAppNameFromNotification;
        }
        if(appNewVersion==null && mAppNewVersionFromNotification!=null){
            appNewVersion= mAppNewVersionFromNotification;
        }
        File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", appName + "-" + appNewVersion);

        if (appName != null && appNewVersion != null) {
            if (file != null) {
                openFile(file);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error) + " " + appName + "-" + appNewVersion, Toast.LENGTH_LONG).show();
                Log.e("Error intallAPK", getString(R.string.error));
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", appName + "-" + appNewVersion);
                autoDownloadAU=false;
                initialize();
            }
        }
        hideProgress();
        needInstall = false;
        enableUpdateButtons(true);
    }

    /**
     * The updater version is requested first. The four app versions are only requested when the
     * updater is current. Every response, success or failure, marks its app as loaded so the
     * overlay can be hidden.
     */
    public void checkVersionAppByLogin() {
        // Without internet, nothing is requested: the overlay is hidden directly and the buttons
        // are enabled, leaving the latest-version labels at "-".
        if (ResourcesHelper.isInternetAvailable(this)) {
            showProgress();
            isADLoaded = false;
            isAVLoaded = false;
            isAELoaded = false;
            isAULoaded = false;
            isARLoaded = false;
            if(urls==null){
                urls = new ArrayList<>();
            }else{
                urls.clear();
            }
            // fileNames is kept while a download runs, because onCompleted compares the completion
            // count with its size.
            if(fileNames==null && !mIsDownloading){
                fileNames = new ArrayList<>();
            }else if(!mIsDownloading){
                fileNames.clear();
            }

            // The updater's own version is asked first; the four other apps are asked only from
            // inside this success callback.
            UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse loginResponse, int requestCode) {
                    runOnUiThread(() -> {
                        isAULoaded = true;
                        mTxtAULastVersion.setText(loginResponse.getApi().getApp_latest());
                        mHashAU = loginResponse.getApi().getHash_last_version();
                        // In the test below, with installed "12" and latest "13" the texts differ
                        // and 12 <= 13, so the update branch runs; with installed "14" and latest
                        // "13", 14 > 13 selects the up-to-date branch. When AU is not installed,
                        // the field is 0, so the update branch runs but the not-installed check
                        // keeps the button hidden.
                        int apkAULatest = tryGetIntAppVersion(loginResponse.getApi().getApp_latest());

                        Log.e("IF CONDICION AU version : ", "APK : " + String.valueOf(
                                mTxtAULastVersion.getText().toString().compareTo(mTxtAUCurrentVersion.getText().toString()) == 0
                                        || (apkAULatest > -1 && mAUCurrentVersion > -1 && mAUCurrentVersion > apkAULatest)
                        ));

                        // Hay una versión distinta y no es anterior a la instalada
                        if (mTxtAULastVersion.getText().toString().compareTo(mTxtAUCurrentVersion.getText().toString()) != 0
                                && (apkAULatest <= -1 ||
                                mAUCurrentVersion <= -1 ||
                                mAUCurrentVersion <= apkAULatest)) {
                            mImgAUOk.setVisibility(View.GONE);
                            mHashAU = loginResponse.getApi().getHash_last_version();
                            if (mTxtAUCurrentVersion.getText().toString().compareToIgnoreCase(
                                    getString(R.string.no_instalada)) != 0) {
                                if (!mIsDownloading) {
                                    mBtnAUUpdate.setVisibility(View.VISIBLE);
                                }
                                // A cached file turns the icon green; otherwise AU joins the
                                // pending lists and updateAU(false) starts its download at once.
                                // autoDownloadAU is set to false only afterwards, so this first
                                // automatic call passes the guard in setCurrentAppAndDownload.
                                File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", "AU" + "-" + apkAULatest);
                                if (file != null) {
                                    mBtnAUUpdate.setImageResource(R.drawable.ic_refresh_green);
                                } else {
                                    mBtnAUUpdate.setImageResource(R.drawable.ic_refresh);
                                    String urlAU = Constantes.APKS_URL + "AU-" + apkAULatest + ".apk";
                                    if(urls!=null && !urls.contains(urlAU)) {
                                        urls.add(urlAU);
                                    }
                                    if (fileNames != null && !fileNames.contains("AU" + "-" + apkAULatest)) {
                                        fileNames.add("AU" + "-" + apkAULatest);
                                    }
                                    showOrHideDownloadAll();
                                    updateAU(false);
                                }
                                // The overlay is hidden directly because, in this branch, the four
                                // other requests are never sent and their loaded flags stay false,
                                // so hideProgress would not hide it.
                                mFrameWait.setVisibility(View.GONE);
                                autoDownloadAU = false;
                            }
                            mBtnAUUpdate.setEnabled(true);
                        } else {
                            mImgAUOk.setVisibility(View.VISIBLE);
                            mBtnAUUpdate.setVisibility(View.GONE);
                            // A name and version stored by onResume mean another app asked for its
                            // own update. Its download starts once that app's version answer has set
                            // the hash its APK is checked against, and its keys are removed so it
                            // runs only once.
                            appOriginalName = StorageHelper.getInstance().getPreferences(Constantes.KEY_ORIGINAL_NAME);
                            appOriginalNewVersion = StorageHelper.getInstance().getPreferences(Constantes.KEY_ORIGINAL_NEW_VERSION);
                            Log.e("APK Storage : ", "APK : " + appOriginalName);
                            Log.e("isAULoaded : ", "isAULoaded : " + isAULoaded);

                            // Always true at this point, since the flag was set at the start of
                            // this callback.
                            if (isAULoaded) {
                                if (!StringHelper.isEmpty(appOriginalName) &&
                                        !StringHelper.isEmpty(appOriginalNewVersion)) {
                                    setParamsByApp(appOriginalName, appOriginalNewVersion);
                                    mRequestedApp = appOriginalName;
                                    StorageHelper.getInstance().remove(Constantes.KEY_ORIGINAL_NAME);
                                    StorageHelper.getInstance().remove(Constantes.KEY_ORIGINAL_NEW_VERSION);
                                }
                                    // The four requests run at the same time and may answer in any
                                    // order; each success calls downloadRequestedApp with its own
                                    // code after storing its hash, so a requested app downloads
                                    // only once its hash is known.
                                    UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
                                        @Override
                                        public void onSuccess(LoginResponse loginResponse, int requestCode) {
                                            runOnUiThread(() -> {
                                                mTxtADLastVersion.setText(loginResponse.getApi().getApp_latest());
                                                mHashAD = loginResponse.getApi().getHash_last_version();
                                                int apkADLatest = tryGetIntAppVersion(loginResponse.getApi().getApp_latest());

                                                // Same rule as the AU check: a different latest text
                                                // that is not older than the installed number, or
                                                // any number that is unknown, marks AD for update;
                                                // the button appears only if AD is installed and
                                                // nothing is downloading.
                                                if (mTxtADLastVersion.getText().toString().compareTo(mTxtADCurrentVersion.getText().toString()) != 0
                                                        && (apkADLatest <= -1 ||
                                                        mADCurrentVersion <= -1 ||
                                                        mADCurrentVersion <= apkADLatest)) {
                                                    mImgADOk.setVisibility(View.GONE);
                                                    if (mTxtADCurrentVersion.getText().toString().compareToIgnoreCase(
                                                            getString(R.string.no_instalada)) != 0) {
                                                        if (!mIsDownloading) {
                                                            mBtnADUpdate.setVisibility(View.VISIBLE);
                                                        }
                                                        // A cached AD file turns the icon green; otherwise
                                                        // AD is added to the pending lists, which can offer
                                                        // the download-all row once two apps are pending.
                                                        File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", "AD" + "-" + apkADLatest);
                                                        if (file != null) {
                                                            mBtnADUpdate.setImageResource(R.drawable.ic_refresh_green);
                                                        } else {
                                                            mBtnADUpdate.setImageResource(R.drawable.ic_refresh);
                                                            String urlAD = Constantes.APKS_URL + "AD-" + apkADLatest + ".apk";
                                                            if(urls!=null && !urls.contains(urlAD)) {
                                                                urls.add(urlAD);
                                                            }
                                                            if (fileNames != null && !fileNames.contains("AD" + "-" + apkADLatest)) {
                                                                fileNames.add("AD" + "-" + apkADLatest);
                                                            }
                                                            showOrHideDownloadAll();
                                                        }
                                                    }
                                                    mBtnADUpdate.setEnabled(true);
                                                } else {
                                                    mImgADOk.setVisibility(View.VISIBLE);
                                                    mBtnADUpdate.setVisibility(View.GONE);
                                                }
                                                downloadRequestedApp("AD");
                                                isADLoaded = true;
                                                hideProgress();
                                            });
                                        }
                                        // Failure callbacks are not moved to the UI thread;
                                        // hideProgress posts its own view change, so only the flag
                                        // is set here.
                                        @Override
                                        public void onFailure(IOException e, int requestCode) {
                                            isADLoaded = true;
                                            hideProgress();
                                        }
                                    }, Constantes.APP_DEPOSITO_NAME);



                                    UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
                                        @Override
                                        public void onSuccess(LoginResponse loginResponse, int requestCode) {
                                            runOnUiThread(() -> {
                                                // AV follows the same rules as AD: the hash is
                                                // stored first, then the version test, the
                                                // cached-file check and the pending lists, and the
                                                // loaded flag last.
                                                mTxtAVLastVersion.setText(loginResponse.getApi().getApp_latest());
                                                mHashAV = loginResponse.getApi().getHash_last_version();
                                                int apkAVLatest = tryGetIntAppVersion(loginResponse.getApi().getApp_latest());
                                                if (mTxtAVLastVersion.getText().toString().compareTo(
                                                        mTxtAVCurrentVersion.getText().toString()) != 0
                                                        && (apkAVLatest <= -1 ||
                                                        mAVCurrentVersion <= -1 ||
                                                        mAVCurrentVersion <= apkAVLatest)) {
                                                    mImgAVOk.setVisibility(View.GONE);
                                                    if (mTxtAVCurrentVersion.getText().toString().compareToIgnoreCase(
                                                            getString(R.string.no_instalada)) != 0) {
                                                        if (!mIsDownloading) {
                                                            mBtnAVUpdate.setVisibility(View.VISIBLE);
                                                        }
                                                        File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", "AV" + "-" + apkAVLatest);
                                                        if (file != null) {
                                                            mBtnAVUpdate.setImageResource(R.drawable.ic_refresh_green);
                                                        } else {
                                                            mBtnAVUpdate.setImageResource(R.drawable.ic_refresh);
                                                            String urlAV = Constantes.APKS_URL + "AV-" + apkAVLatest + ".apk";
                                                            if(urls!=null && !urls.contains(urlAV)) {
                                                                urls.add(urlAV);
                                                            }
                                                            if (fileNames != null && !fileNames.contains("AV" + "-" + apkAVLatest)) {
                                                                fileNames.add("AV" + "-" + apkAVLatest);
                                                            }
                                                            showOrHideDownloadAll();
                                                        }
                                                    }
                                                    mBtnAVUpdate.setEnabled(true);
                                                } else {
                                                    mImgAVOk.setVisibility(View.VISIBLE);
                                                    mBtnAVUpdate.setVisibility(View.GONE);
                                                }
                                                downloadRequestedApp("AV");
                                                isAVLoaded = true;
                                                hideProgress();
                                            });
                                        }

                                        @Override
                                        public void onFailure(IOException e, int requestCode) {
                                            isAVLoaded = true;
                                            hideProgress();
                                        }
                                    }, Constantes.APP_VENTAS_NAME);

                                    UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
                                        @Override
                                        public void onSuccess(LoginResponse loginResponse, int requestCode) {
                                            runOnUiThread(() -> {
                                                // AE uses the same version test, cache check and
                                                // pending-list update as AD, with its own fields and
                                                // labels.
                                                mTxtAELastVersion.setText(loginResponse.getApi().getApp_latest());
                                                mHashAE = loginResponse.getApi().getHash_last_version();
                                                int apkAELatest = tryGetIntAppVersion(loginResponse.getApi().getApp_latest());

                                                if (mTxtAELastVersion.getText().toString().compareTo(
                                                        mTxtAECurrentVersion.getText().toString()) != 0
                                                        && (apkAELatest <= -1 ||
                                                        mAECurrentVersion <= -1 ||
                                                        mAECurrentVersion <= apkAELatest)
                                                ) {
                                                    mImgAEOk.setVisibility(View.GONE);
                                                    if (mTxtAECurrentVersion.getText().toString().compareToIgnoreCase(
                                                            getString(R.string.no_instalada)) != 0) {
                                                        if (!mIsDownloading) {
                                                            mBtnAEUpdate.setVisibility(View.VISIBLE);
                                                        }
                                                        File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", "AE" + "-" + apkAELatest);
                                                        if (file != null) {
                                                            mBtnAEUpdate.setImageResource(R.drawable.ic_refresh_green);
                                                        } else {
                                                            mBtnAEUpdate.setImageResource(R.drawable.ic_refresh);
                                                            String urlAE = Constantes.APKS_URL + "AE-" + apkAELatest + ".apk";
                                                            if(urls!=null && !urls.contains(urlAE)) {
                                                                urls.add(urlAE);
                                                            }
                                                            if (fileNames != null && !fileNames.contains("AE" + "-" + apkAELatest)) {
                                                                fileNames.add("AE" + "-" + apkAELatest);
                                                            }
                                                            showOrHideDownloadAll();
                                                        }
                                                    }
                                                    mBtnAEUpdate.setEnabled(true);
                                                } else {
                                                    mImgAEOk.setVisibility(View.VISIBLE);
                                                    mBtnAEUpdate.setVisibility(View.GONE);
                                                }
                                                downloadRequestedApp("AE");
                                                isAELoaded = true;
                                                hideProgress();
                                            });
                                        }

                                        @Override
                                        public void onFailure(IOException e, int requestCode) {
                                            isAELoaded = true;
                                            hideProgress();
                                        }
                                    }, Constantes.APP_ENTREGAS_NAME);

                                    UserController.getInstance().onLogin(new User(), false, new SMResponse<LoginResponse>() {
                                        @Override
                                        public void onSuccess(LoginResponse loginResponse, int requestCode) {
                                            runOnUiThread(() -> {
                                                // AR uses the same version test, cache check and
                                                // pending-list update as AD, with its own fields and
                                                // labels.
                                                mTxtARLastVersion.setText(loginResponse.getApi().getApp_latest());
                                                mHashAR = loginResponse.getApi().getHash_last_version();
                                                int apkARLatest = tryGetIntAppVersion(loginResponse.getApi().getApp_latest());

                                                if (mTxtARLastVersion.getText().toString().compareTo(
                                                        mTxtARCurrentVersion.getText().toString()) != 0
                                                        && (apkARLatest <= -1 ||
                                                        mARCurrentVersion <= -1 ||
                                                        mARCurrentVersion <= apkARLatest)) {
                                                    mImgAROk.setVisibility(View.GONE);
                                                    if (mTxtARCurrentVersion.getText().toString().compareToIgnoreCase(
                                                            getString(R.string.no_instalada)) != 0) {
                                                        if (!mIsDownloading) {
                                                            mBtnARUpdate.setVisibility(View.VISIBLE);
                                                        }
                                                        File file = searchFileWithKeyword(Environment.getExternalStoragePublicDirectory(
                                                                Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/", "AR" + "-" + apkARLatest);
                                                        if (file != null) {
                                                            mBtnARUpdate.setImageResource(R.drawable.ic_refresh_green);
                                                        } else {
                                                            mBtnARUpdate.setImageResource(R.drawable.ic_refresh);
                                                            String urlAR = Constantes.APKS_URL + "AR-" + apkARLatest + ".apk";
                                                            if(urls!=null && !urls.contains(urlAR)) {
                                                                urls.add(urlAR);
                                                            }
                                                            if (fileNames != null && !fileNames.contains("AR" + "-" + apkARLatest)) {
                                                                fileNames.add("AR" + "-" + apkARLatest);
                                                            }
                                                            showOrHideDownloadAll();
                                                        }
                                                    }
                                                    mBtnARUpdate.setEnabled(true);
                                                } else {
                                                    mImgAROk.setVisibility(View.VISIBLE);
                                                    mBtnARUpdate.setVisibility(View.GONE);
                                                }
                                                downloadRequestedApp("AR");
                                                isARLoaded = true;
                                                hideProgress();
                                            });
                                        }

                                        @Override
                                        public void onFailure(IOException e, int requestCode) {
                                            isARLoaded = true;
                                            hideProgress();
                                        }
                                    }, Constantes.APP_REPORTES_NAME);
                            }
                        }
                        // In the up-to-date branch this does not hide the overlay until the four
                        // other answers have set their flags.
                        hideProgress();
                    });
                }

                @Override
                public void onFailure(IOException e,int requestCode) {
                    // A failure still counts as loaded, so a failed request does not keep the
                    // overlay up forever. The four apps are not asked then, so they count too.
                    isAULoaded = isADLoaded = isAVLoaded = isAELoaded = isARLoaded = true;
                    hideProgress();
                }
            }, Constantes.APP_UPDATER_NAME);
        } else {
            mFrameWait.setVisibility(View.GONE);
            DialogHelper.showOkMessage(MainActivity.this, getString(R.string.no_internet_connection));
            enableUpdateButtons(true);
        }
    }

    /**
     * Below or at API 29 the write permission for external storage is requested with code 101 when
     * missing; the method then returns false, so the caller skips the download this time and the
     * user has to tap again.
     */
    @Override
    public boolean checkAndRequestPermissions() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(MainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                hasPermission = false;
            }
        }

        return hasPermission;
    }

    /**
     * Enables or disables all five update buttons together; visibility is handled separately by
     * hideUpdateButtons.
     */
    public void enableUpdateButtons(boolean enable) {
        mBtnADUpdate.setEnabled(enable);
        mBtnAVUpdate.setEnabled(enable);
        mBtnAEUpdate.setEnabled(enable);
        mBtnARUpdate.setEnabled(enable);
        mBtnAUUpdate.setEnabled(enable);
    }

    /**
     * Posted to the UI thread because it can be called from Fetch callbacks. While the target is
     * AU, the four other buttons are shown with the block icon and AU's is hidden; otherwise every
     * button and check mark is hidden until the next version responses restore them. The
     * download-all row is always hidden.
     */
    public void hideUpdateButtons() {
        runOnUiThread(() -> {
            if (appName != null && appName.contains("AU")) {
                mBtnAUUpdate.setVisibility(View.GONE);
                mBtnADUpdate.setVisibility(View.VISIBLE);
                mBtnAVUpdate.setVisibility(View.VISIBLE);
                mBtnAEUpdate.setVisibility(View.VISIBLE);
                mBtnARUpdate.setVisibility(View.VISIBLE);
                mBtnARUpdate.setImageResource(R.drawable.block_24px);
                mBtnAEUpdate.setImageResource(R.drawable.block_24px);
                mBtnAVUpdate.setImageResource(R.drawable.block_24px);
                mBtnADUpdate.setImageResource(R.drawable.block_24px);
            } else {
                mBtnADUpdate.setVisibility(View.GONE);
                mBtnAVUpdate.setVisibility(View.GONE);
                mBtnAEUpdate.setVisibility(View.GONE);
                mBtnARUpdate.setVisibility(View.GONE);
                mBtnAUUpdate.setVisibility(View.GONE);
                mImgADOk.setVisibility(View.GONE);
                mImgAVOk.setVisibility(View.GONE);
                mImgAEOk.setVisibility(View.GONE);
                mImgAROk.setVisibility(View.GONE);
                mImgAUOk.setVisibility(View.GONE);
            }
            hideDownloadAll();
        });
    }

    public void hideDownloadAll() {
        mLinearInfoALL.setVisibility(View.GONE);
    }

    /**
     * The version comes from the AU latest-version label; the buttons are disabled even when the
     * permission request stops the download.
     */
    public void updateAU(boolean isVisibleProgress) {
        setParamsByApp("AU", mTxtAULastVersion.getText().toString());

        if (checkAndRequestPermissions()) {
            setCurrentAppAndDownload(isVisibleProgress);
        }
        enableUpdateButtons(false);
    }

    /**
     * Checks for null because it can be called before the view is bound.
     */
    @Override
    public void showProgress() {
        if (mFrameWait != null) {
            mFrameWait.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        Log.e("ERROR", "HIDE WAIT!");
        // Needs all five loaded flags; the change is posted to the UI thread, so network callbacks
        // can call it directly.
        if (mFrameWait != null && isADLoaded && isAVLoaded && isAELoaded && isAULoaded && isARLoaded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFrameWait.setVisibility(View.GONE);
                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        // Every action here, including launching apps and changing orientation, first needs
        // internet.
        if (!ResourcesHelper.isInternetAvailable(this)) {
            DialogHelper.showOkMessage(MainActivity.this, getString(R.string.no_internet_connection));
        } else {
            switch (v.getId()) {
                case R.id.btnADUpdate:
                    showProgress();
                    // Each update button sets the target from its latest-version label, shows the
                    // overlay, and downloads only if storage permission is already held.
                    setParamsByApp("AD", mTxtADLastVersion.getText().toString());
                    if (checkAndRequestPermissions()) {
                        setCurrentAppAndDownload(true);
                    }
                    enableUpdateButtons(false);
                    break;
                case R.id.btnAVUpdate:
                    showProgress();
                    setParamsByApp("AV", mTxtAVLastVersion.getText().toString());

                    if (checkAndRequestPermissions()) {
                        setCurrentAppAndDownload(true);
                    }
                    enableUpdateButtons(false);

                    break;
                case R.id.btnAEUpdate:
                    showProgress();
                    setParamsByApp("AE", mTxtAELastVersion.getText().toString());

                    if (checkAndRequestPermissions()) {
                        setCurrentAppAndDownload(true);
                    }
                    enableUpdateButtons(false);

                    break;

                case R.id.btnARUpdate:
                    showProgress();
                    setParamsByApp("AR", mTxtARLastVersion.getText().toString());

                    if (checkAndRequestPermissions()) {
                        setCurrentAppAndDownload(true);
                    }
                    enableUpdateButtons(false);
                    break;

                case R.id.btnAUUpdate:
                    showProgress();
                    updateAU(true);
                    break;
                // Uses the lists gathered by the last version check; the row is hidden before the
                // batch starts.
                case R.id.btndownloadAll:
                case R.id.linear_info_ALL:
                    showProgress();
                    enableUpdateButtons(false);
                    hideDownloadAll();
                    if (checkAndRequestPermissions()) {
                        downloadApks(urls, fileNames);
                    }
                    break;
                case R.id.txtAE:
                    // The overlay is shown before launching another app; onResume decides later
                    // whether to hide it again.
                    showProgress();
                    AppHelper.launchAEntregas(MainActivity.this);
                    break;
                case R.id.txtAD:
                    showProgress();
                    AppHelper.launchADeposito(MainActivity.this);
                    break;
                case R.id.txtAR:
                    showProgress();
                    AppHelper.launchAReportes(MainActivity.this);
                    break;
                case R.id.txtAV:
                    showProgress();
                    AppHelper.launchAVentas(MainActivity.this);
                    break;
                // Tapping portrait while portrait is already requested stores 2, reverse portrait;
                // otherwise it stores 0. The landscape case does the same with 3 and 1. Both are
                // refused during a download.
                case R.id.imgPortrait:
                    if (!mIsDownloading) {
                        enablePortrait();
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            changeOrientation(2);
                        } else {
                            changeOrientation(0);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Debe esperar a finalizar la descarga en curso", Toast.LENGTH_SHORT).show();

                    }
                    break;
                case R.id.imgLandscape:
                    if (!mIsDownloading) {
                        enableLandscape();
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            changeOrientation(3);
                        } else {
                            changeOrientation(1);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Debe esperar a finalizar la descarga en curso", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    }

    /**
     * Deletes the cached APK for that app's latest version and re-checks versions; AU has no case.
     * Returning false leaves the long press unconsumed, so Android can also deliver a click when
     * the finger lifts.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.btnADUpdate:
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/",
                        "AD" + "-" + mTxtADLastVersion.getText().toString());
                initialize();

                break;
            case R.id.btnAEUpdate:
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/",
                        "AE" + "-" + mTxtAELastVersion.getText().toString());
                initialize();

                break;
            case R.id.btnAVUpdate:
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/",
                        "AV" + "-" + mTxtAVLastVersion.getText().toString());
                initialize();
                break;
            case R.id.btnARUpdate:
                searchFileWithKeywordAndDelete(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/NorleZoApps/",
                        "AR" + "-" + mTxtARLastVersion.getText().toString());
                initialize();
                break;
        }

        return false;
    }

    /**
     * Paired with onStop. The system connectivity broadcast uses the plain call; from API 26 the
     * two in-app broadcasts are registered as not exported.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(mNetworkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mNetworkStatusChanged,  new IntentFilter(NetworkChangeReceiver.BROADCAST_ACTION),Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(mReceiverAppInstalled,  new IntentFilter(Constantes.RECEIVER_APP_INSTALLED),Context.RECEIVER_NOT_EXPORTED);

        } else {
            registerReceiver(mNetworkStatusChanged, new IntentFilter(NetworkChangeReceiver.BROADCAST_ACTION));
            registerReceiver(mReceiverAppInstalled,  new IntentFilter(Constantes.RECEIVER_APP_INSTALLED));
        }
    }

    /**
     * Shows the no-internet dialog for every broadcast of this action, without reading the intent.
     */
    private BroadcastReceiver mNetworkStatusChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogHelper.showOkMessage(MainActivity.this, getString(R.string.no_internet_connection));
        }
    };

    /**
     * Deletes children before their directory, since a directory must be empty to be deleted; the
     * children's results are ignored and only the top delete is returned.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            final File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Static variant that stops and returns false at the first child that cannot be deleted; null
     * or a path that is neither file nor directory also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0, size = children.length; i < size; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Only swaps the two orientation icons; changeOrientation applies the orientation.
     */
    private void enablePortrait() {
        mImgPortrait.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_vertical_activada));
        mImgLandscape.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_horizontal_desactivada));

    }

    private void enableLandscape() {
        mImgLandscape.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_horizontal_activada));
        mImgPortrait.setImageDrawable(getResources().getDrawable(R.drawable.deposito_vista_vertical_desactivada));

    }

    /**
     * Stores the choice as a long preference, then applies it at once through setOrientation.
     */
    @Override
    public void changeOrientation(int orientation) {
        StorageHelper.getInstance().putLongPreferences(Constantes.KEY_SELECTED_ORIENTATION,orientation);
        setOrientation();
    }

    private void setSelectedOrientation() {
        // On tablets, stored values 0 to 3 restore the matching icon and orientation, and any
        // other value matches no case here. Phones hide the orientation controls and are always
        // set to 0.
        int selectedOrientation = (int) StorageHelper.getInstance().getLongPreferences(Constantes.KEY_SELECTED_ORIENTATION);
        if (isTablet(getApplicationContext())) {
            switch (selectedOrientation) {
                case 0:
                case 2:
                    enablePortrait();
                    changeOrientation(selectedOrientation);
                    break;
                case 1:
                case 3:
                    enableLandscape();
                    changeOrientation(selectedOrientation);
                    break;
            }
        } else {
            mLinearOrientation.setVisibility(View.GONE);
            changeOrientation(0);
            enablePortrait();
        }
    }

    /**
     * Static so it can be called with any Context.
     */
    public static boolean isTablet(Context context) {
        // Large and xlarge screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    // Orientación guardada: 0 vertical, 1 horizontal, 2 vertical invertida, 3 horizontal invertida
    @Override
    public void setOrientation() {
        // Does nothing while a download runs. On tablets a value outside 0 to 3 gives full-sensor
        // rotation; phones are always portrait.
        long selectedOrientation = StorageHelper.getInstance().getLongPreferences(Constantes.KEY_SELECTED_ORIENTATION);
        if (!mIsDownloading) {
            if (isTablet(getApplicationContext())) {
                switch ((int) selectedOrientation) {
                    case 0:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case 1:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case 3:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    default:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        break;
                }
            } else {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }


    /**
     * Shows the overlay unless a download runs, reads any request extras from another app, and
     * then takes one path: install from a notification, a plain version check, or a pending
     * install.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mIsDownloading) {
            showProgress();
        }

        // Only warns; a slow connection does not stop the version check.
        if (ResourcesHelper.isInternetAvailable(this) && !Connectivity.isConnectedFast(this)) {
            DialogHelper.showOkMessage(MainActivity.this, "La conexión de Internet es lenta");
        }

        // Obtener los extras del intento
            appOriginalName= getIntent().getStringExtra(Constantes.APP_NAME);
            // Extras from another app are saved to preferences and then removed, so a later resume
            // does not read the same request again; the AU response reads them back from
            // preferences.
            appCurrentVersion= getIntent().getStringExtra(Constantes.APP_CURRENT_VERSION);
            appOriginalNewVersion= getIntent().getStringExtra(Constantes.APP_NEW_VERSION);


        if(!StringHelper.isEmpty(appOriginalName)) {
            StorageHelper.getInstance().putPreferences(Constantes.KEY_ORIGINAL_NAME, appOriginalName);
        }
        if(!StringHelper.isEmpty(appOriginalNewVersion)) {
            StorageHelper.getInstance().putPreferences(Constantes.KEY_ORIGINAL_NEW_VERSION, appOriginalNewVersion);
        }

        // Quitar los extras del intento después de obtener los valores
        getIntent().removeExtra(Constantes.APP_NAME);
        getIntent().removeExtra(Constantes.APP_CURRENT_VERSION);
        getIntent().removeExtra(Constantes.APP_NEW_VERSION);

        // Cancels the completion notification, which was posted with id 0.
        hideNotification(this, 0);
        checkIfAppHavePermissionToInstallApps();

        // Notification extras lead straight to installAPK when no download runs, and are removed
        // only on that path.
        mAppNameFromNotification = getIntent().getStringExtra(Constantes.APP_NAME_POPUP);
        mAppNewVersionFromNotification = getIntent().getStringExtra(Constantes.APP_NEW_VERSION_POPUP);
        if (mAppNameFromNotification != null && mAppNewVersionFromNotification != null && !mIsDownloading) {
            installAPK();
            getIntent().removeExtra(Constantes.APP_NAME_POPUP);
            getIntent().removeExtra(Constantes.APP_NEW_VERSION_POPUP);
        } else if (appOriginalName == null && appOriginalNewVersion == null && !needInstall) {
            initialize();
        } else if (!mIsDownloading) {
            // A pending install continues the batch queue or the single APK; when nothing is
            // pending, the versions are checked again.
            if (needInstall) {
                if (mIsMassiveDownload) {
                    if (downloadsCompleted.size() > 0) {
                        installAllAPKs();
                    }
                } else {
                    getIntent().removeExtra(Constantes.KEY_INSTALL_DOWNLOADED_APK);
                    installAPK();
                }
            } else {
                hideProgress();
                initialize();
            }
        }
    }
    /**
     * onResume runs after this, so replacing the intent lets it read the new extras delivered
     * through SINGLE_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
    /**
     * Request code 101 is the installer launched by openFile. After each result the next batch APK
     * is opened, and versions are re-checked when nothing is downloading or when a download is
     * marked but fileNames is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // Any result other than RESULT_OK removes the saved name and version.
            if(resultCode != RESULT_OK){
                StorageHelper.getInstance().remove(Constantes.KEY_APPNAME_STORAGE);
                StorageHelper.getInstance().remove(Constantes.KEY_APPNEWVERSION_STORAGE);
            }
            mIsInstalling = false;
            if (downloadsCompleted != null) {
                if (downloadsCompleted.size() > 0) {
                    installAllAPKs();
                }
            }
            if (mIsDownloading && fileNames != null && fileNames.size() == 0) {
                initialize();

            }else if(!mIsDownloading){
                initialize();

            }
        }
    }

    /**
     * Unregisters the three receivers registered in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mNetworkStateReceiver);
        unregisterReceiver(mNetworkStatusChanged);
        unregisterReceiver(mReceiverAppInstalled);
    }

    /**
     * Deletes the whole APK folder under Downloads, so cached APKs do not outlast this activity,
     * and closes the Fetch instance.
     */
    @Override
    protected void onDestroy() {
        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "NorleZoApps/");
        deleteRecursive(f);
        if (fetch != null) {
            fetch.close();
        }
        super.onDestroy();
    }
    
    /**
     * On the in-app installed broadcast, the install lock is released and the next queued batch
     * APK is opened.
     */
    private BroadcastReceiver mReceiverAppInstalled = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("AppInstalledReceiver", "App installed, proceeding to next APK");
            mIsInstalling = false;
            installAllAPKs();
        }
    };



}
