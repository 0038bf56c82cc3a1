// Stand-in for the TopOn ad SDK's CustomNativeAd: the data of one native ad as a renderer reads it.
// The stand-in's ad is a plain (not express) ad: fixed texts, image URLs as strings, no media view
// and no icon view, so a renderer shows the icon and main image through ATNativeImageView.
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

public class CustomNativeAd {
    public String getTitle() {
        return "Sample Ad";
    }

    public String getDescriptionText() {
        return "A placeholder native ad";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public String getAdFrom() {
        return "AD";
    }

    public String getIconImageUrl() {
        return "https://ads.example/icon.png";
    }

    public String getMainImageUrl() {
        return "https://ads.example/main.png";
    }

    public String getAdChoiceIconUrl() {
        return "https://ads.example/adchoice.png";
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }

    public View getAdIconView() {
        return null;
    }
}
