/*
 * Launches the app as a launcher does, through Start.open, and checks the splash: it shows its
 * view, starts the home screen when two seconds of looper time have passed, and finishes. During
 * launch the splash looks for the promoted package and stores whether it is installed in shared
 * preferences; the home intent carries the NotInstalled extra only when that package is missing.
 */
package com.selvinor.artist.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Activity launch() throws Exception {
        return Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherShowsSplashThenHomeWithPromotion() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(splash.findViewById(R.id.splashview).isShown());

        // Nothing is started at 1900 ms; another 100 ms brings the clock to 2000 ms, when the home
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("NotInstalled", home.getStringExtra("NotInstalled"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void installedEditorIsStoredAndSkipsPromotion() throws Exception {
        PackageInfo editor = new PackageInfo();
        editor.packageName = "com.cartoon.photoeditor";
        // A package of that name in the shadow package manager is what the splash finds.
        shadowOf(app.getPackageManager()).installPackage(editor);

        Activity splash = launch();
        // The answer is already stored at launch, before any looper time passes.
        assertTrue(app.getSharedPreferences("Pencil_Artist", 0).getBoolean("CartoonPhotoEditor", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(shadowOf(splash).getNextStartedActivity().hasExtra("NotInstalled"));
    }
}
