package org.cocos2dx.javascript;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jyhd.guess.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer that reuses one inflated layout and records which child views should count as ad
 * clicks.
 */
public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    View mDevelopView;
    List<View> mClickView=new ArrayList<>();
    Context mContext;
    int mNetworkType;
    public NativeDemoRender(Context context){
        this.mContext=context;
    }

    //Inflates the ad layout once and reuses it, detaching it from any previous parent.
    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        this.mNetworkType = networkType;
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }



    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // The click list is rebuilt on each render, so views from a previous ad are never kept.
        mClickView.clear();
        TextView fatigue = (TextView) view.findViewById(R.id.native_ad_title);
        TextView info = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView callToAction = (TextView) view.findViewById(R.id.native_ad_install_btn);
        TextView mediaView = (TextView) view.findViewById(R.id.native_ad_from);
        FrameLayout voiceView = (FrameLayout) view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout imageView = (FrameLayout) view.findViewById(R.id.native_ad_image);
        ATNativeImageView logo=(ATNativeImageView)view.findViewById(R.id.native_ad_logo);
        // Every field is cleared first because the layout is reused, which keeps the previous ad's
        // text and images from showing.
        fatigue.setText("");
        info.setText("");
        callToAction.setText("");
        mediaView.setText("");
        fatigue.setText("");
        voiceView.removeAllViews();
        imageView.removeAllViews();
        logo.setImageDrawable(null);

        View mediaAdView = null;
        // Width is 0 if the area has not been laid out yet.
        int maxWidth = voiceView.getWidth();
        mediaAdView = customNativeAd.getAdMediaView(voiceView, maxWidth);


        if (customNativeAd.isNativeExpress()) {

            fatigue.setVisibility(View.GONE);
            info.setVisibility(View.GONE);
            callToAction.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // Express ads are dereferenced without a null check, so this branch expects a media
            // view to always be returned.
            if (mediaAdView.getParent() != null) {
                ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
            }

            voiceView.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            fatigue.setVisibility(View.VISIBLE);
            info.setVisibility(View.VISIBLE);
            callToAction.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);

            View iconView = customNativeAd.getAdIconView();
            ATNativeImageView logoView = new ATNativeImageView(mContext);
            // Without a network-supplied icon view a generic image view loads the icon URL and is
            // made clickable; a supplied icon view is not added to the click list.
            if (iconView == null) {
                imageView.addView(logoView);
                logoView.setImage(customNativeAd.getIconImageUrl());

                mClickView.add(logoView);
            } else {
                imageView.addView(iconView);
            }

            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logo.setImage(customNativeAd.getAdChoiceIconUrl());
            }

            if (mediaAdView != null) {
                if (mediaAdView.getParent() != null) {
                    ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
                }
                voiceView.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else {
                // No media view available: show the main image instead.
                ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                mainImageView.setImage(customNativeAd.getMainImageUrl());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainImageView.setLayoutParams(layoutParams);
                voiceView.addView(mainImageView, layoutParams);
                mClickView.add(mainImageView);
            }

            fatigue.setText(customNativeAd.getTitle());
            info.setText(customNativeAd.getDescriptionText());
            callToAction.setText(customNativeAd.getCallToActionText());

            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                mediaView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                mediaView.setVisibility(View.VISIBLE);
            } else {
                mediaView.setVisibility(View.GONE);
            }

            // Title, description and button always count as clicks for non-express ads; express
            // ads register no click views here.
            mClickView.add(fatigue);
            mClickView.add(info);
            mClickView.add(callToAction);

        }
    }

    /**
     * Returns the live list, which the next render clears and refills.
     */
    public List<View> getClickView() {
        return mClickView;
    }
}
