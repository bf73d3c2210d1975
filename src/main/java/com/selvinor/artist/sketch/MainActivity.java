/*
 * Serves as the home screen, sending the gallery or camera button to ActivityEditing, or, when
 * started with the "NotInstalled" extra, first sliding in a panel that offers another app's store
 * page. The activity listens to its own animations, and the end of each slide swaps which buttons
 * take clicks. When the slide-in ends, only download and cancel respond. When the slide-out ends,
 * the toolbar and the two buttons fade back in and respond again. The isvisible flag, set in those
 * callbacks, decides whether back hides the panel or closes the activity.
 */
package com.selvinor.artist.sketch;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity  implements View.OnClickListener, Animation.AnimationListener
{

    SplashView splashView;

    RelativeLayout crosspromotion;
    LinearLayout cancel;
    Animation fade_in, fade_out;

    Button galleryButton, cameraButton;

    Button download;
    Animation in, out;
    /**
     * True only from the end of the slide-in until the end of the slide-out.
     */
    boolean isvisible = false;
    Toolbar toolbar;
    private Tracker mTracker;


    AdRequest adRequest;

    InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast needs the Application object to be an Analytics instance, or it throws
        // ClassCastException.
        Analytics application = (Analytics) getApplication();
        mTracker = application.getDefaultTracker();



        Intent intent = getIntent() ;

        crosspromotion = findViewById(R.id.crosspromotion);

        cancel = findViewById(R.id.cancelbutton);

        galleryButton = findViewById(R.id.button);
        cameraButton = findViewById(R.id.button2);

        download = findViewById(R.id.download);


        in = AnimationUtils.loadAnimation(this, R.anim.move_left_to_right_linear);
        out = AnimationUtils.loadAnimation(this, R.anim.move_right_to_left_linear);

        fade_in = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        // All four animations share this listener, so onAnimationEnd tells them apart by reference
        // against in and out, and the end of a fade does nothing.
        fade_in.setAnimationListener(this);
        fade_out.setAnimationListener(this);

        in.setAnimationListener(this);
        out.setAnimationListener(this);

        toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setTitleTextAppearance(getApplicationContext(),R.style.ToolbarTitle);
            setSupportActionBar(toolbar);
        }



        // The splash screen adds this extra when its stored flag is not true. In this branch
        // gallery and camera get no listener until the panel has slid out.
        if(intent.getStringExtra("NotInstalled")!=null)
        {
            toolbar.setVisibility(View.INVISIBLE);
            crosspromotion.setVisibility(View.VISIBLE);
            crosspromotion.startAnimation(in);

        } else {
            galleryButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);

            galleryButton.setOnClickListener(MainActivity.this);
            cameraButton.setOnClickListener(MainActivity.this);
        }


    }

    public void onBackPressed() {

        // Back pressed during the slide-in still finishes, because isvisible turns true only when
        // that animation ends.
        if (isvisible) {

            // The activity stays open and onAnimationEnd restores the buttons once this slide
            // ends.
            crosspromotion.startAnimation(out);

        } else {
            finish();
        }

    }

    protected void onStop() {
        super.onStop();
        // Pairs with reportActivityStart in onStart, so the analytics tracker sees each visible
        // session.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onClick(View v)
    {
        // Click listeners are attached only to the buttons of the current mode, so the buttons of
        // the other mode never reach this switch.
        switch (v.getId())
        {

            case R.id.button:


                Intent gallery = new Intent(MainActivity.this, ActivityEditing.class);
                // The extra's key alone marks which source ActivityEditing was opened for.
                gallery.putExtra("Gallery","Gallery");
                startActivity(gallery);

                break;

            case R.id.button2:
                Intent camera = new Intent(MainActivity.this, ActivityEditing.class);
                camera.putExtra("Camera","Camera");
                startActivity(camera);

                break;


            case R.id.download:
                // Opens the store page of the package whose presence the splash screen checks.
                String url = "market://details?id=com.cartoon.photoeditor&hl=en";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

                break;

            case R.id.cancelbutton:

                crosspromotion.startAnimation(out);

                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {}


    @Override
    public void onAnimationEnd(Animation anim) {

        if(anim == in) {

            // Clearing these stops the buttons under the panel from opening the editor.
            galleryButton.setOnClickListener(null);
            cameraButton.setOnClickListener(null);

            download.setOnClickListener(MainActivity.this);
            cancel.setOnClickListener(MainActivity.this);

            isvisible = true;

        } else  if(anim == out){

           // The toolbar was hidden when the panel started, so it is shown again before fading in.
           toolbar.setVisibility(View.VISIBLE);
            toolbar.startAnimation(fade_in);

            download.setOnClickListener(null);
            cancel.setOnClickListener(null);

            galleryButton.setOnClickListener(MainActivity.this);
            cameraButton.setOnClickListener(MainActivity.this);

            // Making these visible also covers the panel launch, where onCreate never set their
            // visibility.
            galleryButton.setVisibility(View.VISIBLE);
            galleryButton.startAnimation(fade_in);

            cameraButton.setVisibility(View.VISIBLE);
            cameraButton.startAnimation(fade_in);

            isvisible = false;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
