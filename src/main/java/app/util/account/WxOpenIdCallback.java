package app.util.account;

import com.qmo.game.mpsdk.base.OnLoginListener;

/**
 * UserInfoCallback that passes its sourceId on with the login response; a non-empty sourceId makes
 * the success path run the user risk check first.
 */
public class WxOpenIdCallback extends UserInfoCallback {
    public final String sourceId;

    public WxOpenIdCallback(LoginManager manager, String sourceId, OnLoginListener listener) {
        super(manager, listener);
        this.sourceId = sourceId;
    }

    @Override
    public void onSuccess(String originResponse) {
        // Only onSuccess is overridden here; the other callbacks keep UserInfoCallback's handling.
        LoginManager.handleWxLoginResponse(loginManager, originResponse, sourceId, listener);//处理登录返回
    }
}
