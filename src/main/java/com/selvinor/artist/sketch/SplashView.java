/*
 * Adds no drawing or state of its own; the two-argument constructor is what lets the layout
 * inflater build it from XML attributes.
 */
package com.selvinor.artist.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's picture, inflated from splashscreen_activity. It shows the background that
 * the layout gives it.
 */
public class SplashView extends View {

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
