package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import app.util.AppUtils;

import com.qmo.game.mpsdk.base.OnAuthListener;

import java.util.Map;

/**
 * Handles the GetWxOPlatId reply: the openid goes to the listener, or C405 (empty reply), the
 * server's errcode/errmsg, C407 (no openid and no errcode), C400 (request failed).
 */
public class WxAuthResponseCallback implements HttpCallback {
    public final LoginManager loginManager;
    public final OnAuthListener listener;

    public WxAuthResponseCallback(LoginManager loginManager, OnAuthListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo("login", "response--" + response);

        if (null == response || response.isEmpty()) {
            listener.onError("C405", "response is null");
            Logger.logInfo("login", "fail, response is null.");
            return;
        }

        Map<String, Object> map = AppUtils.parseJsonToMap(response, null);
        if (map.get("openid") == null || map.get("openid").toString().isEmpty()) {
            String errcode = map.get("errcode") == null ? null : map.get("errcode").toString();
            String errmsg = map.get("errmsg") == null ? null : map.get("errmsg").toString();
            if (null == errcode || errcode.isEmpty()) {
                errcode = "C407";
                errmsg = "openid is null";
            }
            listener.onError(errcode, errmsg);
            Logger.logInfo("login", "fail, errorCode=" + errcode + " ,errorMessage=" + errmsg);
            return;
        }

        listener.onSuccess(map.get("openid").toString());
    }

    @Override
    public void onError(String error) {
        listener.onError("C400", error);
        Logger.logInfo("login", "error--" + error);
    }
}
