/*
 * Tests that drive each login platform against stub SDKs and check what reaches one shared
 * LoginRecorder. setUp drops the manager singleton so every test builds fresh platform objects,
 * then creates an AppActivity that each platform is initialised with before a login. A WeChat
 * login leaves an intent for WXEntryActivity, and building that activity delivers the answer;
 * Alipay answers without one. Static result setters on the stub SDKs choose the next outcome.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.OpenAuthTask;
import com.jyhd.guess.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.info.parser.SpManager;
import app.login.alipay.AlipayLogin;
import app.login.platform.LoginPlatform;
import app.login.wechat.WechatLogin;
import app.util.account.LoginRecorder;
import support.TestSupport;

/** WeChat and Alipay sign-in through app.login.LoginManager. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
    private Activity activity;
    private final LoginRecorder rec = new LoginRecorder();

    @Before
    public void setUp() {
        TestSupport.backend();
        SpManager.ClickRecordStore.INSTANCE.manager.init(null);
        // Null the singleton so platforms cached by an earlier test are not reused.
        LoginManager.instance = null;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** WeChat's answer arrives through WXEntryActivity, which the WeChat stand-in starts. */
    private String wxLogin() {
        LoginManager.getInstance().login("wx", rec);
        // Robolectric records started activities; the login must have started WXEntryActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry activity finishes itself once it has handed the answer on.
        assertTrue(entry.isFinishing());
        return rec.await();
    }

    @Test
    public void wechatAndAlipayLoginsHandBackTheirCodes() {
        // Each platform is initialised with the activity and its app id before it logs in.
        LoginManager.getInstance().getPlatform(LoginPlatform.WX).init(activity, "wxappid");
        assertTrue(wxLogin().startsWith("ok:wxcode-"));
        LoginManager.getInstance().getPlatform(LoginPlatform.ALIPAY).init(activity, "2021000000");
        LoginManager.getInstance().login("alipay", rec);
        assertTrue(rec.await().startsWith("ok:alicode-"));
    }

    @Test
    public void wechatCancelDenyAndErrorReachTheCallback() {
        LoginManager.getInstance().getPlatform(LoginPlatform.WX).init(activity, "wxappid");
        // The next WeChat answer is set up front: -2 maps to cancel, -4 to denied, and -3 to err
        // with its code and text.
        WXAPIFactory.setNextAuthResult(-2, null);
        assertEquals("cancel", wxLogin());
        WXAPIFactory.setNextAuthResult(-4, null);
        assertEquals("denied", wxLogin());
        WXAPIFactory.setNextAuthResult(-3, "send failed");
        assertEquals("err:-3:send failed", wxLogin());
    }

    @Test
    public void alipayResultCodesMapToC408ToC411() {
        LoginManager.getInstance().getPlatform(LoginPlatform.ALIPAY).init(activity, "2021000000");
        // Alipay result codes pair by index with the platform error codes, for example 4001 gives
        // C408.
        int[] results = {4001, 5000, 4000, 6001};
        String[] codes = {"C408", "C409", "C410", "C411"};
        for (int i = 0; i < results.length; i++) {
            OpenAuthTask.setNextResultCode(results[i]);
            LoginManager.getInstance().login("alipay", rec);
            String r = rec.await();
            // Only the code is pinned; the message after it is not checked.
            assertTrue(results[i] + " gave " + r, r.startsWith("err:" + codes[i] + ":"));
        }
    }

    @Test
    public void platformsAreCachedAndAnUnknownOneThrows() {
        LoginManager m = LoginManager.getInstance();
        assertTrue(m.getPlatform(LoginPlatform.WX) instanceof WechatLogin);
        // getPlatform keeps one object per platform and returns it again.
        assertSame(m.getPlatform(LoginPlatform.WX), m.getPlatform(LoginPlatform.WX));
        assertTrue(m.getPlatform(LoginPlatform.ALIPAY) instanceof AlipayLogin);
        // An unknown name such as qq makes login throw NullPointerException.
        assertThrows(NullPointerException.class, () -> m.login("qq", rec));
    }
}
