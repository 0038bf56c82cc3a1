/*
 * Works like the plain code callback but keeps a sourceId given at construction and passes it with
 * each code to LoginManager.loginWithWXCode. Cancel, denial and error results go directly to the
 * OnLoginListener.
 */
package app.util.account;

import com.qmo.game.mpsdk.base.OnLoginListener;

import app.login.auth.AuthCallback;

public class WxCodeWithSourceCallback implements AuthCallback {
    public final String sourceId;
    public final LoginManager loginManager;
    public final OnLoginListener listener;
    
    public WxCodeWithSourceCallback(LoginManager loginManager, String sourceId, OnLoginListener listener) {
        this.loginManager = loginManager;
        this.sourceId = sourceId;
        this.listener = listener;
    }
    
    @Override
    public void onSuccess(String code) {
        // The stored sourceId goes to loginWithWXCode, which hands it to the reply handler rather
        // than to the server query.
        LoginManager.loginWithWXCode(loginManager, code, sourceId,listener);
    }
    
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
