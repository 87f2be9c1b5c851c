/*
 * Follows the launcher path: the launcher intent opens SplashActivity. The splash shows the
 * version text, stores the orientation extra in preferences, starts MainActivity with the three
 * update extras passed on, and then finishes.
 */
package com.norlezo.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norlezo.updater.activities.MainActivity;
import com.norlezo.updater.activities.SplashActivity;
import com.norlezo.updater.helper.StorageHelper;
import com.norlezo.updater.host.Start;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensSplashWhichShowsVersionStoresOrientationAndHandsOnToMain() {
        Intent intent = Start.packageManager().getLaunchIntentForPackage("com.norlezo.updater");
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // The orientation is sent as an int extra but read back with getLongPreferences, so the
        // splash must store it as a long; a value stored as an int would not read back this way.
        intent.putExtra("KEY_SELECTED_ORIENTATION", 3);
        intent.putExtra("APP_NAME", "AV").putExtra("APP_CURRENT_VERSION", "8").putExtra("APP_NEW_VERSION", "9");

        // setup() takes the splash through create, start and resume, so its work is done before
        // the assertions.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        TextView version = splash.findViewById(R.id.txtVersionInfo);
        assertEquals(splash.getString(R.string.version_title) + "1.6.4.l.76.120225", version.getText().toString());
        assertEquals(3, StorageHelper.getInstance().getLongPreferences("KEY_SELECTED_ORIENTATION"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AV", next.getStringExtra("APP_NAME"));
        assertEquals("8", next.getStringExtra("APP_CURRENT_VERSION"));
        assertEquals("9", next.getStringExtra("APP_NEW_VERSION"));
        // isFinishing shows that the splash ended itself after handing over to MainActivity.
        assertTrue(splash.isFinishing());
    }
}
