/*
 * Runs Alipay account authorization and reports the result to an AuthCallback. init must come
 * first: it keeps the activity behind a WeakReference and stores the app id in a static field
 * shared by all instances. login uses both to build the auth URL and start OpenAuthTask. login
 * also stores the callback that the other callback methods forward to, so onCancel, onDenied,
 * onError and onAuthCode throw NullPointerException if called before any login.
 */
package app.login.alipay;

import ad.info.parser.Logger;
import app.login.auth.AuthCallback;
import app.login.handler.LoginPlatformHandler;
import app.login.platform.LoginPlatform;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AlipayLogin implements LoginPlatformHandler {
    public static String appId;
    public static String tag = "ACME::" + AlipayLogin.class.getSimpleName();
    public Activity activity;
    public WeakReference<Activity> activityRef;
    public AuthCallback listener;

    @Override
    public void init(Activity activity, String appKey) {
        this.activity = activity;
        this.activityRef = new WeakReference<>(this.activity);
        appId = appKey;
    }

    @Override
    public void onCancel() {
        Logger.logDebug(tag, "login onCancel: platform: " + LoginPlatform.ALIPAY.code);
        listener.onCancel();
    }

    @Override
    public void onDenied() {
        Logger.logDebug(tag, "login onDenied: platform: " + LoginPlatform.ALIPAY.code);
        listener.onDenied();
    }

    @Override
    public void onError(String code, String data) {
        listener.onError(code, data);
    }

    @Override
    public void login(AuthCallback callback) {
        listener = callback;
        Logger.logError(tag, "Login:" + appId);
        HashMap<String, String> authParam = new HashMap<>();
        // appId is inserted without encoding; if init has not run it is sent as the text null.
        authParam.put("url", "https://authweb.alipay.com/auth?auth_type"
                + "=PURE_OAUTH_SDK&app_id=" + appId
                + "&scope=auth_user&state=init");
        // activityRef is null until init runs, and get() returns null once the activity has been
        // garbage-collected.
        OpenAuthTask openAuthTask = new OpenAuthTask(activityRef.get());
        openAuthTask.execute("__acmesdk__",
                OpenAuthTask.BizType.AccountAuth,
                authParam,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, Bundle bundle) {
                        Logger.logError(tag,
                                String.format(
                                        "结果码: %s\n结果信息: %s\n结果数据: %s",
                                        resultCode,
                                        resultMsg,
                                        bundle == null ? "null" : convertBundleToString(bundle)
                                ));
                        // Maps the task's result code: 9000 passes the bundle's auth_code to
                        // onSuccess. 4001, 5000 and 4000 become errors C408, C409 and C410, and
                        // any other code becomes C411.
                        if (resultCode == 9000) {
                            String authCode = bundle.getString("auth_code");
                            listener.onSuccess(authCode);
                        } else if (resultCode == 4001) {
                            listener.onError("C408", "支付宝客户端未安装.");
                        } else if (resultCode == 5000) {
                            listener.onError(
                                    "C409",
                                    "3 s 内快速发起了多次支付 / 授权调用。稍后重试即可。"
                            );
                        } else if (resultCode == 4000) {
                            listener.onError(
                                    "C410",
                                    "其它错误，如参数传递错误"
                            );
                        } else {
                            listener.onError("C411", "支付宝拉起授权失败.");
                        }
                    }
                }, true);

    }
    /**
     * Builds one key=>value line per bundle entry for the log, with the auth_code value replaced
     * by ***.
     */
    private String convertBundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // 授权码不写入日志
            sb.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    @Override
    public void onAuthCode(String data) {
        listener.onSuccess(data);
    }
}
