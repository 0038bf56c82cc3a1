// Stand-in for the TopOn ad SDK's ATNativeAdRenderer: the app's renderer, which makes the ad's view
// and fills it from the ad's data.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
