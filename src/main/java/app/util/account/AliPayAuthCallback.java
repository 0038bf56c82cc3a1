/*
 * Turns an authorization code from an AuthCallback into an asynchronous request to the login
 * server's AliPay user-id action, and passes the LoginManager and OnAuthListener on to
 * AliPayResponseCallback, which handles the reply. Cancel, denial and error results go straight to
 * the listener.
 */
package app.util.account;

import com.qmo.game.mpsdk.base.OnAuthListener;

import ad.info.parser.GameConfig;
import ad.info.parser.Logger;
import app.login.auth.AuthCallback;
import app.util.AppUtils;

public class AliPayAuthCallback implements AuthCallback {
    public final LoginManager loginManager;
    public final OnAuthListener listener;

    public AliPayAuthCallback(LoginManager loginManager, OnAuthListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String code) {
        // An empty code ends here; the listener, if any, gets C402.
        if (null == code || code.isEmpty()) {
            Logger.logInfo("login", "authWithAliPayCode code is null");
            if (null != listener) {
                listener.onError("C402", "Invalid parameters");
            }
            return;
        }

        // A missing listener stops the call after the code check, so no request is sent when
        // nothing would receive the reply.
        if (null == listener) {
            Logger.logInfo("login", "onAuthListener未设置");
            return;
        }

        // The query carries only the game id and the code, and the code is appended exactly as
        // received.
        StringBuffer url = new StringBuffer("https://login.game-sdk.example");
        url.append("/MiniLogin/data/getAliPayUserId.action?")
                .append("gameId=").append(GameConfig.getGameId()).append("&")
                .append("code=").append(code);

        String reqUrl = url.toString();
        Logger.logInfo("login", "url--" + reqUrl);

        AppUtils.requestAsync(reqUrl, new AliPayResponseCallback(loginManager, listener));
    }

    /**
     * onCancel, onDenied and onError forward without a null check, so they need the listener to be
     * non-null; only onSuccess checks it.
     */
    @Override
    public void onCancel() {
        listener.onCancel();
    }

    @Override
    public void onDenied() {
        listener.onDenied();
    }

    @Override
    public void onError(String errCode, String errMsg) {
        listener.onError(errCode, errMsg);
    }
}
