/*
 * Stand-in for the Google Mobile Ads service: a plain stand-in that lets the app run. No ad server
 * answers here, so an ad never loads and no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; real ads report true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
