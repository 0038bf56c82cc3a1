/*
 * Native ad renderer that inflates native_ad_item once and fills it for each ad. An express ad
 * gets only its own media view. Other ads get a title, description, call to action, icon, choice
 * logo, source label, and either a media view or the main image. renderAdView rebuilds the
 * click-view list on every call, and getClickView returns that same list, which MyApplication
 * passes to the ad's prepare after rendering. Because the layout is reused, each render first
 * clears the text, images and child views left by the previous ad.
 */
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

public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    View mAdLayoutView;
    /**
     * Rebuilt on each render and returned by reference, so a caller that holds it sees the
     * contents of the next render.
     */
    List<View> mClickView=new ArrayList<>();
    Context mContext;
    int mNetworkType;
    public NativeDemoRender(Context context){
        this.mContext=context;
    }

    //Inflates the ad layout once and reuses it, detaching it from any previous parent.
    @Override
    public View createView(Context context, int networkType) {
        if (mAdLayoutView == null) {
            mAdLayoutView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        this.mNetworkType = networkType;
        if (mAdLayoutView.getParent() != null) {
            ((ViewGroup) mAdLayoutView.getParent()).removeView(mAdLayoutView);
        }
        return mAdLayoutView;
    }



    @Override
    public void renderAdView(View view, CustomNativeAd customNativeAd) {
        // Everything the previous ad set is reset first, because the same inflated layout is
        // reused across ads.
        mClickView.clear();
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView callToAction = view.findViewById(R.id.native_ad_install_btn);
        TextView adFromView = view.findViewById(R.id.native_ad_from);
        FrameLayout contentArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconArea = view.findViewById(R.id.native_ad_image);
        ATNativeImageView logo=view.findViewById(R.id.native_ad_logo);
        titleView.setText("");
        descView.setText("");
        callToAction.setText("");
        adFromView.setText("");
        contentArea.removeAllViews();
        iconArea.removeAllViews();
        logo.setImageDrawable(null);

        View mediaAdView = null;
        // getWidth returns 0 if the content area has not been laid out yet, so the media view may
        // be requested with a zero width.
        int maxWidth = contentArea.getWidth();
        mediaAdView = customNativeAd.getAdMediaView(contentArea, maxWidth);


        // Express ads draw their own content, so only the media view is shown and nothing is added
        // to the click list; this branch expects getAdMediaView to have returned a view.
        if (customNativeAd.isNativeExpress()) {

            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            callToAction.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);
            // The view is detached first because addView throws if it already has a parent.
            if (mediaAdView.getParent() != null) {
                ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
            }

            contentArea.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            titleView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            callToAction.setVisibility(View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            iconArea.setVisibility(View.VISIBLE);

            View iconView = customNativeAd.getAdIconView();
            ATNativeImageView iconImageView = new ATNativeImageView(mContext);
            // Only the fallback icon image joins the click list; an icon view supplied by the ad
            // is added without being registered.
            if (iconView == null) {
                iconArea.addView(iconImageView);
                iconImageView.setImage(customNativeAd.getIconImageUrl());

                mClickView.add(iconImageView);
            } else {
                iconArea.addView(iconView);
            }

            // The choice logo is set only for a non-empty URL; otherwise it stays cleared but
            // visible.
            if (!TextUtils.isEmpty(customNativeAd.getAdChoiceIconUrl())) {
                logo.setImage(customNativeAd.getAdChoiceIconUrl());
            }

            // A media view from the ad fills the content area; without one, the main image is
            // loaded into a new image view and registered as clickable.
            if (mediaAdView != null) {
                if (mediaAdView.getParent() != null) {
                    ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
                }
                contentArea.addView(mediaAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else {
                // No media view available: show the main image instead.
                ATNativeImageView mainImageView = new ATNativeImageView(mContext);
                mainImageView.setImage(customNativeAd.getMainImageUrl());

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainImageView.setLayoutParams(layoutParams);
                contentArea.addView(mainImageView, layoutParams);
                mClickView.add(mainImageView);
            }

            titleView.setText(customNativeAd.getTitle());
            descView.setText(customNativeAd.getDescriptionText());
            callToAction.setText(customNativeAd.getCallToActionText());

            // The source label is shown only when its text is non-empty and is hidden otherwise.
            if (!TextUtils.isEmpty(customNativeAd.getAdFrom())) {
                adFromView.setText(customNativeAd.getAdFrom() != null ? customNativeAd.getAdFrom() : "");
                adFromView.setVisibility(View.VISIBLE);
            } else {
                adFromView.setVisibility(View.GONE);
            }

            // In this branch the title, description and call to action are always click views,
            // added after any fallback images.
            mClickView.add(titleView);
            mClickView.add(descView);
            mClickView.add(callToAction);

        }
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
