/*
 * Adapts an AuthCallback code result to the login flow by passing the code to
 * LoginManager.loginWithWXCode with a null sourceId. Cancel, denial and error results go directly
 * to the OnLoginListener.
 */
package app.util.account;

import com.qmo.game.mpsdk.base.OnLoginListener;

import app.login.auth.AuthCallback;

public class WxCodeCallback implements AuthCallback {
    public final LoginManager loginManager;
    public final OnLoginListener listener;

    public WxCodeCallback(LoginManager loginManager, OnLoginListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String code) {
        // An empty code ends inside loginWithWXCode with C402 to the listener.
        LoginManager.loginWithWXCode(loginManager, code, null,listener);
    }

    /**
     * The forwarding methods do not check the listener for null, so it must be set at
     * construction.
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
