/*
 * Handles an auth code for the OnAuthListener flow. An invalid code is rejected. Otherwise the
 * game id, the code and device values (model, imei, Android id, oaId, mac) are sent to the login
 * server's GetWxOPlatId action, and the reply goes to WxAuthResponseCallback. Cancel, denial and
 * error results pass straight to the listener.
 */
package app.util.account;

import android.os.Build;

import com.qmo.game.mpsdk.base.OnAuthListener;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import java.net.URLEncoder;

import ad.info.parser.DeviceUtils;
import ad.info.parser.GameConfig;
import ad.info.parser.Logger;
import app.login.auth.AuthCallback;
import app.util.AppUtils;

public class WxAuthCallback implements AuthCallback {
    public final LoginManager loginManager;
    public final OnAuthListener listener;

    public WxAuthCallback(LoginManager loginManager, OnAuthListener listener) {
        this.loginManager = loginManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String code) {
        // An empty code ends here with C402 to the listener, if any; a missing listener ends it
        // quietly.
        if (null == code || code.isEmpty()) {
            Logger.logInfo("login", "authWithWXCode code is null");
            if (null != listener) {
                listener.onError("C402", "Invalid parameters");
            }
            return;
        }

        if (null == listener) {
            Logger.logInfo("login", "onAuthListener未设置");
            return;
        }

        // Builds the same query as LoginManager.loginWithWXCode but calls GetWxOPlatId instead of
        // GetWxOPlatId2. Only the model is URL-encoded, using the one-argument URLEncoder.encode.
        StringBuffer url = new StringBuffer("https://login.game-sdk.example");
        url.append("/MiniLogin/data/GetWxOPlatId.action?")
                .append("gameId=").append(GameConfig.getGameId()).append("&")
                .append("code=").append(code).append("&")
                .append("sourceType=mpsdk").append("&")
                .append("sourceId=mpsdk").append("&")
                .append("model=").append(URLEncoder.encode(Build.MODEL)).append("&")
                .append("imei=").append(DeviceUtils.getImeiSafe()).append("&")
                .append("sourceOpenId=").append("&")
                .append("androidId=").append(DeviceUtils.getAndroidIdSafe()).append("&")
                .append("oaId=");
        // As in LoginManager, SdkConfig.getInstance() is called before MpsdkNativeUtils.oaid is
        // appended.
        SdkConfig.getInstance();
        url.append(MpsdkNativeUtils.oaid).append("&")
                .append("mac=").append(DeviceUtils.getMacAddressSafe());

        String reqUrl = url.toString();
        Logger.logInfo("login", "url--" + reqUrl);

        AppUtils.requestAsync(reqUrl,new WxAuthResponseCallback(loginManager, listener));
    }

    /**
     * These three forward without a null check and need a non-null listener; only onSuccess checks
     * it.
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
