// Stand-in for the TopOn ad SDK's ATNativeAdView: the FrameLayout a native ad is rendered into;
// destory (spelled as its callers spell it) empties it.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public void destory() {
        removeAllViews();
    }
}
