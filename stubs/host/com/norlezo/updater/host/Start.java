// Stand-in for the Android device (stubs/, see README): Robolectric hosts the app. The start
// serves a folder with the update server stand-in, installs the sibling apps that the command line
// names, launches the app through the manifest's MAIN/LAUNCHER intent and prints what the main
// screen shows; when the updater downloads itself, its progress and the install intent.
// Arguments: FOLDER [deposito=3 ventas=9 ...]
package com.norlezo.updater.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.norlezo.updater.Constantes;
import com.norlezo.updater.R;
import com.norlezo.updater.activities.MainActivity;
import com.norlezo.updater.api.Service;
import com.norlezo.updater.server.UpdateServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

public class Start {
    private static final String[] APPS = {"AU", "AD", "AV", "AE", "AR"};
    private static Path storage;

    public static void main(String[] args) {
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void run() throws Exception {
            String[] args = System.getProperty("start.args").trim().split("\\s+");
            UpdateServer server = new UpdateServer(new File(args[0]));
            serve(server);
            prepareDevice();
            for (int i = 1; i < args.length; i++) {
                String[] app = args[i].split("=");
                install("com.norlezo." + app[0], Integer.parseInt(app[1]));
            }
            ActivityController<MainActivity> controller = launch(packageManager().getLaunchIntentForPackage("com.norlezo.updater"));
            MainActivity main = controller.get();
            waitUntil(() -> main.findViewById(R.id.frame_wait).getVisibility() == View.GONE);
            System.out.println(main.getString(R.string.app_name) + " - " + text(main, R.id.txtVersion));
            for (String app : APPS) {
                System.out.printf("%s  instalada: %-12s ultima: %-4s%s%s%n", app,
                        text(main, id("txt" + app + "CurrentVersion")), text(main, id("txt" + app + "LastVersion")),
                        shown(main, id("btn" + app + "Update")) ? "  [actualizar]" : "",
                        shown(main, id("img" + app + "Ok")) ? "  [al dia]" : "");
            }
            System.out.println("Descargar todo: " + (shown(main, R.id.linear_info_ALL) ? "visible" : "oculto"));
            System.out.println("Espera: " + (shown(main, R.id.frame_wait) ? "visible" : "oculta"));
            if (shown(main, R.id.btnAUUpdate)) {
                String[] last = {""};
                waitUntil(() -> {
                    String progress = text(main, R.id.txtDownLoadAPKTitle) + " " + text(main, R.id.txtDownloadLoader)
                            + text(main, R.id.txtkbps) + " " + text(main, R.id.txtBytesDownloaded) + " " + text(main, R.id.txtLeftTime);
                    if (!text(main, R.id.txtDownloadLoader).isEmpty() && !progress.equals(last[0])) {
                        System.out.println("Descarga: " + progress);
                        last[0] = progress;
                    }
                    return shadowOf(main).peekNextStartedActivity() != null;
                });
                Intent install = shadowOf(main).getNextStartedActivity();
                System.out.println("Instalador: " + install.getAction() + " " + install.getData() + " " + install.getType());
            }
            server.stop();
        }
    }

    /** Points the app's server and APK addresses at the stand-in. */
    public static void serve(UpdateServer server) {
        Service.WS_API_LIVE = server.url();
        Constantes.APKS_URL = server.url() + "archivos-apps/";
    }

    /**
     * A device as the app expects one: on Wi-Fi, allowed to install packages, and with the public
     * Downloads folder, empty, under the external storage root, as on Android. The storage stays
     * the same for the whole process, as FileProvider keeps the roots that it saw first.
     */
    public static void prepareDevice() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("external-storage");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NorleZoApps");
        for (File file : folder.exists() ? folder.listFiles() : new File[0]) {
            file.delete();
        }
        shadowOf(packageManager()).setCanRequestPackageInstalls(true);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Installs a sibling app with its versionCode and a launcher activity. */
    public static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(packageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(packageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Starts the activity that the intent resolves to, and then each activity it starts in turn,
     * as long as it finishes itself; returns the last one, resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
        while (true) {
            String name = packageManager().resolveActivity(intent, 0).activityInfo.name;
            ActivityController<T> controller = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
            if (!controller.get().isFinishing()) {
                return controller;
            }
            intent = shadowOf(controller.get()).getNextStartedActivity();
            shadowOf(controller.get()).getNextStartedActivityForResult();
        }
    }

    /**
     * Runs the main thread's tasks one at a time until the condition holds, for 20 seconds at
     * most, and tells whether it held.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        return true;
    }

    public static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.norlezo.updater");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
