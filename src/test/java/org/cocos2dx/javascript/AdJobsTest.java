/*
 * Drives each ad flow end to end on a 1080 by 1920 px screen: app start with its preloads, splash,
 * rewarded, interstitial and native ads, the backend event reports and the video view. The static
 * helpers start, count and idle are shared with AdBranchTest and AppStart. count tallies log
 * messages, so assertions on how often the script was called or an ad loaded depend on each test
 * starting its own activity. Static state in MpsdkNativeUtils, AppActivity and the click store
 * outlives the activity, so it is cleared before each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.info.parser.AdInfoGetUtils;
import ad.info.parser.SpManager;
import com.anythink.nativead.api.ATNativeAdView;
import com.jyhd.guess.R;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import stub.backend.BackendStub;
import support.TestSupport;

/** The ad jobs, each started as Android and the game's script start it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080 x 1920 px
public class AdJobsTest {
    AppActivity act;
    MyApplication app;

    @Before
    public void reset() {
        SpManager.ClickRecordStore.INSTANCE.manager.init(null);
        MpsdkNativeUtils.openId = null;
        MpsdkNativeUtils.oaid = null;
        AppActivity.mClickAd = 0;
        AppActivity.mMpsdkAdInfo = null;
    }

    /** Starts the app as Android does and idles until the three preloads have answered. */
    static AppActivity start() {
        // setup drives the activity through create, start, resume and visible, so it is on screen
        // before the preloads are awaited.
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only the native preload is waited for; the tests then expect the rewarded and
        // interstitial loads to have answered too, as appStartKeepsOaidAndPreloadsAds checks.
        TestSupport.untilLogged("onNativeAdLoaded");
        return a;
    }

    /**
     * Counts every message that contains part, so a message logged three times gives 3, as with
     * onRewardedVideoAdLoaded in the rewarded test.
     */
    static int count(String part) {
        int n = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) {
            if (i.msg != null && i.msg.contains(part)) n++;
        }
        return n;
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now, including the ad callbacks
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void started() {
        act = start();
        app = (MyApplication) act.getApplication();
    }

    @Test
    public void appStartKeepsOaidAndPreloadsAds() {
        started();
        // The same OAID that MpsdkNativeUtilsTest expects while ANDROID_ID is unset.
        assertEquals("491fc3e7-e614-3cf7-8782-a28adad9ecba", imei.oaid);
        assertSame(act, MyApplication.mCtx);
        assertTrue(app.rwardAdIsReady());
        assertTrue(app.mInterstitialAd.isAdReady());
        assertTrue(TestSupport.logged("onRewardedVideoAdLoaded") && TestSupport.logged("onInterstitialAdLoaded"));
        assertNotNull(app.mAtNative.getNativeAd());
    }

    @Test
    public void splashShowsBelowStatusBarThenFinishes() {
        started();
        idle();
        assertTrue(app.showSplash());
        // Index 2 is the first view added after the content view's two starting children.
        View c = act.getContentView().getChildAt(2);
        assertEquals(R.id.container_ad, c.getId());
        // Looks up the platform's status bar height by resource name; the splash container's top
        // margin must equal it.
        int bar = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(bar > 0);
        assertEquals(bar, ((ViewGroup.MarginLayoutParams) c.getLayoutParams()).topMargin);
        while (((ViewGroup) c).getChildCount() == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until onAdLoaded(false) -> show
        }
        assertEquals("AD", ((TextView) ((ViewGroup) c).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, c.getVisibility());
        assertFalse(TestSupport.logged("onSplashFinished"));
        // Draining the looper runs the splash close, which hides the container and calls the
        // script exactly once.
        idle();
        assertEquals(View.GONE, c.getVisibility());
        assertEquals(1, count("evalString: window.onSplashFinished();"));
    }

    @Test
    public void rewardedReadyPlaysAndRewardsNotReadyLoads() {
        started();
        assertTrue(app.showRwVad());
        assertFalse(app.showRwVad()); // the first is playing: none ready
        idle();
        // Exactly one finished call for the first play and one not-ready call for the second
        // attempt.
        assertEquals(1, count("evalString: window.onRewardAdFinished(15);"));
        assertEquals(1, count("evalString: window.onRewardAdNotReady();"));
        assertEquals(3, count("onRewardedVideoAdLoaded")); // start, after close, not-ready load
        assertTrue(app.rwardAdIsReady());
    }

    @Test
    public void interstitialShownWhenReadyElseLoaded() {
        started();
        idle();
        assertTrue(app.showIntAd());
        while (app.mInterstitialAd.isAdReady()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until the GL thread shows it
        }
        // While the first interstitial shows, none is ready, so showIntAd returns false and starts
        // a load.
        assertFalse(app.showIntAd());
        idle();
        assertEquals(1, count("onInterstitialAdShow"));
        assertEquals(3, count("onInterstitialAdLoaded")); // start, after close, not-ready load
        assertFalse(TestSupport.logged("onInterstitialAdVideoError"));
        assertTrue(app.mInterstitialAd.isAdReady());
    }

    @Test
    public void nativeAdRenderedAtComputedPlaceAndHidden() {
        started();
        assertTrue(app.showNativeAd(true, act.gh / 4));
        ATNativeAdView v = (ATNativeAdView) act.getContentView().getChildAt(2);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals("Sample Ad", ((TextView) v.findViewById(R.id.native_ad_title)).getText().toString());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(820, lp.width);
        assertEquals(900, lp.height);
        // 333 / 1334 is 0.2496, so the margin is 1920 × 0.7504 = 1440.7, which is cut to 1440 px.
        assertEquals((int) (1920 * (1 - 333 / 1334.)), lp.topMargin);
        idle();
        assertTrue(TestSupport.logged("native ad onAdImpressed"));
        app.showNativeAd(false, 0);
        // Hiding both hides the view and removes its children.
        assertEquals(View.GONE, v.getVisibility());
        assertEquals(0, v.getChildCount());
    }

    @Test
    public void adEventsReachBackendAndClickedAppAdIsKept() throws Exception {
        // Starts the backend helper and clears its recorded requests, so awaitRequest sees only
        // this test's events.
        TestSupport.backend();
        MpsdkNativeUtils.openId = "o-t1-user";
        started();
        // Zeroed so the loop below can tell when the rewarded play has begun and set it.
        AppActivity.mBeginTs = 0;
        app.showRwVad();
        while (AppActivity.mBeginTs == 0) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // until the play has started
        }
        // the app info a network's rewarded ad gives (the stand-in's carry none), and a click on it
        AppActivity.mMpsdkAdInfo = AdInfoGetUtils.buildAdInfo("csj", "com.example.app", "d", "App", "");
        AppActivity.mClickAd = 1;
        idle();
        // Each awaitRequest waits up to 10000 ms for a request containing the event id; the shown
        // event carries game id 1001 from the settings, the open id set above and the placement id
        // as param1.
        String shown = BackendStub.awaitRequest("eventid=999001", 10000);
        assertNotNull(shown);
        assertTrue(shown, shown.contains("event.action?gameid=1001&userid=o-t1-user&eventid=999001&param1=b616e6914e71d1"));
        String fin = BackendStub.awaitRequest("eventid=999002", 10000);
        assertTrue(fin, fin.contains("com.example.app"));
        assertNotNull(BackendStub.awaitRequest("eventid=999003", 10000));
        // The click made during the rewarded play keeps the ad info under the app's package, with
        // the placement id, and mClickAd goes back to 0 afterwards.
        Map<String, Map<String, String>> kept = SpManager.ClickRecordStore.INSTANCE.manager.getAdInfos();
        assertEquals("b616e6914e71d1", kept.get("com.example.app").get("param1"));
        assertEquals(0, AppActivity.mClickAd);
        // a native ad clicked after it keeps nothing under the rewarded ad's package
        app.showNativeAd(true, 0);
        act.getContentView().getChildAt(2).findViewById(R.id.native_ad_install_btn).performClick();
        assertEquals(1, AppActivity.mClickAd);
        app.showNativeAd(false, 0);
        // Hiding the native ad leaves the kept records exactly as they were before its click.
        assertEquals(kept, SpManager.ClickRecordStore.INSTANCE.manager.getAdInfos());
    }

    @Test
    public void videoViewReportsFirstPrepareOnceAndLoops() throws Exception {
        started();
        // 7 is the id the script hears back in onNativeVideoLoaded(7).
        MyVideoView vv = new MyVideoView(act, 7);
        vv.setVideoPath("/sdcard/v.mp4");
        ShadowVideoView sv = Shadow.extract(vv);
        // Registers a 1000 ms media entry for the path so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource("/sdcard/v.mp4");
        mp.prepare();
        // The prepared listener fires twice, but the script must be told only once.
        sv.getOnPreparedListener().onPrepared(mp);
        sv.getOnPreparedListener().onPrepared(mp);
        idle();
        assertEquals(1, count("evalString: window.onNativeVideoLoaded(7);"));
        // The player is not playing after prepare; only the completion callback restarts it, which
        // is how the looping shows.
        assertFalse(mp.isPlaying());
        sv.getOnCompletionListener().onCompletion(mp);
        assertTrue(mp.isPlaying());
    }
}
