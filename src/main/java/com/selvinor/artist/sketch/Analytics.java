/*
 * Hands out one analytics tracker for the whole app: it is made on the first call and reused after
 * that, and the synchronized getter keeps two concurrent first calls from making two trackers.
 */
package com.selvinor.artist.sketch;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application, named in the manifest. It hands out the app's one analytics tracker.
 */
public class Analytics extends Application {

    private Tracker mTracker;

    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
}
