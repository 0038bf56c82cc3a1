/*
 * Passes the raw login-server reply to LoginManager.handleWxLoginResponse with a null sourceId, so
 * on success the listener gets the account directly, with no risk check. Request errors reach the
 * listener as C400.
 */
package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;

import com.qmo.game.mpsdk.base.OnLoginListener;

public class UserInfoCallback implements HttpCallback {
    public final LoginManager loginManager;
    public final OnLoginListener listener;

    public UserInfoCallback(LoginManager manager, OnLoginListener listener) {
        this.loginManager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String originResponse) {
        LoginManager.handleWxLoginResponse(loginManager, originResponse, null, listener);//处理登录返回
    }

    @Override
    public void onError(String error) {
        listener.onError("C400", error);
        Logger.logInfo("login", "error--" + error);
    }
}
