/*
 * Stand-in for the Google Mobile Ads service: a plain stand-in that lets the app run. No ad server
 * answers here, so an ad never loads and no listener is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
