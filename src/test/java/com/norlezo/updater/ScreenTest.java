/*
 * Checks the main screen around its downloads. It covers sibling app names, the tablet orientation
 * selector and how it is locked during a download, and the portrait that a phone keeps. It also
 * covers the install-permission dialog and the messages for no connection and for a slow
 * connection. Network state is set through Robolectric's ConnectivityManager shadow before each
 * launch that needs it.
 */
package com.norlezo.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlezo.updater.helper.StorageHelper;
import com.norlezo.updater.host.Start;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ScreenTest extends AppTestBase {

    private static void connect(NetworkInfo network) {
        // Passing null leaves no active network, which the app's checks read as no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    @Test
    public void siblingAppNameOpensTheInstalledAppOrToastsThatItIsMissing() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        launch();

        // With deposito installed, tapping the AD name starts that package's launch intent.
        main.findViewById(R.id.txtAD).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.norlezo.deposito", started.getComponent().getPackageName());

        // ventas is not installed, so the tap only shows a toast and must not leave the wait
        // overlay up.
        main.findViewById(R.id.txtAV).performClick();
        assertEquals(main.getString(R.string.ventas_not_installed), ShadowToast.getTextOfLatestToast());
        assertFalse("the wait overlay does not stay", shown(R.id.frame_wait));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSelectorSetsStoresAndReversesTheOrientationButNotWhileDownloading() throws Exception {
        Start.install("com.norlezo.deposito", 3);
        serveApk("AU-76.apk");
        serveApk("AD-5.apk");
        launch();
        assertTrue(shown(R.id.LinearOrientation));

        main.findViewById(R.id.imgPortrait).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(R.drawable.deposito_vista_vertical_activada, image(R.id.imgPortrait));
        assertEquals(R.drawable.deposito_vista_horizontal_desactivada, image(R.id.imgLandscape));
        // Tapping the portrait that is already chosen flips it to reverse portrait.
        main.findViewById(R.id.imgPortrait).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, main.getRequestedOrientation());
        main.findViewById(R.id.imgLandscape).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals(R.drawable.deposito_vista_horizontal_activada, image(R.id.imgLandscape));
        assertEquals(1, StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION"));

        main.findViewById(R.id.btnADUpdate).performClick();
        // Once the download panel shows, orientation taps are refused with a toast and the
        // requested orientation stays landscape.
        waitFor(() -> shown(R.id.relative_Downloads));
        main.findViewById(R.id.imgPortrait).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertEquals("Debe esperar a finalizar la descarga en curso", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneStaysPortraitAndHidesTheSelector() throws Exception {
        serveApk("AU-76.apk");

        launch();

        // Without the qualifier the screen counts as a phone, so the selector is hidden and
        // portrait is fixed.
        assertEquals(View.GONE, main.findViewById(R.id.LinearOrientation).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void withoutInstallPermissionTheDialogOffersTheSettingOrCloses() throws Exception {
        serveApk("AU-76.apk");
        // With package installs not allowed, the launch shows the permission dialog instead of
        // going on.
        shadowOf(Start.packageManager()).setCanRequestPackageInstalls(false);
        launch();

        assertEquals(main.getString(R.string.Permission_To_Install_Apps), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so any work the button posted runs before the started activity is
        // read.
        idle();

        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The positive button opens the unknown-sources setting for this package and closes the
        // activity.
        assertEquals(Uri.parse("package:com.norlezo.updater"), settings.getData());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noConnectionIsToldOnTheCheckOnATapAndOnTheConnectivityBroadcast() throws Exception {
        serveApk("AU-76.apk");
        connect(null);
        launch();
        String noConnection = main.getString(R.string.no_internet_connection);
        // Each no-connection dialog is dismissed so the next check has to show a fresh one for
        // dialogMessage to see it.
        assertEquals(noConnection, dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.txtAD).performClick();
        assertEquals(noConnection, dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // The connectivity-change broadcast is delivered on the main looper, so idle() is needed
        // before its dialog appears.
        main.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertEquals(noConnection, dialogMessage());

        Dialog left = ShadowDialog.getLatestDialog();
        // Recreating the activity closes the dialog left on screen and shows a new one with the
        // same message.
        controller.recreate();
        main = controller.get();
        assertFalse(left.isShowing());
        assertNotSame(left, ShadowDialog.getLatestDialog());
        assertEquals(noConnection, dialogMessage());
    }

    @Test
    public void slowConnectionIsTold() throws Exception {
        serveApk("AU-76.apk");
        // A connected mobile network on EDGE is slow, so the launch shows the slow-connection
        // message.
        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));

        launch();

        assertEquals("La conexión de Internet es lenta", dialogMessage());
    }
}
