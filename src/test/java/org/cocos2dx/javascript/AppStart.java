/*
 * Launches the app on a 411 by 891 dp extra-high-density screen, shows the native ad and waits for
 * its impression. It then prints whether each ad type is ready, along with the OAID, screen size
 * and game id, and saves a PNG of the whole window. It asserts nothing and is run by name. Native
 * graphics mode is needed so that drawing the decor view puts real pixels into the bitmap.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import support.TestSupport;

/**
 * Start launcher, not a test: starts the app on a phone-sized screen with the native ad shown, prints
 * what is ready and saves target/app-start.png.
 * mvn -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestSupport.backend();
        AppActivity act = AdJobsTest.start();
        MyApplication app = (MyApplication) act.getApplication();
        // Half of act.gh is passed as the native ad's position, as in AdBranchTest.
        app.showNativeAd(true, act.gh / 2);
        TestSupport.untilLogged("native ad onAdImpressed");
        System.out.println("[app-start] rewarded ready=" + app.rwardAdIsReady()
                + ", interstitial ready=" + app.mInterstitialAd.isAdReady()
                + ", native shown=" + (app.mNativeAdView != null && app.mNativeAdView.getVisibility() == View.VISIBLE)
                + ", oaid=" + imei.oaid + ", screen=" + act.getScreenSize() + ", mpsdk gameId=" + MpsdkNativeUtils.gameId);
        View root = act.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at three pixels per dp this screen
        // gives about 1233 by 2673 px.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The relative path resolves against the working directory of the test run; PNG is
        // lossless, so the quality argument of 100 is ignored.
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app-start] saved target/app-start.png " + bmp.getWidth() + "x" + bmp.getHeight());
    }
}
