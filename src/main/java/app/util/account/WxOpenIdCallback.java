package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;

import com.qmo.game.mpsdk.base.OnLoginListener;

/**
 * Passes a login response on together with its sourceId; a non-empty sourceId makes the success
 * path run the user risk check first.
 */
public class WxOpenIdCallback implements HttpCallback {
    public final LoginManager loginManager;
    public final String sourceId;
    public final OnLoginListener listener;

    public WxOpenIdCallback(LoginManager manager, String sourceId, OnLoginListener listener) {
        this.loginManager = manager;
        this.sourceId = sourceId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String originResponse) {
        LoginManager.handleWxLoginResponse(loginManager, originResponse, sourceId, listener);//处理登录返回
    }

    @Override
    public void onError(String error) {
        listener.onError("C400", error);
        Logger.logInfo("login", "error--" + error);
    }
}
