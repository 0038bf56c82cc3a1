// Stand-in for the TopOn ad SDK's ATNativeImageView: an ImageView for a native ad's images;
// setImage(url) downloads nothing and shows a plain grey placeholder.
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

    public void setImage(String url) {
        setImageDrawable(new ColorDrawable(Color.rgb(0x9E, 0x9E, 0x9E)));
    }
}
