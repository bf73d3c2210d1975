/*
 * Stand-in for the Google Mobile Ads service: a plain stand-in that lets the app run. No ad server
 * answers here, so an ad never loads and no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner's place in the layout; it stays empty. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real AdView requests a banner and shows it.
     */
    public void loadAd(AdRequest request) {
    }
}
