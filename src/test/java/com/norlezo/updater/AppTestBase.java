/*
 * Base for the Robolectric tests. Before each test it builds an update server on the temporary APK
 * folder and prepares the device through Start, and after each test it dismisses shown dialogs,
 * tears down any launched activity and stops the server. A test puts APKs in the folder with
 * serveApk, calls launch, and then reads views, dialogs and started intents with the helpers
 * below. Every helper that reads main needs launch to have run first, since main is null until
 * then.
 */
package com.norlezo.updater;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlezo.updater.activities.MainActivity;
import com.norlezo.updater.host.Start;
import com.norlezo.updater.server.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

/** The app on a prepared device, against the update server stand-in serving a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so APKs served in one
     * test are gone in the next.
     */
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    protected UpdateServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void startServer() throws IOException {
        // The server is set up before any launch, because launch waits for the version check that
        // the server answers.
        server = new UpdateServer(apks.getRoot());
        Start.serve(server);
        Start.prepareDevice();
    }

    @After
    public void stopAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // A test that destroys the activity itself sets controller to null, so it is not torn down
        // a second time here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Puts an APK of random bytes in the served folder. */
    protected File serveApk(String name) throws IOException {
        // 200,000 random bytes show as 0.2 MB in the progress text that DownloadTest checks, and
        // make two APKs served under one name differ in content and hash.
        byte[] bytes = new byte[200_000];
        new Random().nextBytes(bytes);
        return Files.write(new File(apks.getRoot(), name).toPath(), bytes).toFile();
    }

    protected static File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NorleZoApps");
    }

    /** Launches the app from its launcher intent, with these extras, and waits for the version check. */
    protected void launch(String... extras) throws Exception {
        Intent intent = Start.packageManager().getLaunchIntentForPackage("com.norlezo.updater");
        // Extras alternate key and value: ("APP_NAME", "AV") puts APP_NAME=AV. The count must be
        // even, or extras[i + 1] runs past the end.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        controller = Start.launch(intent);
        main = controller.get();
        // frame_wait turns GONE when the version check ends, so tests start only after the rows
        // are filled.
        waitFor(() -> main.findViewById(R.id.frame_wait).getVisibility() == View.GONE);
    }

    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A false from Start.waitUntil fails the test instead of letting it go on with stale
        // views.
        assertTrue(Start.waitUntil(condition));
    }

    /** Waits for the next activity that the app starts, and takes it. */
    protected ShadowActivity.IntentForResult nextStarted() throws InterruptedException {
        ShadowActivity activity = shadowOf(main);
        // Peeking first waits without taking the entry. An activity started for result is recorded
        // in both queues, so the plain entry is taken as well, which keeps later
        // getNextStartedActivity calls in step.
        waitFor(() -> activity.peekNextStartedActivityForResult() != null);
        activity.getNextStartedActivity();
        return activity.getNextStartedActivityForResult();
    }

    protected void idle() {
        // Runs the tasks waiting on the main looper, such as delivered broadcasts or work posted
        // by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected int image(int id) {
        // Returns the resource id the drawable was created from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown or the latest one is dismissed; tests wait on that
        // change to null or to a message.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
