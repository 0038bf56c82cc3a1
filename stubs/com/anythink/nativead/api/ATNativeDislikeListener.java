// Stand-in for the TopOn ad SDK's ATNativeDislikeListener: called when the user closes a native ad
// (the stand-in's ads have no close button, so it is kept but never called).
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public interface ATNativeDislikeListener {
    void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo adInfo);
}
