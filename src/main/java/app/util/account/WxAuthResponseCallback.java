package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import app.util.AppUtils;

import com.qmo.game.mpsdk.base.OnAuthListener;

import java.util.Map;

/**
 * Handles the GetWxOPlatId reply: the openid goes to the listener, or C405 (empty reply), the
 * server's errcode/errmsg, C407 (no openid and no errcode), C400 (request failed). Other auth
 * replies are handled the same way under their own id key.
 */
public class WxAuthResponseCallback implements HttpCallback {
    public final LoginManager loginManager;
    public final OnAuthListener listener;
    /** The reply's key of the id handed to the listener. */
    public final String idKey;

    public WxAuthResponseCallback(LoginManager loginManager, OnAuthListener listener) {
        this(loginManager, listener, "openid");
    }

    protected WxAuthResponseCallback(LoginManager loginManager, OnAuthListener listener, String idKey) {
        this.loginManager = loginManager;
        this.listener = listener;
        this.idKey = idKey;
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo("login", "response--" + response);

        if (null == response || response.isEmpty()) {
            listener.onError("C405", "response is null");
            Logger.logInfo("login", "fail, response is null.");
            return;
        }

        // A body that is no JSON object gives an empty map, which ends in C407 below.
        Map<String, Object> map = AppUtils.parseJsonToMap(response, null);
        // The id is read as text, so a numeric id is accepted too; an empty string counts as
        // missing.
        if (map.get(idKey) == null || map.get(idKey).toString().isEmpty()) {
            String errcode = map.get("errcode") == null ? null : map.get("errcode").toString();
            String errmsg = map.get("errmsg") == null ? null : map.get("errmsg").toString();
            // Without the id and without an errcode the reply becomes C407, so the listener never
            // gets a null code.
            if (null == errcode || errcode.isEmpty()) {
                errcode = "C407";
                errmsg = idKey + " is null";
            }
            listener.onError(errcode, errmsg);
            Logger.logInfo("login", "fail, errorCode=" + errcode + " ,errorMessage=" + errmsg);
            return;
        }

        // Reached only with a non-empty id.
        listener.onSuccess(map.get(idKey).toString());
    }

    @Override
    public void onError(String error) {
        listener.onError("C400", error);
        Logger.logInfo("login", "error--" + error);
    }
}
