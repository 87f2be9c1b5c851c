/*
 * Exercises MainActivity's download and install flows against served APKs. These cover the update
 * that starts with no tap, a tapped update with its progress text and notification, and reuse and
 * hash checking of a file already in the downloads folder. They also cover a failed download,
 * download all with one install at a time, a retry, long-press deletion, an update asked for
 * through extras, a notification tap and removal of the folder on destroy. Each install is
 * recognised by the intent that assertInstalls checks.
 */
package com.norlezo.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlezo.updater.host.Start;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DownloadTest extends AppTestBase {

    /**
     * An install is an ACTION_VIEW started for result with request code 101, on the app's content
     * provider URI under apks/, with the package-archive MIME type.
     */
    private void assertInstalls(ShadowActivity.IntentForResult started, String apk) {
        assertEquals(101, started.requestCode);
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(Uri.parse("content://com.norlezo.updater.provider/apks/" + apk), started.intent.getData());
        assertEquals("application/vnd.android.package-archive", started.intent.getType());
    }

    @Test
    public void newerUpdaterDownloadsItselfWithoutATapAndGoesToTheInstaller() throws Exception {
        // AU is served at 76 and 77, and the launch has to pick the higher one, AU-77, and start
        // its install with no tap.
        serveApk("AU-76.apk");
        File served = serveApk("AU-77.apk");

        launch();

        assertInstalls(nextStarted(), "AU-77.apk");
        // Files.mismatch returns -1 for equal contents, so a negative result means the downloaded
        // copy matches the served bytes.
        assertTrue(Files.mismatch(served.toPath(), new File(downloads(), "AU-77.apk").toPath()) < 0);
    }

    @Test
    public void tappedUpdateDownloadsWithProgressNotifiesChecksTheHashAndInstalls() throws Exception {
        // Installed version 3 is below the served AD-5, so the AD row gets an update button to
        // click.
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        launch();

        main.findViewById(R.id.btnADUpdate).performClick();

        // The loader text stays empty until progress is first reported, so waiting on it means the
        // other progress views are filled too.
        waitFor(() -> !text(R.id.txtDownloadLoader).isEmpty());
        assertTrue(shown(R.id.relative_Downloads));
        assertTrue(text(R.id.txtDownloadLoader).endsWith("%"));
        assertTrue(text(R.id.txtkbps).endsWith(" kbps)"));
        // 200,000 bytes show as "0.2 MB", and the pattern accepts either decimal separator so the
        // locale does not matter.
        assertTrue(text(R.id.txtBytesDownloaded).matches("\\(\\d+[.,]\\d MB de 0[.,]2 MB\\)"));
        assertTrue(text(R.id.txtLeftTime).startsWith("Tiempo restante: "));
        assertEquals("APP Depósito v5", text(R.id.txtDownLoadAPKTitle));
        assertInstalls(nextStarted(), "AD-5.apk");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is expected to be the one that reports the finished
        // download.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("APK Descargado", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadedApkIsReusedAndOnlyAMatchingHashInstalls() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        File served = serveApk("AD-5.apk");
        downloads().mkdirs();
        File downloaded = new File(downloads(), "AD-5.apk");
        // A copy of the served file in the downloads folder has a matching hash, so the click
        // reuses it with a toast instead of downloading again.
        Files.copy(served.toPath(), downloaded.toPath());
        launch();

        main.findViewById(R.id.btnADUpdate).performClick();

        assertEquals(main.getString(R.string.Using_existing_APK) + " AD-5", ShadowToast.getTextOfLatestToast());
        assertInstalls(nextStarted(), "AD-5.apk");

        // Three bytes replace the file, so the hash no longer matches: no install starts, the
        // error dialog shows and the file is deleted.
        Files.write(downloaded.toPath(), new byte[]{1, 2, 3});
        main.findViewById(R.id.btnADUpdate).performClick();

        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.error_install_apk_message), dialogMessage());
        assertFalse(downloaded.exists());
    }

    @Test
    public void failedDownloadShowsTheErrorAndDeletesThePartialFile() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        File served = serveApk("AD-5.apk");
        launch();
        // Removing the served file after the launch's check makes the later download get a 404,
        // which the error dialog must quote.
        assertTrue(served.delete());

        main.findViewById(R.id.btnADUpdate).performClick();

        waitFor(() -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith(main.getString(R.string.download_error)));
        assertTrue(dialogMessage().contains("404"));
        // The partly written file must not remain in the downloads folder after the failure.
        assertFalse(new File(downloads(), "AD-5.apk").exists());
    }

    @Test
    public void downloadAllFetchesEveryPendingApkThenInstallsThemOneAfterAnother() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        Start.install("com.norlezo.ventas", 8);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        serveApk("AV-9.apk");
        launch();

        main.findViewById(R.id.btndownloadAll).performClick();

        waitFor(() -> shown(R.id.linearMassiveDownloads));
        List<String> installed = new ArrayList<>();
        Intent first = nextStarted().intent;
        installed.add(first.getData().getLastPathSegment());
        // Both files are complete while the first install is still waiting, so downloads run ahead
        // of installs.
        waitFor(() -> new File(downloads(), "AD-5.apk").length() > 0 && new File(downloads(), "AV-9.apk").length() > 0);
        assertNull("one install at a time", shadowOf(main).peekNextStartedActivityForResult());
        // RESULT_OK for the first install lets the batch start the next one.
        shadowOf(main).receiveResult(first, Activity.RESULT_OK, null);
        installed.add(nextStarted().intent.getData().getLastPathSegment());
        // Which file installs first is not fixed, so only that both were installed is checked.
        assertTrue(installed.contains("AD-5.apk") && installed.contains("AV-9.apk"));
    }

    @Test
    public void aBadFileInDownloadAllIsRetriedThroughItsOwnButton() throws Exception {
        Start.install("com.norlezo.ventas", 8);
        serveApk("AU-76.apk");
        serveApk("AV-9.apk");
        launch();
        // Serving AV-9 again after the launch writes new random bytes, so the hash from the check
        // no longer matches the file that the batch downloads.
        serveApk("AV-9.apk");

        main.findViewById(R.id.btndownloadAll).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals(main.getString(R.string.error_install_apk_message), dialogMessage());
        // The end of the batch asks for the versions again, which now hash the file served.
        waitFor(() -> text(R.id.txtAVLastVersion).equals("9"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertInstalls(nextStarted(), "AV-9.apk");
    }

    @Test
    public void fileDownloaderHidesItsLabelAtTheEndOfAFileAbove21MB() throws Exception {
        serveApk("AU-76.apk");
        // The file is written directly, as 22,000,000 zero bytes, rather than through serveApk, to
        // get a size above the one the test name gives.
        Files.write(new File(apks.getRoot(), "AD-5.apk").toPath(), new byte[22_000_000]);
        launch();
        TextView label = new TextView(main);
        File target = new File(apks.getRoot(), "copy.apk");

        // FileDownloader is called directly, with a target outside the downloads folder and a
        // label not attached to the screen.
        assertTrue(FileDownloader.downloadFile(Constantes.APKS_URL + "AD-5.apk", target, label, main));

        assertEquals(22_000_000, target.length());
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void longPressDeletesTheDownloadedApkAndRefreshes() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        downloads().mkdirs();
        File downloaded = new File(downloads(), "AD-5.apk");
        // A one-byte AD-5 already in the downloads folder is enough to give the AD button the
        // green icon at launch.
        Files.write(downloaded.toPath(), new byte[]{1});
        launch();
        assertEquals(R.drawable.ic_refresh_green, image(R.id.btnADUpdate));

        main.findViewById(R.id.btnADUpdate).performLongClick();
        // The long press deletes the file and runs the check again, which shows frame_wait until
        // it ends.
        waitFor(() -> !shown(R.id.frame_wait));

        assertFalse(downloaded.exists());
        assertEquals(R.drawable.ic_refresh, image(R.id.btnADUpdate));
    }

    @Test
    public void updateAskedByAnotherAppDownloadsThatApkAfterTheUpdaterCheck() throws Exception {
        Start.install("com.norlezo.ventas", 8);
        serveApk("AU-76.apk");
        serveApk("AV-9.apk");

        // The three extras name the app, its installed version and the version to fetch; AV-9 is
        // installed only after the updater's own check.
        launch("APP_NAME", "AV", "APP_CURRENT_VERSION", "8", "APP_NEW_VERSION", "9");

        assertInstalls(nextStarted(), "AV-9.apk");
    }

    @Test
    public void notificationTapInstallsItsApkOnce() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        launch();
        main.findViewById(R.id.btnADUpdate).performClick();
        nextStarted();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent keeps the intent that a tap would deliver; it is read
        // back here so it can be sent to the running activity.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();

        // The tap's intent reaches the running activity through newIntent, and the resume that
        // follows acts on it.
        controller.pause().newIntent(tap).resume();

        assertInstalls(nextStarted(), "AD-5.apk");
        // A second pause and resume with the same intent must not start another install.
        controller.pause().resume();
        waitFor(() -> !shown(R.id.frame_wait));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void leavingTheScreenForGoodDeletesTheDownloadFolder() throws Exception {
        serveApk("AU-76.apk");
        launch();
        downloads().mkdirs();
        Files.write(new File(downloads(), "AD-5.apk").toPath(), new byte[]{1});

        // The test destroys the activity itself and clears controller so that stopAll does not
        // repeat it.
        controller.pause().stop().destroy();
        controller = null;

        // The whole NorleZoApps folder has to go, not only the files in it.
        assertFalse(downloads().exists());
    }
}
