/*
 * Shows a splash layout for two seconds, then opens MainActivity. Before the wait starts, it asks
 * PackageManager whether a given package is installed and, if so, stores a true flag in private
 * preferences. The delayed runnable reads that flag and adds the "NotInstalled" extra when it is
 * false or missing, so MainActivity opens with its cross-promotion panel. The runnable is posted
 * on a Handler kept as a field, so onDestroy can remove it.
 */
package com.selvinor.artist.sketch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before MainActivity starts.
     */
    private static int SPLASH_TIME_OUT = 2000;
    boolean appInstalled = false;
    SplashView splashView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String PREFS_NAME = "Pencil_Artist";
    Handler handler = new Handler();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);

        pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        editor = pref.edit();

        if(pref.contains("CartoonPhotoEditor"))
        {

        }

        // Runs before the runnable is posted, and commit writes the flag at once, so the flag is
        // stored before the runnable reads it.
        appInstalledOrNot("com.cartoon.photoeditor");

        splashView = findViewById(R.id.splashview);


        handler.postDelayed(new Runnable()
        {

            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);

                // Defaults to false, so a missing key counts the same as a package that is not
                // installed.
                if(pref.getBoolean("CartoonPhotoEditor",false))
                {

                }else {
                    i.putExtra("NotInstalled", "NotInstalled");
                }

                startActivity(i);

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    /** Leaving the splash early, with back for example, cancels the pending start of MainActivity. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();

        try {
            // Throws NameNotFoundException when the package is absent, so the lines that store the
            // flag run only for an installed package.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            editor.putBoolean("CartoonPhotoEditor", true);
            editor.commit();
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

}
