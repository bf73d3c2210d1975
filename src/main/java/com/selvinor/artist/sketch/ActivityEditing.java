/*
 * Loads one photo from the system picker or the camera, renders it through GPUImage filter chains
 * into ten sketch-like looks, and saves or shares the result. onCreate reads an intent extra to
 * start the picker or camera; the answer comes back through onRequestPermissionsResult and
 * onActivityResult, which decode and size the photo into scaledbitmap and call SetBitmap. The
 * single GPUImage in image is shared state: each filter tap loads the photo and a filter into it,
 * and save and share read back whatever it last held. Interstitial ads are shown on the first save
 * and after every eighth filter tap, with StartAd polling until a loading ad is ready.
 */
package com.selvinor.artist.sketch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The activity is its own click listener, so every button registered in onCreate is routed to the
 * single switch in onClick.
 */
public class ActivityEditing extends Activity implements
        View.OnClickListener {

    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Serves both as the startActivityForResult code for the camera and as the permission request
     * code for CAMERA, so onActivityResult and onRequestPermissionsResult each switch on this same
     * value.
     */
    private static final int CAMERA_REQUEST = 1888;
    private static final int PICK_IMAGE = 2;
    /**
     * Request code for the storage permission only; the picker it leads to reports back under
     * REQUEST_PICK_IMAGE instead.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 3;

    /**
     * One renderer reused for thumbnails, the on-screen preview, save and share; whichever call
     * last set its image and filter decides what getBitmapWithFilterApplied returns.
     */
    GPUImage image;

    /**
     * True from onCreate until the first handled button tap; while true, SetBitmap re-renders the
     * ten thumbnail previews for each new photo.
     */
    Boolean set = false;
    ImageView imageview;
    ImageButton save, share, gallery, cancel;

    private Tracker mTracker;

    // gpuimage filers

    ImageView pencil, wallbtn, white, sier, nash, toast, bran,
            instaold, pencil2, sut, lomo, pencil3, pencil4,pencil5,pencil6,pencil7,pencil8,pencil9,pencil10;


    /**
     * scaledbitmap is the working photo and stays null until one loads; onClick and the
     * picker-cancel branch test that null to mean no photo yet. small is the fixed drawable that
     * thumbnails are rendered from.
     */
    Bitmap bp, scaledbitmap, small;
    String user, blendbitmap;
    Uri imageFileUri;

    InterstitialAd interstitialAd;
    Bitmap sketchpaper;

    // variables for bitmaps
    static Bitmap imagetemporary, whitepaper, yellowpaper, blackpaper, wall,
            blend;


    /**
     * Lets only the first save trigger an interstitial; it is cleared as soon as that ad is shown
     * or scheduled.
     */
    Boolean adshow = true;
    AdView adview;
    AdRequest adRequest;
    GPUImageView gview;

    /**
     * Screen diagonal in inches, computed once in onCreate and used to choose the decode size of
     * picked photos.
     */
    double screenInches;
    Bitmap bitmap;
    InterstitialAd interstitial;
    /**
     * filterTaps counts filter taps since the last interstitial; ad is not read in this class.
     */
    int filterTaps = 0, ad = 0;

    /**
     * Besides wiring views and ads, this starts the photo source chosen by the caller; the picker
     * or camera result arrives later through callbacks, after everything below has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing);

        set = true;
        // Pixels divided by dots per inch gives each side in inches. For a 1080 by 1920 screen at
        // 420 dpi: 2.57 and 4.57 inches, squares 6.61 and 20.90, root 5.24, so the 256 decode size
        // is used.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math
                .pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math
                .pow(dm.heightPixels / dm.ydpi, 2);
        screenInches = Math.sqrt(x + y);


        Intent intent = getIntent();

        // Only the presence of the extra matters, not its value. With neither extra nothing is
        // started, and onClick then lets only the gallery button through.
        if(intent.getStringExtra("Gallery")!=null){
            SelectImage();
        }
        else if(intent.getStringExtra("Camera")!=null){
            checkCameraPermission();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd
                .setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // A failed load simply asks again, and a closed ad reloads only while filterTaps is below
        // 7, so the next ad is fetched before the eighth-tap check needs it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestNewInterstitial();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the ad is closed.

                if (filterTaps < 7)
                    requestNewInterstitial();
            }
        });
        // Starts loading at once so an ad can be ready by the time the first save or eighth filter
        // tap wants to show one.
        requestNewInterstitial();


        adview = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        imageview = findViewById(R.id.gpuimage);

        pencil = findViewById(R.id.pencil);
        pencil2 = findViewById(R.id.pencil2);
        pencil3 = findViewById(R.id.pencil3);
        pencil4 = findViewById(R.id.pencil4);
        pencil5 = findViewById(R.id.pencil5);
        pencil6 = findViewById(R.id.pencil6);
        pencil7 = findViewById(R.id.pencil7);
        pencil8 = findViewById(R.id.pencil8);
        pencil9 = findViewById(R.id.pencil9);
        pencil10 = findViewById(R.id.pencil10);

        save = findViewById(R.id.save);
        share = findViewById(R.id.share);

        gallery = findViewById(R.id.gallery);
        cancel = findViewById(R.id.cancel);

        pencil.setOnClickListener(this);
        pencil2.setOnClickListener(this);
        pencil3.setOnClickListener(this);
        pencil4.setOnClickListener(this);
        pencil5.setOnClickListener(this);
        pencil6.setOnClickListener(this);
        pencil7.setOnClickListener(this);
        pencil8.setOnClickListener(this);
        pencil9.setOnClickListener(this);
        pencil10.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);
        gallery.setOnClickListener(this);
        cancel.setOnClickListener(this);


        adview.loadAd(adRequest);

        // Fixed thumbnail source: SetBitmap renders every preview from it and
        // createIconBlendFilter uses it as the second blend input.
        small = BitmapFactory.decodeResource(getResources(), R.drawable.usercolor);

        // Created before any result callback can arrive, since SetBitmap and onClick both use it.
        image = new GPUImage(this);


    }

    /**
     * Builds a fresh request on each call instead of reusing the adRequest field.
     */
    void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }



    /**
     * On Android 6.0 and later it always goes through requestPermissions, even when the permission
     * is already held; the picker is then opened from onRequestPermissionsResult. Earlier versions
     * open the picker directly.
     */
    void SelectImage(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Refused once before: say why, then ask again.
                    Toast.makeText(this, "Storage permission is needed to pick a photo", Toast.LENGTH_SHORT).show();
                }

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                // With the permission already held the system answers at once as granted, without
                // a dialog, so this path still reaches the picker through the callback.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

            }
        } else {

            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);

        }

    }

    /**
     * Same split as SelectImage: the runtime permission check on 6.0 and later, a direct capture
     * intent below that.
     */
    void CapturePhoto(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();

        } else {
            Intent cameraIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);

        }
    }

    /**
     * An empty grantResults, as after an interrupted request, counts as refused. A refused storage
     * request opens nothing and leaves the screen as it was; a refused camera request only shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent,

                            REQUEST_PICK_IMAGE);

                }
                break;
            }
            case CAMERA_REQUEST: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    takePicture();
                } else {
                    Toast.makeText(this, "External write permission has not been granted, cannot saved images", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * With no output file given, the camera app returns a small bitmap in the "data" extra, which
     * the CAMERA_REQUEST branch of onActivityResult reads.
     */
    void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);

    }

    private void requestCameraPermission() {

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
    }

    /**
     * Captures directly when CAMERA is already granted; otherwise the capture starts from
     * onRequestPermissionsResult once the user agrees.
     */
    void checkCameraPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            takePicture();
        }
    }

    /**
     * Inserts the bitmap into the system media store under the title "Title" and turns the
     * returned content string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }




    /**
     * Reads the file path from the DATA column of the first row the content resolver returns for
     * the Uri.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }


    /**
     * Each branch leaves a decoded photo in scaledbitmap and shows it. The picker and camera
     * branches also call SetBitmap, which refreshes the thumbnails and loads the photo into image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        switch (requestCode) {


            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {

                    imageFileUri = intent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(imageFileUri,
                            filePathColumn, null, null, null);
                    // Move to first row. A provider without file paths, such as a cloud photo app,
                    // may give no cursor, no row or no DATA column: then there is no path.
                    // The DATA column holds a file path, which BitmapFactory.decodeFile needs.
                    int columnIndex = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
                    String imgDecodableString = columnIndex < 0 ? null : cursor.getString(columnIndex);
                    if (cursor != null) cursor.close();
                    if (imgDecodableString == null) {
                        Toast.makeText(this, "This image cannot be opened", Toast.LENGTH_SHORT).show();
                        break;
                    }


                    // decodeSampledBitmapFromFile also stores its decode in scaledbitmap, which
                    // SetBitmap reads next, so this call must come before SetBitmap.
                    if (screenInches > 6.0) {
                        imageview.setImageBitmap(decodeSampledBitmapFromFile(imgDecodableString, 512, 512));
                        SetBitmap();
                    } else {
                        imageview.setImageBitmap(decodeSampledBitmapFromFile(imgDecodableString, 256, 256));
                        SetBitmap();
                    }

                } else if (scaledbitmap == null) {
                    // Cancelling the picker closes the editor only while it has no photo, so a
                    // cancel from the in-screen gallery button keeps the current work.
                    finish();
                }
                break;

            // Decodes at full size, then applies the same size ladder as the camera branch, also
            // setting blend; unlike the other branches it does not call SetBitmap.
            case PICK_IMAGE:
                if (resultCode == RESULT_OK) {

                    imageFileUri = intent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(imageFileUri,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();


                    bp = BitmapFactory.decodeFile(imgDecodableString);

                    // Both sides must pass each test. 1800 by 1600 halves to 900 by 800, and 3000
                    // by 4000 quarters to 750 by 1000. 1200 by 1200, or 600 by 2000, falls between
                    // the tests and stays full size, as does anything with a side of 500 or less.
                    if (bp.getWidth() > 500 && bp.getHeight() > 500) {
                        if (bp.getWidth() < 1000 && bp.getHeight() < 1000) {
                            scaledbitmap = bp;
                            blend = bp;
                        } else if (bp.getWidth() > 1500 && bp.getHeight() > 1500) {
                            if (bp.getWidth() < 2000 && bp.getHeight() < 2000) {
                                scaledbitmap = Bitmap.createScaledBitmap(bp, bp.getWidth() / 2, bp.getHeight() / 2, false);
                                blend = scaledbitmap;
                            } else {
                                scaledbitmap = Bitmap.createScaledBitmap(bp, bp.getWidth() / 4, bp.getHeight() / 4, false);
                                blend = scaledbitmap;
                            }
                        } else {
                            scaledbitmap = bp;
                            blend = scaledbitmap;
                        }

                    } else {
                        scaledbitmap = bp;
                        blend = scaledbitmap;
                    }

                    imageview.setImageBitmap(scaledbitmap);
                }

                break;
            case CAMERA_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Without an output file the camera app returns a bitmap in the "data" extra,
                    // so the ladder below usually keeps it as it is.
                    bp = (Bitmap) intent.getExtras().get("data");

                    if (bp.getWidth() > 500 && bp.getHeight() > 500) {
                        if (bp.getWidth() < 1000 && bp.getHeight() < 1000) {
                            scaledbitmap = bp;
                        } else if (bp.getWidth() > 1500 && bp.getHeight() > 1500) {
                            if (bp.getWidth() < 2000 && bp.getHeight() < 2000) {
                                scaledbitmap = Bitmap.createScaledBitmap(bp, bp.getWidth() / 2, bp.getHeight() / 2, false);
                            } else {
                                scaledbitmap = Bitmap.createScaledBitmap(bp, bp.getWidth() / 4, bp.getHeight() / 4, false);
                            }
                        } else {
                            scaledbitmap = bp;
                        }

                    } else {
                        scaledbitmap = bp;
                    }

                    imageview.setImageBitmap(scaledbitmap);
                    SetBitmap();
                } else {
                    // Any capture that does not return RESULT_OK closes the editor, even when a
                    // photo is already loaded, unlike the picker branch.
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the request. For
     * 3000 by 4000 and 512 by 512: the halves are 1500 and 2000; 1 passes, then 2 passes (750 and
     * 1000); at 4, 375 is below 512, so 4 is returned and the decode is 750 by 1000. An image no
     * larger than the request gets 1.
     */
    public static int calculateInSampleSize(

            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The bounds-only pass fills outWidth and outHeight without allocating pixels. The file is
     * then decoded twice with the same sample size: one copy goes into scaledbitmap, the other is
     * returned. An undecodable file gives null for both, which onClick then treats as no photo.
     */
    public Bitmap decodeSampledBitmapFromFile(String filepath,

                                                  int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        scaledbitmap = BitmapFactory.decodeFile(filepath, options);

        return BitmapFactory.decodeFile(filepath, options);

    }


    @Override
    public void onClick(View v) {
        // With no photo yet (camera refused, or a photo that could not be opened) there is nothing
        // to filter, save or share: only the gallery button works.
        if (scaledbitmap == null && v.getId() != R.id.gallery) return;
        switch (v.getId()) {
            case R.id.pencil:

                // Each filter case first reloads the plain photo, so filters never stack on an
                // earlier result. The filter it sets stays on image, which is what a later save or
                // share renders.
                image.setImage(scaledbitmap);
                image.setFilter(new GPUImageSketchFilter());
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());


                // Counts toward the eighth-tap interstitial check at the end of this method.
                filterTaps++;
                break;
            case R.id.pencil2:

                image.setImage(scaledbitmap);
                GPUImageFilterGroup pencil2Filters = new GPUImageFilterGroup();
                pencil2Filters.addFilter(new GPUImageSketchFilter());
                pencil2Filters.addFilter(new GPUImageSharpenFilter());

                // The second input is scaledbitmap itself, so the overlay blends the sketch with
                // the original photo.
                pencil2Filters.addFilter(createBlendFilter(this,

                        GPUImageOverlayBlendFilter.class));

                image.setFilter(pencil2Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());


                filterTaps++;
                break;
            case R.id.pencil3:



                image.setImage(scaledbitmap);
                GPUImageFilterGroup pencil3Filters = new GPUImageFilterGroup();
                pencil3Filters.addFilter(new GPUImageSharpenFilter(1f));
                pencil3Filters.addFilter(new GPUImageSketchFilter());


                image.setFilter(pencil3Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());



                filterTaps++;
                break;
            case R.id.pencil4:


                image.setImage(scaledbitmap);
                GPUImageFilterGroup pencil4Filters = new GPUImageFilterGroup();
                pencil4Filters.addFilter(new GPUImageContrastFilter(1.5f));
                pencil4Filters.addFilter(new GPUImageSketchFilter());
                // Multiplies the sketch with a paper texture that PaperBlend stretches to the
                // photo's size.
                pencil4Filters.addFilter(PaperBlend(this, GPUImageMultiplyBlendFilter.class, "PencilBack"));


                image.setFilter(pencil4Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;
            case R.id.pencil5:


                image.setImage(scaledbitmap);
                GPUImageFilterGroup pencil5Filters = new GPUImageFilterGroup();
                pencil5Filters.addFilter(new GPUImageSketchFilter());
                pencil5Filters.addFilter(new GPUImageSharpenFilter(1.25f));


                image.setFilter(pencil5Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;

            case R.id.pencil6:



                image.setImage(scaledbitmap);
                GPUImageSobelEdgeDetection sobel = new GPUImageSobelEdgeDetection();
                // Sets how wide the detected edges are; the invert filter that follows turns the
                // light edges on black into dark lines on white.
                sobel.setLineSize(2.5f);


                GPUImageFilterGroup pencil6Filters = new GPUImageFilterGroup();
                pencil6Filters.addFilter(sobel);
                pencil6Filters.addFilter(new GPUImageColorInvertFilter());


                image.setFilter(pencil6Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;
            case R.id.pencil7:



                image.setImage(scaledbitmap);
                GPUImageSobelEdgeDetection sobel2 = new GPUImageSobelEdgeDetection();
                sobel2.setLineSize(0.5f);


                GPUImageFilterGroup pencil7Filters= new GPUImageFilterGroup();
                pencil7Filters.addFilter(sobel2);
                pencil7Filters.addFilter(new GPUImageSharpenFilter(1f));
                pencil7Filters.addFilter(new GPUImageColorInvertFilter());


                image.setFilter(pencil7Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;
            case R.id.pencil8:

                image.setImage(scaledbitmap);
                GPUImageSobelEdgeDetection sobel3 = new GPUImageSobelEdgeDetection();
                sobel3.setLineSize(1.5f);


                GPUImageFilterGroup pencil8Filters= new GPUImageFilterGroup();
                pencil8Filters.addFilter(new GPUImagePosterizeFilter());
                pencil8Filters.addFilter(new GPUImageSharpenFilter());
                pencil8Filters .addFilter(new GPUImageSketchFilter());
                pencil8Filters.addFilter(new GPUImageContrastFilter(3.00f));

                image.setFilter(pencil8Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;

            case R.id.pencil9:

                image.setImage(scaledbitmap);


                GPUImageFilterGroup  pencil9Filters=new GPUImageFilterGroup();
                GPUImageSobelEdgeDetection sobel4 = new GPUImageSobelEdgeDetection();
                sobel4.setLineSize(1.5f);
                pencil9Filters.addFilter(new GPUImageSharpenFilter());
                pencil9Filters.addFilter(sobel4);
                pencil9Filters.addFilter(new GPUImageColorInvertFilter());
                // Hard-light blend against the original photo; pencil10 below uses the same chain
                // with a color-burn blend and a line size of 1.
                pencil9Filters.addFilter(createBlendFilter(this, GPUImageHardLightBlendFilter.class));

                image.setFilter(pencil9Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;

            case R.id.pencil10:

                image.setImage(scaledbitmap);


                GPUImageFilterGroup  pencil10Filters=new GPUImageFilterGroup();
                GPUImageSobelEdgeDetection sobel5 = new GPUImageSobelEdgeDetection();
                sobel5.setLineSize(1f);
                pencil10Filters.addFilter(new GPUImageSharpenFilter());
                pencil10Filters.addFilter(sobel5);
                pencil10Filters.addFilter(new GPUImageColorInvertFilter());
                pencil10Filters.addFilter(createBlendFilter(this, GPUImageColorBurnBlendFilter.class));

                image.setFilter(pencil10Filters);
                imageview.setImageBitmap(image.getBitmapWithFilterApplied());

                filterTaps++;
                break;



            case R.id.save:
                // Reads the image and filter last set on the shared GPUImage: the photo as a new
                // photo or undo leaves it, or the last filter tapped.
                boolean saved = SaveImage(image.getBitmapWithFilterApplied());
                Toast msg = Toast.makeText(ActivityEditing.this,

                        saved ? "IMAGE SAVED " : "IMAGE NOT SAVED ", Toast.LENGTH_SHORT);

                msg.show();

                // On the first save only: a ready ad is shown after 150 ms; otherwise a new load
                // starts and StartAd begins polling after 500 ms. Either way adshow is cleared, so
                // later saves show no ad.
                if (adshow) {
                    if (interstitialAd.isLoaded()) {
                        if (filterTaps > 0)
                            filterTaps = 0;
                        // The loaded ad is shown through StartAd after 150 ms, and filterTaps
                        // restarts at 0.
                        StartAd(150);
                        adshow = false;
                    } else if (adshow && !interstitialAd.isLoaded()) {
                        filterTaps = 0;

                        interstitialAd.loadAd(adRequest);
                        StartAd(500);

                        adshow = false;
                    }

                }


                break;
            case R.id.share:

                // Writes the filtered image at JPEG quality 100 to one fixed file at the storage
                // root, overwriting it on every share. A failed write is only printed and the
                // share still goes ahead.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                image.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Share1.jpg");
                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Points at the file written just above.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                startActivity(Intent.createChooser(share, "Share Image"));

                break;

            // Its result goes through the REQUEST_PICK_IMAGE branch; when a photo is already
            // loaded, cancelling the picker keeps it.
            case R.id.gallery:

                // button for gallery

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);

                break;

            // Shows the plain photo again and puts the identity filter on image, so a following
            // save or share gives the unfiltered photo.
            case R.id.cancel:

                set = false;
                imageview.setImageBitmap(scaledbitmap);
                image.setFilter(new GPUImageFilter());

                break;

        }



        // Clears set after any button tap that runs, so later image picks no longer re-render the
        // thumbnails.
        if(set)
            set=false;

        // Every filter tap adds one to filterTaps. On the eighth the interstitial is shown, or
        // reloaded and polled, and the count restarts at 0.
        if (filterTaps==8) {

            // A ready ad is shown at once; otherwise a fresh load starts and StartAd polls for it.
            // Both paths restart the count at 0.
            if(interstitialAd.isLoaded()) {

                interstitialAd.show();
                filterTaps=0;
            }

            else if(!interstitialAd.isLoaded())
            {
                filterTaps=0;

                interstitialAd.loadAd(adRequest);
                StartAd(500);

            }


        }


    }

    /**
     * Creates the blend through the filter class's no-argument constructor and gives it
     * scaledbitmap as second input. Any exception is printed and null is returned in place of a
     * filter.
     */
    private GPUImageFilter createBlendFilter(Context context,
                                             Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter = null;

        try {
            filter = filterClass.newInstance();

            filter.setBitmap(scaledbitmap);

        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }


    /**
     * Same as createBlendFilter but blends with small, so the thumbnail previews match the
     * full-size looks.
     */
    private GPUImageFilter createIconBlendFilter(Context context,
                                                 Class<? extends GPUImageTwoInputFilter> filterClass) {
        GPUImageTwoInputFilter filter = null;

        try {
            filter = filterClass.newInstance();

            filter.setBitmap(small);

        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }


    /**
     * Only "PencilBack" loads a texture; any other string returns a blend with no second bitmap
     * set. The texture is sized to scaledbitmap even when it is used for thumbnails, so
     * scaledbitmap must be set before this call.
     */
    private GPUImageFilter PaperBlend(Context context,
                                      Class<? extends GPUImageTwoInputFilter> filterClass, String paper) {
        GPUImageTwoInputFilter filter = null;


        try {
            filter = filterClass.newInstance();

            if (paper == "PencilBack") {
                sketchpaper = BitmapFactory.decodeResource(getResources(),
                        R.drawable.pencilbackground);
                sketchpaper = Bitmap.createScaledBitmap(sketchpaper, scaledbitmap.getWidth(), scaledbitmap.getHeight(),

                        false);
                filter.setBitmap(sketchpaper);
            }

        } catch (Exception e) {
            e.printStackTrace();
            filter = null;
        }
        return filter;
    }


    /**
     * Renders every thumbnail from small using the same chains as onClick, except that the icon
     * blends use small as their second input. It runs after scaledbitmap is set, since PaperBlend
     * reads its size.
     */
    void SetBitmap(){
        if (set) {


            // Each preview reloads small before setting its filter, because the previous preview
            // left its own filter on the shared renderer.
            image.setImage(small);
            image.setFilter(new GPUImageSketchFilter());
            pencil.setImageBitmap(image.getBitmapWithFilterApplied());

            image.setImage(small);
            GPUImageFilterGroup pencil2Filters = new GPUImageFilterGroup();
            pencil2Filters.addFilter(new GPUImageSketchFilter());
            pencil2Filters.addFilter(new GPUImageSharpenFilter());
            pencil2Filters.addFilter(createIconBlendFilter(this,GPUImageOverlayBlendFilter.class));
            image.setFilter(pencil2Filters);
            pencil2.setImageBitmap(image.getBitmapWithFilterApplied());


            image.setImage(small);
            GPUImageFilterGroup pencil3Filters = new GPUImageFilterGroup();
            pencil3Filters.addFilter(new GPUImageSharpenFilter(1f));
            pencil3Filters.addFilter(new GPUImageSketchFilter());
            image.setFilter(pencil3Filters);
            pencil3.setImageBitmap(image.getBitmapWithFilterApplied());


            image.setImage(small);
            GPUImageFilterGroup pencil4Filters = new GPUImageFilterGroup();
            pencil4Filters.addFilter(new GPUImageContrastFilter(1.5f));
            pencil4Filters.addFilter(new GPUImageSketchFilter());
            pencil4Filters.addFilter(PaperBlend(this, GPUImageMultiplyBlendFilter.class, "PencilBack"));
            image.setFilter(pencil4Filters);
            pencil4.setImageBitmap(image.getBitmapWithFilterApplied());


            image.setImage(small);
            GPUImageFilterGroup pencil5Filters = new GPUImageFilterGroup();
            pencil5Filters.addFilter(new GPUImageSketchFilter());
            pencil5Filters.addFilter(new GPUImageSharpenFilter(1.25f));
            image.setFilter(pencil5Filters);
            pencil5.setImageBitmap(image.getBitmapWithFilterApplied());




            image.setImage(small);
            GPUImageSobelEdgeDetection sobel = new GPUImageSobelEdgeDetection();
            sobel.setLineSize(2.5f);


            GPUImageFilterGroup pencil6Filters = new GPUImageFilterGroup();
            pencil6Filters.addFilter(sobel);
            pencil6Filters.addFilter(new GPUImageColorInvertFilter());


            image.setFilter(pencil6Filters);
            pencil6.setImageBitmap(image.getBitmapWithFilterApplied());


            image.setImage(small);
            GPUImageSobelEdgeDetection sobel2 = new GPUImageSobelEdgeDetection();
            sobel2.setLineSize(0.5f);


            GPUImageFilterGroup pencil7Filters= new GPUImageFilterGroup();
            pencil7Filters.addFilter(sobel2);
            pencil7Filters.addFilter(new GPUImageSharpenFilter(1f));
            pencil7Filters.addFilter(new GPUImageColorInvertFilter());


            image.setFilter(pencil7Filters);
            pencil7.setImageBitmap(image.getBitmapWithFilterApplied());




            image.setImage(small);
            GPUImageSobelEdgeDetection sobel3 = new GPUImageSobelEdgeDetection();
            sobel3.setLineSize(1.5f);


            GPUImageFilterGroup pencil8Filters= new GPUImageFilterGroup();
            pencil8Filters.addFilter(new GPUImagePosterizeFilter());
            pencil8Filters.addFilter(new GPUImageSharpenFilter());
            pencil8Filters .addFilter(new GPUImageSketchFilter());
            pencil8Filters.addFilter(new GPUImageContrastFilter(3.00f));

            image.setFilter(pencil8Filters);
            pencil8.setImageBitmap(image.getBitmapWithFilterApplied());




            image.setImage(small);


            GPUImageFilterGroup  pencil9Filters=new GPUImageFilterGroup();
            GPUImageSobelEdgeDetection sobel4 = new GPUImageSobelEdgeDetection();
            sobel4.setLineSize(1.5f);
            pencil9Filters.addFilter(new GPUImageSharpenFilter());
            pencil9Filters.addFilter(sobel4);
            pencil9Filters.addFilter(new GPUImageColorInvertFilter());
            pencil9Filters.addFilter(createIconBlendFilter(this, GPUImageHardLightBlendFilter.class));

            image.setFilter(pencil9Filters);
            pencil9.setImageBitmap(image.getBitmapWithFilterApplied());




            image.setImage(small);


            GPUImageFilterGroup  pencil10Filters=new GPUImageFilterGroup();
            GPUImageSobelEdgeDetection sobel5 = new GPUImageSobelEdgeDetection();
            sobel5.setLineSize(1f);
            pencil10Filters.addFilter(new GPUImageSharpenFilter());
            pencil10Filters.addFilter(sobel5);
            pencil10Filters.addFilter(new GPUImageColorInvertFilter());
            pencil10Filters.addFilter(createIconBlendFilter(this, GPUImageColorBurnBlendFilter.class));

            image.setFilter(pencil10Filters);
            pencil10.setImageBitmap(image.getBitmapWithFilterApplied());

        }
        // The shared GPUImage then holds the new photo, unfiltered, so that save and share read it.
        image.setImage(scaledbitmap);
        image.setFilter(new GPUImageFilter());
    }

    /**
     * The file name uses a random number from 0 to 9999, so a name can repeat. An existing file
     * with that name is deleted and replaced. Returns whether the file was written.
     */
    private boolean SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        // Saves into a pencil_artist folder at the storage root; mkdirs does nothing when the
        // folder already exists.
        File myDir = new File(root + "/pencil_artist");
        myDir.mkdirs();
        Random generator = new Random();
        // Gives names such as Image-42.jpg for n = 42; only 10000 names exist.
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90. A write failure is logged and returns false.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            // Asks for a scan of the whole folder, then scans the single new file through
            // MediaScannerConnection, which logs the path and content Uri once the scan is done.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + myDir.getAbsolutePath())));

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.

            MediaScannerConnection.scanFile(this, new String[]{file
                    .toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports the screen start to Google Analytics; the matching stop is reported both in onStop
     * and again in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    protected void onDestroy() {

        super.onDestroy();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    protected void onStop() {

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Posts to a Handler on the calling thread's looper. After the delay it shows a loaded ad; if
     * one is still loading it checks again every 100 ms. If loading has failed, polling stops and
     * nothing is shown.
     */
    void StartAd(int time) {

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else if (interstitialAd.isLoading()) {

                    StartAd(100);
                }
            }
        }, time);
    }


}
