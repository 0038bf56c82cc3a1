// Stand-in for the TopOn ad SDK's ATNativeImageView: an ImageView for a native ad's images;
// setImage(url) downloads nothing and shows a plain placeholder, its colour picked by the url so that
// the icon, the main image and the ad-choice badge tell apart.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final int[] COLORS = {Color.rgb(0x9E, 0x9E, 0x9E), Color.rgb(0xFF, 0xB7, 0x4D), Color.rgb(0x81, 0xC7, 0x84),
            Color.rgb(0x90, 0xCA, 0xF9), Color.rgb(0xCE, 0x93, 0xD8)};

    public void setImage(String url) {
        setImageDrawable(new ColorDrawable(COLORS[Math.floorMod(String.valueOf(url).hashCode(), COLORS.length)]));
    }
}
