package app.util.account;

import com.qmo.game.mpsdk.base.OnCheckUserRiskLevelListener;
import com.qmo.game.mpsdk.base.OnVerControllerListener;
import com.qmo.game.mpsdk.base.VerConfig;

import org.json.JSONObject;

import java.net.URLEncoder;

import ad.info.parser.GameConfig;
import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import app.util.AppUtils;

/**
 * User status report, user risk check and version-control config, all on the mpsdk login host.
 */
public class VerControlManager {

    public VerControlManager() {
    }

    public enum Singleton {
        INSTANCE;

        public VerControlManager instance = new VerControlManager();
    }

    /**
     * 上报用户在线状态 (online=1 / 0). Without an openId nothing is sent and the callback gets the
     * reason.
     */
    public void doReportUserStatus(String openId, boolean online, HttpCallback callback) {
        // A null callback is allowed only with an openId; without one, a null callback throws
        // NullPointerException.
        if (null == openId || openId.isEmpty()) {
            Logger.logInfo("report", "reportUserStatus openId is null");
            callback.onError("openId is null");
            return;
        }

        StringBuffer url = new StringBuffer("https://login.game-sdk.example");
        // gameId and openId are appended without URL encoding, so they must be URL-safe; a null
        // gameId is sent as the text "null".
        url.append("/MiniLogin/data/reportUserStatus.action?")
                .append("gameId=").append(GameConfig.getGameId()).append("&")
                .append("openId=").append(openId).append("&")
                .append("online=").append(online ? 1 : 0);

        String reqUrl = url.toString();
        Logger.logInfo("report", "url--" + reqUrl);

        AppUtils.requestAsync(reqUrl, callback);
    }

    /**
     * 检查用户风险等级. The listener gets the reply's code and isLegalUser. A failed request (C400)
     * or an empty / unreadable reply (C405) counts as a legal user, so that a network fault does not
     * mark the user as risky; checkCheating mode 1 still fails the login with that code.
     */
    public void checkUserRiskLevel(String gameId, String openId, String sourceId, final OnCheckUserRiskLevelListener listener) {
        if (null == listener) {
            Logger.logInfo("login", "onCheckUserRiskLevelListener未设置");
            return;
        }

        StringBuffer url = new StringBuffer("https://login.game-sdk.example");
        url.append("/MiniLogin/data/checkUserRiskLevel.action?")
                .append("gameId=").append(gameId).append("&")
                .append("openId=").append(openId).append("&")
                .append("sourceId=").append(null == sourceId ? "" : URLEncoder.encode(sourceId));

        String reqUrl = url.toString();
        Logger.logInfo("login", "url--" + reqUrl);

        AppUtils.requestAsync(reqUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logInfo("login", "checkUserRiskLevel response--" + response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                }
                // Text that is no JSON object, or {}, gives C405 and counts as a legal user.
                if (null == json || json.length() == 0) {
                    listener.onComplete("C405", true);
                    return;
                }
                // A missing code gives an empty string; a missing isLegalUser counts as legal.
                listener.onComplete(json.optString("code", ""), json.optBoolean("isLegalUser", true));
            }

            @Override
            public void onError(String error) {
                Logger.logInfo("login", "checkUserRiskLevel error--" + error);
                // Reached on network failures and on non-2xx replies alike.
                listener.onComplete("C400", true);
            }
        });
    }

    /**
     * 获取版本控制配置. configUrl replaces the default address when given; gameId is appended to
     * it. The listener gets null when the request fails or the reply's code is not 0.
     */
    public void fetchVerConfig(String configUrl, String gameId, final OnVerControllerListener listener) {
        if (null == listener) {
            Logger.logInfo("login", "onVerControllerListener未设置");
            return;
        }

        // A null or empty configUrl falls back to the default address.
        StringBuffer url = new StringBuffer(null == configUrl || configUrl.isEmpty()
                ? "https://login.game-sdk.example/MiniLogin/data/getVerConfig.action" : configUrl);
        // Picks the separator by whether a query already exists: ".../cfg?v=2" becomes
        // ".../cfg?v=2&gameId=7".
        url.append(url.indexOf("?") < 0 ? "?" : "&")
                .append("gameId=").append(gameId);

        String reqUrl = url.toString();
        Logger.logInfo("login", "url--" + reqUrl);

        AppUtils.requestAsync(reqUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.logInfo("login", "verConfig response--" + response);
                VerConfig verConfig = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // code is compared as text, so a numeric 0 in the reply matches as well.
                    if ("0".equals(json.optString("code"))) {
                        verConfig = new VerConfig(json.optJSONObject("data"));
                    }
                } catch (Exception e) {
                }
                listener.comlete(verConfig);
            }

            @Override
            public void onError(String error) {
                Logger.logInfo("login", "verConfig error--" + error);
                listener.comlete(null);
            }
        });
    }
}
