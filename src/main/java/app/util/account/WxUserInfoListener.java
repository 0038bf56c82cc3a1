package app.util.account;

import ad.info.parser.Logger;
import app.util.callback.UserInfoListener;

import com.qmo.game.mpsdk.base.OnLoginListener;

/**
 * Logs the WeChat user info fetched after a login. The login listener has already been told the
 * result, so it is not called again; the manager and listener arguments are not kept.
 */
public class WxUserInfoListener implements UserInfoListener {
    /**
     * Kept only to tie the log lines to the user, since the fetched info is logged and never
     * passed on.
     */
    public final String openId;

    public WxUserInfoListener(LoginManager manager, OnLoginListener listener, String openId) {
        this.openId = openId;
    }

    @Override
    public void onSuccess(String nickname, String headimgurl, String response) {
        Logger.logInfo("login", "userInfo success, openId=" + openId + " ,nickname=" + nickname + " ,headimgurl=" + headimgurl);
    }

    @Override
    public void onError(String code, String msg) {
        Logger.logInfo("login", "userInfo fail, openId=" + openId + " ,errorCode=" + code + " ,errorMessage=" + msg);
    }
}
