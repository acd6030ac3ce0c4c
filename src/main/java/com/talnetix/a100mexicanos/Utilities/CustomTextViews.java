/*
 * A TextView that sets the LiquidCrystal-Normal typeface from the app's assets in each of its
 * three constructors, so it gets the font whether it is built in code or inflated from XML, with
 * or without a default style.
 */
package com.talnetix.a100mexicanos.Utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom TextView that applies the Liquid Crystal Normal font.
 */
public class CustomTextViews extends TextView {

    public CustomTextViews(Context context) {
        super(context);
        // Each new view loads the font file from assets again.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LiquidCrystal-Normal.otf"));
    }

    public CustomTextViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LiquidCrystal-Normal.otf"));
    }

    public CustomTextViews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/LiquidCrystal-Normal.otf"));
    }
}
