package app.util.account;

import com.qmo.game.mpsdk.base.OnAuthListener;

/**
 * Handles the getAliPayUserId reply as WxAuthResponseCallback does, with the id under userId.
 */
public class AliPayResponseCallback extends WxAuthResponseCallback {

    public AliPayResponseCallback(LoginManager loginManager, OnAuthListener listener) {
        // Same error codes as for WeChat; C407 here says "userId is null".
        super(loginManager, listener, "userId");
    }
}
