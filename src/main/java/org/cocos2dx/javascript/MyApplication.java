/*
 * Application subclass that sets up the ad mediation SDK and the analytics SDK, then serves
 * splash, rewarded video, interstitial and native ads to the game's JavaScript layer. No ad work
 * can start until setMCtx hands over the activity. That call stores the activity in the static
 * mCtx and starts loading the rewarded, interstitial and native ads, and every other method
 * dereferences mCtx and the ad objects it created. The show methods move view work onto the UI
 * thread and script calls onto the GL thread, where Cocos2dxJavascriptJavaBridge.evalString
 * delivers each outcome to a window-level JavaScript function. Ad events are also forwarded to the
 * activity's reportMpsdk methods and to its static click and timestamp fields.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.jyhd.guess.R;
import com.qmo.game.mpsdk.base.MpsdkApi;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyApplication extends Application  {
    /**
     * Static, so every reference to this class shares the one activity passed to setMCtx; it stays
     * null until setMCtx runs, and every ad method dereferences it.
     */
    public static AppActivity mCtx=null;
    ATSplashAd mSplashAd=null;
    ATRewardVideoAd mRewardVideoAd=null;
    /**
     * Cleared on each rewarded load and set by onReward; onRewardedVideoAdClosed reports the
     * reward to JavaScript only when it is true, so closing before the reward is earned sends
     * nothing.
     */
    boolean mGotReward=false;
    ATInterstitial mInterstitialAd=null;
    ATNative mAtNative=null;
    NativeAd mNativeAd=null;
    ATNativeAdView mNativeAdView=null;
    /**
     * Native ad size in pixels, computed once in loadNativeAd from the screen width and reused for
     * the layout params in playNativeAd.
     */
    int mNativeViewWidth=0,mNativeViewHeight=0;
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.setAppContext(this);
        //非主进程时为webview设置独立的数据目录
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //topon
        ATSDK.init(getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        ATSDK.setNetworkLogDebug(true);
        Log.i("TopOn","TopOn SDK version: "+ ATSDK.getSDKVersionName());
        ATSDK.integrationChecking(getApplicationContext());

        //获取oaid
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","YMO");
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","YMO",UMConfigure.DEVICE_TYPE_PHONE,"");
        // The OAID arrives asynchronously, so imei.oaid is not yet filled when onCreate returns;
        // code that reads it right after startup must allow for that.
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                Log.i("mob","oaid:"+s);
                imei.oaid=s;
            }
        });
    }
    /**
     * Must run before any load or show method, because those read mCtx and the ad objects created
     * here; the native load also reads the screen size from this activity.
     */
    public void setMCtx(AppActivity ctx)
    {
        mCtx=ctx;
        loadRwVad();
        loadIntAd();
        loadNativeAd();
    }
    /**
     * Builds a full-size container below the status bar, inserts it into the content view and
     * loads the splash ad into it. The result reaches JavaScript later through finishSplash, while
     * this method always returns true. It touches views, so it must run on the UI thread, which
     * showSplash arranges.
     */
    public boolean loadSplashAd()
    {
        ATSplashAd.checkSplashDefaultConfigList(mCtx, "b616e6915c49df", null);
        ViewGroup contentView=mCtx.getContentView();
        RelativeLayout container=new RelativeLayout(this);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin=mCtx.getStatusBarHeight();
        container.setLayoutParams(lp);
        container.setId(R.id.container_ad);
        // Index 2 places the container above the first two children; addView throws if the content
        // view has fewer than two children.
        contentView.addView(container,2);
        ATMediationRequestInfo requestInfo=new TTATRequestInfo("YOUR_PANGLE_APP_ID","887592958",true);
        requestInfo.setAdSourceId("972869");
        // Timeout, no fill and dismiss each call finishSplash, so the game leaves its splash wait
        // on any of them.
        mSplashAd=new ATSplashAd(mCtx, "b616e6915c49df", requestInfo, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                Log.i("TOPON","ATSplashAd onAdLoaded:"+b);
                // The ad is shown into the container only when the callback flag is false; with a
                // true flag this callback shows nothing.
                if(!b) {
                    mSplashAd.show(mCtx, container);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                Log.i("TOPON","ATSplashAd onAdLoadTimeout...");
                finishSplash(1);
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e("TOPON","ATSplashAd onNoAdError:"+adError.getFullErrorInfo());
                finishSplash(2);
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                Log.i("TOPON","ATSplashAd onAdShow...");
                mCtx.reportMpsdkAdShowed(atAdInfo.getNetworkPlacementId());
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                AppActivity.mClickAd=1;
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
                Log.i("TOPON","ATSplashAd onAdDismiss...");
                // The container is hidden, not removed, so it stays in the content view after the
                // splash ends.
                container.setVisibility(View.GONE);
                finishSplash(3);

                mCtx.reportMpsdkAdFinished(atAdInfo.getNetworkPlacementId());
            }
        });
        // The container fills the content view below the status bar; its size in pixels goes
        // to the ad.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", contentView.getWidth());
        // Example: a 1920-pixel-tall content view with a 72-pixel status bar gives a key_height of
        // 1848. Both values are 0 if the content view has not been laid out yet.
        localExtra.put("key_height", contentView.getHeight()-lp.topMargin);
        mSplashAd.setLocalExtra(localExtra);
        mSplashAd.loadAd();
        Log.i("TOPON","ATSplashAd AD_WIDTH&AD_HEIGHT:"+localExtra.get("key_width")+","+localExtra.get("key_height"));
        return true;
    }
    /**
     * Creates the rewarded ad with its listener and starts the first load; the ad loads again
     * after every close and after every show attempt made while it was not ready.
     */
    private void loadRwVad()
    {
        mRewardVideoAd=new ATRewardVideoAd(mCtx, "b616e6914e71d1");
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("TOPON","onRewardedVideoAdLoaded...");
                // Resetting here keeps a reward from the previous play from counting for the next
                // one.
                mGotReward=false;
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i("TOPON","onRewardedVideoAdFailed..."+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                mCtx.reportMpsdkAdShowed(adInfo.getNetworkPlacementId());
                // The mpsdk ad info is captured only when the activity's USE_MPSDK flag is set.
                // The start time is kept in seconds and paired with mEndTs on close.
                if(AppActivity.USE_MPSDK) {
                    AppActivity.mMpsdkAdInfo = MpsdkApi.getInstance().getAdInfo(adInfo);
                }
                AppActivity.mBeginTs = System.currentTimeMillis() / 1000;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                Log.e("TOPON","onRewardedVideoAdPlayFailed:"+adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                Log.i("TOPON","onRewardedVideoAdClosed...");
                // The reload happens before the reward check, so the next ad starts loading
                // whatever the outcome of this one.
                mRewardVideoAd.load();
                if(mGotReward) {
                    // The network id is read here and captured as a final value for the Runnable,
                    // which passes it to window.onRewardAdFinished on the GL thread.
                    final int adChannel = adInfo.getNetworkFirmId();
                    mCtx.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.onRewardAdFinished(" + adChannel + ");");
                        }
                    });
                }

                AppActivity.mEndTs = System.currentTimeMillis() / 1000;
                mCtx.reportMpsdkRwClosed(adInfo.getNetworkPlacementId());
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                Log.i("TOPON","onReward...");
                mGotReward=true;
                mCtx.reportMpsdkAdFinished(adInfo.getNetworkPlacementId());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                AppActivity.mClickAd = 1;
            }
        });
        mRewardVideoAd.load();
    }
    /**
     * Creates the interstitial with its listener and starts the first load; after each close it
     * loads again.
     */
    private void loadIntAd()
    {
        mInterstitialAd=new ATInterstitial(mCtx, "b616e6914cb33f");
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.e("TOPON","onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e("TOPON","onInterstitialAdLoadFail:"+adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                AppActivity.mClickAd = 1;
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                Log.e("TOPON","onInterstitialAdShow");
                mCtx.reportMpsdkAdShowed(adInfo.getNetworkPlacementId());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                mInterstitialAd.load();
                mCtx.reportMpsdkAdFinished(adInfo.getNetworkPlacementId());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e("TOPON","onInterstitialAdVideoError:"+adError.getFullErrorInfo());
            }
        });
        mInterstitialAd.load();
    }
    /**
     * Creates the native loader and requests an ad sized from the screen width. Example: a
     * 1080-pixel-wide screen gives 820 by 900, and a 720-pixel one gives 546 by 600, because both
     * sides scale from the width and the int cast truncates.
     */
    private void loadNativeAd()
    {
        mAtNative=new ATNative(mCtx, "b616e69154c052", new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.i("TOPON","onNativeAdLoaded...");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.i("TOPON","onNativeAdLoadFail:"+adError.getFullErrorInfo());
            }
        });
        Point screenSize=mCtx.getScreenSize();
        mNativeViewWidth=(int)(screenSize.x*820./1080.);
        mNativeViewHeight=(int)(screenSize.x*900./1080.);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", mNativeViewWidth);
        localExtra.put("key_height", mNativeViewHeight);
        mAtNative.setLocalExtra(localExtra);
        mAtNative.makeAdRequest();
    }
    /**
     * Queues loadSplashAd on the UI thread and returns true at once, before any ad result; the
     * outcome arrives later as window.onSplashFinished.
     */
    public boolean showSplash()
    {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSplashAd();
            }
        });
        return true;
    }
    /**
     * Returns whether a rewarded ad was ready. If it was, the ad is shown on the UI thread. If
     * not, a new load starts and window.onRewardAdNotReady is called on the GL thread, so
     * JavaScript learns of the miss both from the return value and from that callback.
     */
    public boolean showRwVad()
    {
        boolean isReady=mRewardVideoAd.isAdReady();
        if(isReady) {
            mCtx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                mRewardVideoAd.show(mCtx);
                }
            });
        }else{
            mRewardVideoAd.load();
            mCtx.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("window.onRewardAdNotReady();");
                }
            });
        }
        return isReady;
    }
    /**
     * Only checks readiness; unlike showRwVad, it never starts a load.
     */
    public boolean rwardAdIsReady()
    {
        return mRewardVideoAd.isAdReady();
    }
    /**
     * Reads readiness now, then on the GL thread either shows the interstitial or starts a load.
     * The return value is that earlier readiness, not whether the show succeeded.
     */
    public boolean showIntAd()
    {
        final boolean isReady=mInterstitialAd.isAdReady();
        mCtx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            if(isReady) {
                mInterstitialAd.show(mCtx);
            }else{
                mInterstitialAd.load();
            }
            }
        });
        return isReady;
    }
    /**
     * Both branches run later on the UI thread, and the method returns true before they run. The
     * show branch renders a native ad with its top set from topy. The hide branch clears and
     * destroys the current view and reports the ad finished, and does nothing if no ad has been
     * shown yet.
     */
    public boolean showNativeAd(final boolean show,final int topy)
    {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if(show){
            playNativeAd(topy);
            }else{
            // mNativeAd stays set after hiding, so a later show with no fresh ad re-renders it
            // into a new view.
            if(mNativeAd!=null) {
                mNativeAd.clear(mNativeAdView);
                mNativeAdView.setVisibility(View.GONE);
                mNativeAdView.destory();
                mCtx.reportMpsdkAdFinished(mNativeAd.getAdInfo().getNetworkPlacementId());
            }
            }
            }
        });
        return true;
    }
    /**
     * Prefers a freshly loaded ad and destroys the previous ad and its view; with no fresh ad it
     * re-renders the previous one. It returns false and requests another ad only when neither
     * exists. It builds and attaches views, so it must run on the UI thread.
     */
    public boolean playNativeAd(int topy)
    {
        NativeAd nativeAd=mAtNative.getNativeAd();
        if(nativeAd!=null){
            if(mNativeAd!=null){
                mNativeAd.clear(mNativeAdView);
                mNativeAd.destory();
                mNativeAdView.destory();
            }
            mNativeAd=nativeAd;
        }
        Log.d("TOPON","showNativeAd..."+mNativeAd);
        if(mNativeAd!=null) {
            // The previous view leaves the content view, so only the new one shows the ad.
            if(mNativeAdView!=null && mNativeAdView.getParent()!=null){
                ((ViewGroup)mNativeAdView.getParent()).removeView(mNativeAdView);
            }
            mNativeAdView=new ATNativeAdView(mCtx);
            mNativeAdView.setVisibility(View.GONE);
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    Log.i("TOPON", "native ad onAdImpressed:\n" + adInfo.toString());
                    // Each impression requests the next ad, so the following playNativeAd call can
                    // pick up a fresh one.
                    mAtNative.makeAdRequest();
                    mCtx.reportMpsdkAdShowed(adInfo.getNetworkPlacementId());
                }

                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                    Log.i("TOPON", "native ad onAdClicked:\n" + adInfo.toString());
                    AppActivity.mClickAd = 1;
                }

                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i("TOPON", "native ad onAdVideoStart");
                }

                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i("TOPON", "native ad onAdVideoEnd");
                }

                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Log.i("TOPON", "native ad onAdVideoProgress:" + i);
                }
            });
            /**
             * Set the dislike callback: the close button removes the ad view from its parent.
             */
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                    Log.i("TOPON", "native ad onAdCloseButtonClick");
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
            // A new renderer is made for each show; prepare runs after renderAdView and takes this
            // renderer's click-view list.
            NativeDemoRender render=new NativeDemoRender(mCtx);
            mNativeAd.renderAdView(mNativeAdView,render);
            mNativeAd.prepare(mNativeAdView,render.getClickView(),null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mNativeViewWidth, mNativeViewHeight);
            mCtx.getContentView().addView(mNativeAdView, layoutParams);

            // These params are the object already passed to addView; the gravity and margin take
            // effect when the view is laid out as it turns visible below.
            layoutParams.gravity= Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            // The factor 1. forces floating-point division. Example: with topy at three quarters
            // of gh on a 1920-pixel-tall screen, the margin is 1920*0.25 = 480; topy equal to gh
            // gives 0, which puts the view at the top.
            layoutParams.topMargin= (int) (mCtx.getScreenSize().y*(1-topy*1./mCtx.gh));

            mNativeAdView.setVisibility(View.VISIBLE);
            return true;
        }
        mAtNative.makeAdRequest();
        return false;
    }
    /**
     * The code appears only in the log; every outcome sends the same window.onSplashFinished call
     * to JavaScript on the GL thread.
     */
    private void finishSplash(final int code)
    {
        Log.i("TOPON","finishSplash=>"+code);
        mCtx.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.onSplashFinished();");
            }
        });
    }
}
