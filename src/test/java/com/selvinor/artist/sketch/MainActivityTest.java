/*
 * Checks the home screen under Robolectric. With the NotInstalled extra it opens with a promotion
 * panel over a hidden toolbar, and back or close slides the panel out; without the extra the home
 * buttons are usable at once. The controller is driven step by step, because the panel's buttons
 * have no click listeners until the activity has been started, resumed and made visible. The
 * looper is then idled to run the slide and fade before the toolbar is checked. Both home buttons
 * start the editor, with a Gallery or a Camera extra.
 */
package com.selvinor.artist.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The home screen, created; showing it runs the looper and with it the first slide. */
    private ActivityController<MainActivity> home(boolean promotion) {
        // Only create() runs here: each test starts, resumes and shows the activity itself,
        // because the listeners differ before and after that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (promotion) {
            intent.putExtra("NotInstalled", "NotInstalled");
        }
        return Robolectric.buildActivity(MainActivity.class, intent).create();
    }

    /** Runs the looper, and the clock with each frame, past the slides and fades that have begun. */
    private static void animate() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensEditorWith(MainActivity home, int button, String extra) {
        // performClick is true only when a listener ran; the started intent must name the editor
        // and carry the extra with its own name as the value.
        assertTrue(home.findViewById(button).performClick());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityEditing.class.getName(), editor.getComponent().getClassName());
        assertEquals(extra, editor.getStringExtra(extra));
    }

    @Test
    public void promotionSlidesInDownloadsAndBackSlidesItOut() {
        ActivityController<MainActivity> controller = home(true);
        MainActivity home = controller.get();
        View panel = home.findViewById(R.id.crosspromotion);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tool_bar).getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Before the activity is shown, the download button has no listener yet.
        assertFalse(home.findViewById(R.id.download).performClick());

        // Starting, resuming and showing the activity gives the panel's buttons their listeners;
        // the home button stays unwired while the panel covers it.
        controller.start().resume().visible();
        assertFalse(home.findViewById(R.id.button).performClick());
        assertTrue(home.findViewById(R.id.download).performClick());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Download opens a market link for the promoted package.
        assertEquals("market://details?id=com.cartoon.photoeditor&hl=en", store.getDataString());

        // The first back press closes the promotion instead of the screen.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        animate();
        // Reads where the slide-out ends: at start time plus duration the X translation must equal
        // minus the panel's width, within one pixel, which puts the panel fully past the left
        // edge.
        Animation out = panel.getAnimation();
        Transformation end = new Transformation();
        out.getTransformation(out.getStartTime() + out.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        assertEquals(-panel.getWidth(), values[Matrix.MTRANS_X], 1);
        // A positive width keeps the check above from passing at zero.
        assertTrue(panel.getWidth() > 0);

        // A second idle lets the slide and fade finish: the toolbar is shown and download has lost
        // its listener.
        animate();
        assertTrue(home.findViewById(R.id.tool_bar).isShown());
        assertFalse(home.findViewById(R.id.download).performClick());
        assertOpensEditorWith(home, R.id.button, "Gallery");
        // With the panel gone, back finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void closeSlidesPromotionOutAndWiresHomeButtons() {
        ActivityController<MainActivity> controller = home(true);
        MainActivity home = controller.get();
        // The close button likewise has no listener until the activity is shown.
        assertFalse(home.findViewById(R.id.cancelbutton).performClick());
        controller.start().resume().visible();
        assertTrue(home.findViewById(R.id.cancelbutton).performClick());
        animate();
        // After the slide, the camera button is visible and wired.
        assertTrue(home.findViewById(R.id.button2).isShown());
        assertOpensEditorWith(home, R.id.button2, "Camera");
    }

    @Test
    public void withoutPromotionHomeButtonsOpenEditorAndBackFinishes() {
        MainActivity home = home(false).start().resume().visible().get();
        // Without the extra the panel takes no space from the start.
        assertEquals(View.GONE, home.findViewById(R.id.crosspromotion).getVisibility());
        assertOpensEditorWith(home, R.id.button, "Gallery");
        assertOpensEditorWith(home, R.id.button2, "Camera");
        // The two clicks started the only activities; nothing else was launched.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
