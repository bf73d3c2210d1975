/*
 * Drives the photo editor under Robolectric from the outside. Each test opens the editor with the
 * Gallery or Camera extra, answers its permission request, then answers the picker or camera it
 * starts through the activity shadow, and reads the bitmaps that the image views show. The helpers
 * keep the order the editor needs: open, answer the permission, then answer the started activity.
 * Gallery photos are real JPEGs written to the simulated media store, with one sharp vertical
 * edge, so a few pixels are enough to check a sketch filter's output. Toasts, saved files and
 * started intents are checked as the user would meet them.
 */
package com.selvinor.artist.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric simulates the activity, content resolver, toasts and external storage inside the
 * JVM, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditingTest {

    /**
     * The ten filter thumbnails, clicked in this order by the filter test; each must hold a
     * 96-pixel-wide preview once a photo is loaded.
     */
    private static final int[] THUMBNAILS = {R.id.pencil, R.id.pencil2, R.id.pencil3, R.id.pencil4,
            R.id.pencil5, R.id.pencil6, R.id.pencil7, R.id.pencil8, R.id.pencil9, R.id.pencil10};

    /** The editor as the home screen's button opens it, with extra Gallery or Camera. */
    private static ActivityEditing editor(String extra) {
        // The extra's key and value are both the given word. setup() takes the editor through
        // create, start, resume and visible, so the permission request has already been made when
        // this returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditing.class).putExtra(extra, extra);
        return Robolectric.buildActivity(ActivityEditing.class, intent).setup().get();
    }

    /** The host's answer to the editor's last permission request. */
    private static void answer(ActivityEditing editor, boolean grant) {
        // Reads the request the editor made last, so this must follow the step that triggered it.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        if (grant) {
            // Granting in the shadow application first makes the editor's later permission checks
            // agree with the result passed to the callback.
            shadowOf(editor.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Calls the callback directly with the request's own code and permissions, as the system
        // would after its dialog.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** A JPEG in the media store, dark grey on its left half and light grey on its right: one sharp edge. */
    private static Uri photo(String name, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Column x is dark when x < width / 2: for width 300, columns 0 to 149 are dark and
            // 150 to 299 light, so the edge lies between 149 and 150.
            pixels[i] = i % width < width / 2 ? Color.DKGRAY : Color.LTGRAY;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a row and then writing to its stream gives a content URI that the editor
        // resolves like a gallery pick.
        Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = media.openOutputStream(uri)) {
            // High JPEG quality keeps compression artefacts small, so the two greys stay near
            // their values for the pixel checks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return uri;
    }

    /** Answers the picker that the editor opened with the photo. */
    private static void pick(ActivityEditing editor, Uri photo) {
        // Takes the next activity started for a result, so this fails if the editor opened
        // nothing; the asserts require the image picker, not the camera.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The photo comes back as the result intent's data, the way a gallery returns a pick.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static ActivityEditing galleryEditor(Uri photo) {
        ActivityEditing editor = editor("Gallery");
        // Opening with Gallery must first ask to read storage; the picker opens only after the
        // grant.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        answer(editor, true);
        pick(editor, photo);
        return editor;
    }

    private static Bitmap shown(Activity activity, int id) {
        // The casts fail when the view holds no bitmap drawable, so a test stops here if nothing
        // was shown.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static void assertThumbnailsDrawn(Activity editor) {
        for (int id : THUMBNAILS) {
            // The width is fixed at 96 whatever the photo's size.
            assertEquals(96, shown(editor, id).getWidth());
        }
    }

    @Test
    public void galleryPhotoIsSampledAndShownWithThumbnails() throws IOException {
        // Refused once before: the editor says why and asks again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        ActivityEditing editor = galleryEditor(photo("a.jpg", 1200, 800));
        // This toast appears because the package manager was told to show a rationale for the
        // storage permission.
        assertEquals("Storage permission is needed to pick a photo", ShadowToast.getTextOfLatestToast());
        Bitmap shown = shown(editor, R.id.gpuimage);
        // A 1200 x 800 photo is shown at half size, 600 x 400: the decode was sampled by 2.
        assertEquals(600, shown.getWidth());
        assertEquals(400, shown.getHeight());
        assertThumbnailsDrawn(editor);
    }

    /** Grants the editor's permission, then cancels the picker or camera that it opens. */
    private static void assertCancelClosesEditor(String extra) {
        ActivityEditing editor = editor(extra);
        answer(editor, true);
        // The first activity started for a result is the picker or the camera, whichever the extra
        // chose.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Cancelling this first request leaves the editor with no photo, and it finishes.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelledPickerClosesEditor() {
        assertCancelClosesEditor("Gallery");
    }

    @Test
    public void photoWithoutFilePathIsNotOpened() {
        // The cursor has only a display-name column, so the URI maps to no file on disk and the
        // editor must say it cannot open it instead of failing.
        Uri cloud = Uri.parse("content://com.example.cloud/photo/1");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        row.setResults(new Object[][]{{"cloud.jpg"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(cloud, row);
        ActivityEditing editor = galleryEditor(cloud);
        assertEquals("This image cannot be opened", ShadowToast.getTextOfLatestToast());
        // performClick returns true only when a click listener ran: the thumbnail stays wired, and
        // clicking it with no photo loaded must not throw.
        assertTrue(editor.findViewById(R.id.pencil).performClick());
    }

    @Test
    public void cameraPhotoIsShownWithThumbnails() {
        ActivityEditing editor = editor("Camera");
        assertEquals(Manifest.permission.CAMERA, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        answer(editor, true);
        // The camera gives its picture back as a bitmap in the data extra, not as a URI.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(1800, 1600, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // An 1800 x 1600 camera picture is shown halved, at 900 x 800.
        assertEquals(900, shown(editor, R.id.gpuimage).getWidth());
        assertEquals(800, shown(editor, R.id.gpuimage).getHeight());
        assertThumbnailsDrawn(editor);
    }

    @Test
    public void refusedCameraToastsAndCancelledCameraClosesEditor() {
        ActivityEditing editor = editor("Camera");
        // A refused camera permission only toasts; the cancel case below runs on a fresh editor.
        answer(editor, false);
        assertEquals("External write permission has not been granted, cannot saved images",
                ShadowToast.getTextOfLatestToast());
        assertCancelClosesEditor("Camera");
    }

    @Test
    public void cameraSizeBuckets() {
        ActivityEditing editor = editor("Camera");
        // Each row is photo width and height, then the width and height shown: 800 x 600 and 1200
        // x 1200 stay, 1800 x 1600 is halved to 900 x 800, 2400 x 1600 is quartered to 600 x 400,
        // and the very wide 3000 x 800 and very tall 400 x 2000 stay as they are.
        int[][] sizes = {{800, 600, 800, 600}, {1800, 1600, 900, 800}, {2400, 1600, 600, 400},
                {1200, 1200, 1200, 1200}, {3000, 800, 3000, 800}, {400, 2000, 400, 2000}};
        for (int[] size : sizes) {
            // ALPHA_8 holds one byte per pixel; only the sizes are checked.
            Bitmap photo = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ALPHA_8);
            // Calls the result callback directly with the camera's request code, skipping the
            // permission and the started camera; each result replaces the photo shown.
            editor.onActivityResult(1888, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            assertEquals(size[2], shown(editor, R.id.gpuimage).getWidth());
            assertEquals(size[3], shown(editor, R.id.gpuimage).getHeight());
        }
    }

    @Test
    public void calculateInSampleSizeKeepsBothSidesAtLeastRequested() {
        // Each row is width, height, the size requested for both sides, and the expected sample.
        // 4000 x 3000 at 4 gives 1000 x 750, while 8 would give 500 x 375, below 512. 1024 x 1024
        // at 4 gives exactly 256, so a side equal to the request still counts. 3000 x 600 stays at
        // 1, since 2 would bring 600 down to 300.
        int[][] cases = {{4000, 3000, 512, 4}, {1200, 800, 256, 2}, {500, 400, 512, 1}, {3000, 600, 512, 1},
                {1024, 1024, 256, 4}};
        for (int[] c : cases) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[3], ActivityEditing.calculateInSampleSize(options, c[2], c[2]));
        }
    }

    @Test
    public void tenFiltersSketchThePhotoAndUndoRestoresIt() throws IOException {
        ActivityEditing editor = galleryEditor(photo("edge.jpg", 300, 200));
        // The loaded photo, which each filter and the final undo are compared against.
        Bitmap original = shown(editor, R.id.gpuimage);
        for (int id : THUMBNAILS) {
            assertTrue(editor.findViewById(id).performClick());
            Bitmap sketch = shown(editor, R.id.gpuimage);
            assertEquals(original.getWidth(), sketch.getWidth());
            // Every filter must change the picture but keep its width.
            assertFalse("filter " + id, sketch.sameAs(original));
        }
        // Runs whatever the clicks posted on the main looper up to a second ahead, before the next
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        editor.findViewById(R.id.pencil).performClick();
        Bitmap sketch = shown(editor, R.id.gpuimage);
        int width = sketch.getWidth(), middle = sketch.getHeight() / 2;
        // For the 300-wide picture, x = 75 and x = 225 lie in the flat dark and light halves and
        // must turn near white, while x = 150, the first light column at the edge, must come out
        // as a dark line.
        assertTrue(Color.red(sketch.getPixel(width / 4, middle)) > 200);
        assertTrue(Color.red(sketch.getPixel(width * 3 / 4, middle)) > 200);
        assertTrue(Color.red(sketch.getPixel(width / 2, middle)) < 100);

        // Cancel drops the filters and shows the loaded photo again.
        editor.findViewById(R.id.cancel).performClick();
        assertTrue(shown(editor, R.id.gpuimage).sameAs(original));
    }

    @Test
    public void saveWritesJpegAndShareOpensChooser() throws IOException {
        ActivityEditing editor = galleryEditor(photo("a.jpg", 300, 200));
        editor.findViewById(R.id.save).performClick();
        // The toast text must match exactly, trailing space included.
        assertEquals("IMAGE SAVED ", ShadowToast.getTextOfLatestToast());
        // The file goes into a pencil_artist folder at the root of external storage; exactly one
        // is expected, named Image- plus digits.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "pencil_artist").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        assertEquals(300, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The media scanner must have been handed the saved file's path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A filter is applied and undone before sharing.
        editor.findViewById(R.id.pencil6).performClick();
        editor.findViewById(R.id.cancel).performClick();
        editor.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing writes Share1.jpg at the external storage root and sends it as the stream of a
        // JPEG send intent wrapped in a chooser.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Share1.jpg").getPath(), stream.getPath());
        // x = 10 lies in the photo's dark-grey half, so a red value below 100 matches the photo as
        // cancel restored it.
        assertTrue(Color.red(BitmapFactory.decodeFile(stream.getPath()).getPixel(10, 100)) < 100);
    }

    @Test
    public void failedSaveSaysSo() throws IOException {
        ActivityEditing editor = galleryEditor(photo("a.jpg", 300, 200));
        // A plain file with the folder's name makes creating the folder fail; createNewFile
        // returning true proves nothing was there before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "pencil_artist").createNewFile());
        editor.findViewById(R.id.save).performClick();
        // The failure toast, also with a trailing space.
        assertEquals("IMAGE NOT SAVED ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryButtonShowsAnotherPhoto() throws IOException {
        ActivityEditing editor = galleryEditor(photo("a.jpg", 300, 200));
        editor.findViewById(R.id.gallery).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Unlike the first picker, cancelling one opened from the gallery button keeps the editor
        // open with its photo.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.gallery).performClick();
        pick(editor, photo("b.jpg", 200, 300));
        // The 200 x 300 photo replaced the 300 x 200 one, so the height shown is 300.
        assertEquals(300, shown(editor, R.id.gpuimage).getHeight());
    }
}
