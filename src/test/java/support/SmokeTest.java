package support;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.cocos2dx.javascript.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        TestSupport.backend();
        assertNotNull(Robolectric.buildActivity(AppActivity.class).setup().get());
        TestSupport.untilLogged("onRewardedVideoAdLoaded");
    }
}
