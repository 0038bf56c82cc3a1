/*
 * Robolectric tests for this package's LoginManager. They drive its WeChat code, auth and user
 * info callbacks against the backend stub and check the requests it makes, the account it saves
 * and the answers a LoginRecorder collects. A full WeChat login goes through app.login's platform,
 * so the code reaches the callback as it would in the app; other tests feed codes or raw replies
 * to the callbacks directly. Expected open ids are recomputed with LoginRecorder.openIdFor. setUp
 * resets the preference store, the global open id and the platform singleton, and tearDown drops
 * delayed main-thread work.
 */
package app.util.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jyhd.guess.wxapi.WXEntryActivity;
import com.qmo.game.mpsdk.base.Account;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ad.info.parser.ReportManager;
import ad.info.parser.SpManager;
import app.login.auth.AuthCallback;
import app.login.platform.LoginPlatform;
import app.util.AppUtils;
import stub.backend.BackendStub;
import support.TestSupport;

/** The mpsdk's WeChat login, WeChat / Alipay auth and WeChat user info, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class MpsdkLoginTest {
    /**
     * This is this package's LoginManager, not app.login's; callbacks are built on it.
     */
    private final LoginManager manager = LoginManager.getInstance();
    private final LoginRecorder rec = new LoginRecorder();

    @Before
    public void setUp() {
        TestSupport.backend();
        SpManager.ClickRecordStore.INSTANCE.manager.init(null);
        MpsdkNativeUtils.openId = null;
        // Drop the platform singleton so each test initialises WeChat afresh.
        app.login.LoginManager.instance = null;
    }

    @After
    public void tearDown() {
        // the status report that a login posts 10 s ahead must not run in a later test
        LoginManager.mainHandler.removeCallbacksAndMessages(null);
    }

    /** The platform's WeChat login handing its code to cb; returns the code the backend got. */
    private String wxLogin(AuthCallback cb) throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        app.login.LoginManager.getInstance().getPlatform(LoginPlatform.WX).init(activity, "wxappid");
        app.login.LoginManager.getInstance().login("wx", cb);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        // The callback sends the WeChat code to GetWxOPlatId2.action, so waiting for that request
        // shows the code reached the callback.
        String req = BackendStub.awaitRequest("GetWxOPlatId2.action", 10_000);
        // Pull the code parameter out of the recorded request URL.
        return req.replaceFirst(".*[?&]code=([^&]*).*", "$1");
    }

    private static String request(String part) throws Exception {
        return BackendStub.awaitRequest(part, 10_000);
    }

    @Test
    public void wechatLoginSavesAccountReportsAndFetchesUserInfo() throws Exception {
        // The expected open id is derived from the code the backend actually received.
        String openId = LoginRecorder.openIdFor(wxLogin(new WxCodeCallback(manager, rec)));
        assertEquals("ok:" + openId, rec.await());
        // The saved account must match the one handed to the listener, compared as text.
        assertEquals(rec.account.toString(), SpManager.ClickRecordStore.INSTANCE.manager.getAccount().toString());
        assertEquals(openId, MpsdkNativeUtils.openId);
        // A login sends account info, a login report and a user info request, each keyed by the
        // new open id.
        assertTrue(request("setAccount4info.action").contains("openId=" + openId + "&"));
        assertTrue(request("login2.action").contains("userid=" + openId + "&"));
        assertTrue(request("sns/userinfo").contains("openid=" + openId));
        // The stub names users 'Player-' plus open id characters 1 to 4.
        TestSupport.untilLogged("userInfo success, openId=" + openId + " ,nickname=Player-" + openId.substring(1, 5));
        // Advance the main looper 10 s so the delayed status report runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(request("reportUserStatus.action").contains("openId=" + openId + "&online=1"));
        // the shared ReportManager's attribution result event goes out under the logged-in user
        ReportManager.Holder.INSTANCE.manager.reportTransform("1001", openId, System.currentTimeMillis(), 1, 1);
        assertTrue(request("eventid=999400").contains("event.action?gameid=1001&userid=" + openId + "&"));
    }

    @Test
    public void loginWithSourceSucceedsAfterRiskCheckAndVerConfig() throws Exception {
        AtomicReference<String> seenAtSuccess = new AtomicReference<>();
        // At the moment of success this override records whether the risk check and version config
        // requests were already made, then records the account as usual.
        LoginRecorder l = new LoginRecorder() {
            @Override
            public void onSuccess(Account a) {
                try {
                    // A 0 timeout reads the request log as it stands, so a request sent after
                    // success would give null.
                    seenAtSuccess.set(BackendStub.awaitRequest("checkUserRiskLevel.action", 0) + " "
                            + BackendStub.awaitRequest("getVerConfig.action", 0));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                super.onSuccess(a);
            }
        };
        String openId = LoginRecorder.openIdFor(wxLogin(new WxCodeWithSourceCallback(manager, "src1", l)));
        assertEquals("ok:" + openId, l.await());
        // The risk check carries the source id and comes before the version config request.
        assertTrue(seenAtSuccess.get(), seenAtSuccess.get().matches(
                ".*checkUserRiskLevel.action\\?gameId=1001&openId=" + openId + "&sourceId=src1 .*getVerConfig.action\\?gameId=1001"));
        // The default config lets this user pass with status 0.
        assertTrue(l.account.toString().contains("userStatus=0"));
        TestSupport.untilLogged("userInfo success, openId=" + openId);
    }

    @Test
    public void wechatAndAlipayAuthGiveTheirIds() throws Exception {
        // The auth callback exchanges the code and hands back the open id alone.
        new WxAuthCallback(manager, rec).onSuccess("wxcode-x");
        assertEquals("ok:" + LoginRecorder.openIdFor("wxcode-x"), rec.await());
        new AliPayAuthCallback(manager, rec).onSuccess("alicode-x");
        // The Alipay stub's user id is '2088' plus 12 digits: the 12 hex digits after 'o', read as
        // a number, taken modulo 10^12 and zero-padded.
        String hex = LoginRecorder.openIdFor("alicode-x").substring(1, 13);
        assertEquals(String.format("ok:2088%012d", Long.parseLong(hex, 16) % 1_000_000_000_000L), rec.await());
    }

    @Test
    public void fetchUserInfoGivesNicknameAndHeadImage() throws Exception {
        AtomicReference<String> login = new AtomicReference<>();
        // Call the login endpoint directly to get an open id and access token that the stub
        // issued, without a WeChat flow.
        AppUtils.requestAsync("https://login.game-sdk.example/MiniLogin/data/GetWxOPlatId2.action?gameId=1001&code=wxcode-userinfo",
                new ad.info.parser.HttpCallback() {
                    public void onSuccess(String response) {
                        login.set(response);
                    }

                    public void onError(String error) {
                        // A failure yields an empty object so the wait below ends and the map
                        // lookups fail the test.
                        login.set("{}");
                    }
                });
        TestSupport.until(() -> login.get() != null);
        Map<String, Object> reply = AppUtils.parseJsonToMap(login.get(), null);
        String openId = (String) reply.get("openid");
        manager.fetchUserInfo(openId, (String) reply.get("access_token"), rec);
        // The nickname and the head image URL both derive from the open id.
        assertEquals("ok:Player-" + openId.substring(1, 5) + "|https://api.weixin.qq.com/headimg/" + openId + ".png", rec.await());
    }

    /** RiskCheckCallback: checkCheating 2 / -1 / 0 pass with status 0, 0 + risky user status 1, 1 fails, other status 2, no config status 0. */
    @Test
    public void riskCheckModesDecideTheLoginResult() throws Exception {
        String risky = "wxcode-risky";
        // Mark one derived open id as risky; the finally block undoes this and the config change
        // for later tests.
        BackendStub.setRisky(LoginRecorder.openIdFor(risky), true);
        String[][] cases = {{"{\"checkCheating\":2}", risky, "userStatus=0"}, {"{\"checkCheating\":-1}", risky, "userStatus=0"},
                {"{\"checkCheating\":0}", "wxcode-legal", "userStatus=0"}, {"{\"checkCheating\":0}", risky, "userStatus=1"},
                {"{\"checkCheating\":1}", risky, "err:R001:illegal user"}, {null, risky, "userStatus=0"},
                {"{\"checkCheating\":5}", "wxcode-other", "userStatus=2"}};
        try {
            for (String[] c : cases) {
                BackendStub.setVerConfig("1001", c[0]);
                // Each case runs the full code-with-source callback under its own config.
                new WxCodeWithSourceCallback(manager, "src1", rec).onSuccess(c[1]);
                String r = rec.await();
                // Successes are judged by the account's userStatus text, failures by the error
                // string.
                String got = r.startsWith("ok:") ? rec.account.toString() : r;
                assertTrue(c[0] + " " + c[1] + " gave " + got, got.contains(c[2]));
            }
            // the last login's user info request ends before the next test clears the request log
            TestSupport.untilLogged("userInfo success, openId=" + LoginRecorder.openIdFor("wxcode-other"));
        } finally {
            BackendStub.setVerConfig("1001", "{\"checkCheating\":0}");
            BackendStub.setRisky(LoginRecorder.openIdFor(risky), false);
        }
    }

    /** handleWxLoginResponse: C405 empty reply, C407 empty or missing openid; nothing is saved. */
    @Test
    public void loginReplyWithoutOpenIdFails() {
        // An empty reply fails with C405 before parsing.
        LoginManager.handleWxLoginResponse(manager, "", null, rec);
        assertEquals("err:C405:response is null", rec.await());
        // An empty openid counts as missing even when a unionid is present.
        LoginManager.handleWxLoginResponse(manager, "{\"openid\":\"\",\"unionid\":\"u1\"}", null, rec);
        assertEquals("err:C407:openid is null", rec.await());
        // The stub answers an unknown code without an openid, so the full path fails the same way.
        new WxCodeCallback(manager, rec).onSuccess("badcode");
        assertEquals("err:C407:openid is null", rec.await());
        // A failed login leaves no account stored and no global open id.
        assertNull(SpManager.ClickRecordStore.INSTANCE.manager.getAccount());
        assertNull(MpsdkNativeUtils.openId);
    }

    /** fetchUserInfo: C402 without a token, the server's errcode for a token it never issued. */
    @Test
    public void userInfoErrors() {
        manager.fetchUserInfo("o123456", null, rec);
        assertEquals("err:C402:Invalid parameters", rec.await());
        // A token the stub never issued gets the server's errcode and message, passed through
        // unchanged.
        manager.fetchUserInfo("o123456", "at-forged", rec);
        assertEquals("err:40001:invalid credential, access_token is invalid", rec.await());
    }

    /** WxAuthResponseCallback / AliPayResponseCallback: C405 empty reply, the server's errcode, C407 no id. */
    @Test
    public void authReplyErrors() {
        new WxAuthResponseCallback(manager, rec).onSuccess("");
        assertEquals("err:C405:response is null", rec.await());
        // An unknown code reaches the server, whose errcode and errmsg are passed on.
        new WxAuthCallback(manager, rec).onSuccess("badcode");
        assertEquals("err:40029:invalid code", rec.await());
        new WxAuthResponseCallback(manager, rec).onSuccess("{\"unionid\":\"u1\"}");
        assertEquals("err:C407:openid is null", rec.await());
        new AliPayResponseCallback(manager, rec).onSuccess("");
        assertEquals("err:C405:response is null", rec.await());
        new AliPayAuthCallback(manager, rec).onSuccess("badcode");
        assertEquals("err:40002:invalid auth_code", rec.await());
        // An empty userId is treated as missing.
        new AliPayResponseCallback(manager, rec).onSuccess("{\"userId\":\"\"}");
        assertEquals("err:C407:userId is null", rec.await());
    }
}
