// Stand-in for the TopOn ad SDK's NativeAd: one loaded native ad. renderAdView adds the renderer's
// view into the ATNativeAdView and has the renderer fill it from a CustomNativeAd; prepare keeps
// the click views (a click on one calls onAdClicked) and posts onAdImpressed on the main looper;
// clear and destory (spelled as its callers spell it) detach the click views and listeners.
package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final CustomNativeAd customNativeAd = new CustomNativeAd();
    private final List<View> clickViews = new ArrayList<>();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(String placementId) {
        this.adInfo = new ATAdInfo(placementId);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View adView = renderer.createView(view.getContext(), adInfo.getNetworkFirmId());
        view.addView(adView);
        renderer.renderAdView(adView, customNativeAd);
    }

    public void prepare(final ATNativeAdView view, List<View> clickViewList, FrameLayout.LayoutParams layoutParams) {
        for (View v : clickViewList) {
            clickViews.add(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (eventListener != null) {
                        eventListener.onAdClicked(view, adInfo);
                    }
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(view, adInfo);
                }
            }
        });
    }

    public void clear(ATNativeAdView view) {
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews.clear();
    }

    public void destory() {
        clear(null);
        eventListener = null;
        dislikeListener = null;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }
}
