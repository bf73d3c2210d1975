/*
 * Builds each screen from its intent alone: open loads the class named in the intent's component
 * by reflection and builds it with that same intent, so the extras the splash set reach the next
 * screen unchanged. The printed lines show which screens ran.
 */
package com.selvinor.artist.sketch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: does a phone launcher's part. It resolves this
 * package's MAIN/LAUNCHER activity through the package manager, starts it, runs the looper past
 * the splash, starts the screen that the splash asked for and prints which one is shown. The
 * README's start command runs it; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        System.out.println("Started " + splash.getClass().getSimpleName());
        // Two seconds of looper time is when the splash starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Null if the splash started nothing, and open then fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = open(next);
        System.out.println("Shown: " + shown.getClass().getSimpleName() + ", extras: " + next.getExtras()
                + (splash.isFinishing() ? "; the splash has finished" : ""));
    }

    /**
     * Needs an explicit component; asSubclass throws ClassCastException when the named class is
     * not an activity.
     */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, as a launcher start would.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
