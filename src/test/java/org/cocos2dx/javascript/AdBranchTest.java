/*
 * Exercises the branches under the ad flows: how NativeDemoRender lays out express and plain
 * native ads, how playNativeAd swaps in a newly loaded ad or reuses the current one, and a
 * rewarded close that carries no reward. Each test starts a fresh AppActivity through
 * AdJobsTest.start after clearing the click store and AppActivity's static click fields.
 * Logged-event counts therefore begin at what the preloads produce.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AdJobsTest.count;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.info.parser.SpManager;
import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.jyhd.guess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import support.TestSupport;

/** The branches the ad jobs rest on: NativeDemoRender's layouts, playNativeAd's ad swap, a close without reward. */
@RunWith(RobolectricTestRunner.class)
public class AdBranchTest {
    AppActivity act;
    MyApplication app;

    @Before
    public void start() {
        // Click records and AppActivity's static click fields outlive each test, so they are reset
        // before the activity starts and no earlier click leaks in.
        SpManager.ClickRecordStore.INSTANCE.manager.init(null);
        AppActivity.mClickAd = 0;
        AppActivity.mMpsdkAdInfo = null;
        act = AdJobsTest.start();
        app = (MyApplication) act.getApplication();
    }

    /** A network's ad: express or not, with or without its own media and icon views. */
    static CustomNativeAd ad(boolean express, View media, View icon) {
        // Only these three methods are overridden; everything else keeps CustomNativeAd's
        // behaviour, which the test passing a bare CustomNativeAd reads back as its title.
        return new CustomNativeAd() {
            @Override public boolean isNativeExpress() { return express; }
            @Override public View getAdMediaView(ViewGroup parent, int width) { return media; }
            @Override public View getAdIconView() { return icon; }
        };
    }

    ViewGroup area(View v) {
        return v.findViewById(R.id.native_ad_content_image_area);
    }

    int vis(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    @Test
    public void expressAdShowsOnlyItsMediaView() {
        NativeDemoRender r = new NativeDemoRender(act);
        View v = r.createView(act, 15);
        View media = new View(act);
        // Giving the media view a parent checks that renderAdView detaches it before adding it,
        // since Android throws when a view that already has a parent is added elsewhere.
        new FrameLayout(act).addView(media); // still attached elsewhere
        r.renderAdView(v, ad(true, media, null));
        assertEquals(1, area(v).getChildCount());
        assertSame(media, area(v).getChildAt(0));
        for (int id : new int[] {R.id.native_ad_title, R.id.native_ad_desc, R.id.native_ad_install_btn, R.id.native_ad_logo, R.id.native_ad_image}) {
            assertEquals(View.GONE, vis(v, id));
        }
        // An express ad registers none of the layout's views for clicks.
        assertTrue(r.getClickView().isEmpty());
    }

    @Test
    public void plainAdWithMediaAndIconViewsUsesThem() {
        NativeDemoRender r = new NativeDemoRender(act);
        View v = r.createView(act, 15);
        View media = new View(act), icon = new View(act);
        r.renderAdView(v, ad(false, media, icon));
        assertSame(media, area(v).getChildAt(0));
        assertEquals(1, area(v).getChildCount());
        assertSame(icon, ((ViewGroup) v.findViewById(R.id.native_ad_image)).getChildAt(0));
        assertEquals(3, r.getClickView().size()); // title, description, button; not the network's icon
        assertEquals("Open", ((TextView) v.findViewById(R.id.native_ad_install_btn)).getText().toString());
        assertEquals("AD", ((TextView) v.findViewById(R.id.native_ad_from)).getText().toString());
    }

    @Test
    public void plainAdWithoutMediaShowsClickableMainImageInReusedLayout() {
        NativeDemoRender r = new NativeDemoRender(act);
        View v = r.createView(act, 15);
        // The express render first hides the text and icon views; reusing the same layout then
        // checks that the plain render makes them visible again and replaces the express media.
        r.renderAdView(v, ad(true, new View(act), null));
        // createView must give back the view it already built rather than inflate a new one.
        assertSame(v, r.createView(act, 15));
        r.renderAdView(v, new CustomNativeAd());
        assertEquals(1, area(v).getChildCount());
        View main = area(v).getChildAt(0);
        assertTrue(main instanceof ATNativeImageView);
        assertEquals(View.VISIBLE, vis(v, R.id.native_ad_title));
        assertEquals(View.VISIBLE, vis(v, R.id.native_ad_image));
        assertEquals("Sample Ad", ((TextView) v.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(5, r.getClickView().size()); // icon, main image, title, description, button
        assertTrue(r.getClickView().contains(main));
    }

    @Test
    public void playNativeAdSwapsInNewAdReusesOldOrRequestsOne() {
        assertTrue(app.playNativeAd(act.gh / 2));
        NativeAd first = app.mNativeAd;
        ATNativeAdView firstView = app.mNativeAdView;
        TestSupport.until(() -> count("onNativeAdLoaded") == 2); // the impression asked for the next ad
        assertTrue(app.playNativeAd(act.gh / 2));
        assertNotSame(first, app.mNativeAd);
        // The earlier ad's view is emptied when the new ad takes its place.
        assertEquals(0, firstView.getChildCount());
        NativeAd second = app.mNativeAd;
        assertTrue(app.playNativeAd(act.gh / 2)); // nothing new loaded yet: the same ad again
        assertSame(second, app.mNativeAd);
        assertEquals("Sample Ad", ((TextView) app.mNativeAdView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(3, act.getContentView().getChildCount()); // only the last view of the three shows
        assertSame(app.mNativeAdView, act.getContentView().getChildAt(2));
    }

    @Test
    public void nativeAdNothingToShowOrHideRequestsOne() {
        app.showNativeAd(false, 0); // never shown: nothing to hide
        app.mAtNative.getNativeAd(); // the preloaded ad taken away
        // With no ad left, playNativeAd returns false, adds no view (the content view keeps its
        // two starting children) and starts a load, which the wait below sees as a second
        // onNativeAdLoaded.
        assertFalse(app.playNativeAd(act.gh / 2));
        assertEquals(2, act.getContentView().getChildCount());
        TestSupport.until(() -> count("onNativeAdLoaded") == 2);
    }

    @Test
    public void rewardedClosedWithoutRewardTellsScriptNothingButLoads() {
        // The rewarded ad's listener is read by reflection so a close can be fired directly, with
        // no play before it and so no reward.
        ATRewardVideoListener l = ReflectionHelpers.getField(app.mRewardVideoAd, "listener");
        l.onRewardedVideoAdClosed(new ATAdInfo("b616e6914e71d1"));
        TestSupport.until(() -> count("onRewardedVideoAdLoaded") == 2);
        // A close must still start a reload (the second loaded log) while the script hears no
        // onRewardAdFinished.
        assertFalse(TestSupport.logged("onRewardAdFinished"));
    }
}
