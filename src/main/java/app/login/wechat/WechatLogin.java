/*
 * Signs the user in through WeChat: login stores the AuthCallback and sends an OAuth authorization
 * request with the WeChat open SDK. The reply is relayed through onAuthCode, onCancel, onDenied or
 * onError to that stored callback.
 */
package app.login.wechat;

import ad.info.parser.Logger;
import app.login.auth.AuthCallback;
import app.login.handler.LoginPlatformHandler;
import app.login.platform.LoginPlatform;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * init must run before login, because login reads activityRef and the static appId. WeChat answers
 * through com.jyhd.guess.wxapi.WXEntryActivity, which calls onAuthCode / onCancel / onDenied / onError.
 */
public class WechatLogin implements LoginPlatformHandler {
    public static String appId;
    public static String tag = "ACME::" + WechatLogin.class.getSimpleName();
    public Activity activity;
    public WeakReference<Activity> activityRef;
    public AuthCallback listener;

    @Override
    public void init(Activity activity, String appKey) {
        this.activity = activity;
        this.activityRef = new WeakReference<>(this.activity);
        // appId is static: WXEntryActivity reads it to build its own IWXAPI.
        appId = appKey;
    }

    @Override
    public void onCancel() {
        Logger.logDebug(tag, "login onCancel: platform: " + LoginPlatform.WX.code);
        // listener is set only by login, so any of these relays called before login throws
        // NullPointerException.
        listener.onCancel();
    }

    @Override
    public void onDenied() {
        Logger.logDebug(tag, "login onDenied: platform: " + LoginPlatform.WX.code);
        listener.onDenied();
    }

    @Override
    public void onError(String code, String data) {
        listener.onError(code, data);
    }

    @Override
    public void login(AuthCallback callback) {
        // Stored before the request goes out, because the reply comes back through the relay
        // methods that read listener.
        listener = callback;
        Logger.logError(tag, "Login:" + appId);
        IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for consent to read the user's profile, not only the openid.
        req.scope = "snsapi_userinfo";
        req.state = "init";
        // false means the SDK did not hand the request to WeChat; it is only logged, and listener
        // is not told.
        boolean sent = api.sendReq(req);
        Logger.logDebug(tag, "sendReq: " + sent);
    }

    @Override
    public void onAuthCode(String data) {
        listener.onSuccess(data);
    }
}
