package app.login.handler;

import android.app.Activity;

import app.login.auth.AuthCallback;

/**
 * One sign-in platform: init with the activity and the platform's app id, then login; the
 * platform's answer comes back through the other methods.
 */
public interface LoginPlatformHandler {
    /**
     * Must precede login; WechatLogin keeps appKey statically, so the last init applies to every
     * instance.
     */
    void init(Activity activity, String appKey);

    void login(AuthCallback callback);

    void onAuthCode(String code);

    void onCancel();

    void onDenied();

    void onError(String code, String data);
}
