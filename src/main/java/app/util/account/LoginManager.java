/*
 * Runs the WeChat code login. loginWithWXCode sends the code and device identifiers to the login
 * server. handleWxLoginResponse turns a reply into an Account, serializes it into local storage,
 * notifies AccountManager, sends two device reports and any risk events, and gives the listener
 * the account either at once or after a risk check when a sourceId is given. It then asks the
 * WeChat user-info API for profile data through fetchUserInfo. A single instance is shared through
 * the Singleton enum, and mainHandler posts a delayed status report to the main thread.
 */
package app.util.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.qmo.game.mpsdk.base.Account;
import com.qmo.game.mpsdk.base.OnLoginListener;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import ad.info.parser.DeviceUtils;
import ad.info.parser.ReportManager;
import ad.info.parser.GameConfig;
import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import ad.info.parser.SpManager;
import app.util.AppUtils;
import app.util.callback.UserInfoListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 登录管理类
 */
public class LoginManager {

    public LoginManager() {
    }

    /**
     * Bound to the main looper, so tasks posted here, such as the delayed status report, run on
     * the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The enum constant holds the one shared LoginManager, and getInstance returns it.
     */
    public enum Singleton {
        INSTANCE;

        public LoginManager manager = new LoginManager();
    }

    public static LoginManager getInstance() {
        return Singleton.INSTANCE.manager;
    }

    /**
     * wx授权登录
     */
    public static void loginWithWXCode(LoginManager manager, String code, String sourceId, final OnLoginListener listener) {
        // An empty or missing code ends the call; the listener, if any, gets C402.
        if (null == code || code.isEmpty()) {
            Logger.logInfo("login", "loginWithWXCode code is null");
            if (null != listener) {
                listener.onError("C402", "Invalid parameters");
            }
            return;
        }

        // With a valid code but no listener, the method logs and returns without sending any
        // request.
        if (null == listener) {
            Logger.logInfo("login", "onLoginListener未设置");
            return;
        }

        // The query sends the game id, the code, fixed sourceType and sourceId values of mpsdk, an
        // empty sourceOpenId, and device values from DeviceUtils and MpsdkNativeUtils.oaid; only
        // the model is URL-encoded.
        StringBuffer url = new StringBuffer("https://login.game-sdk.example");
        url.append("/MiniLogin/data/GetWxOPlatId2.action?")
        .append("gameId=").append(GameConfig.getGameId()).append("&")
        .append("code=").append(code).append("&")
        .append("sourceType=mpsdk").append("&")
        .append("sourceId=mpsdk").append("&")
        .append("model=").append(URLEncoder.encode(Build.MODEL)).append("&")
        .append("imei=").append(DeviceUtils.getImeiSafe()).append("&")
        .append("sourceOpenId=").append("&")
        .append("androidId=").append(DeviceUtils.getAndroidIdSafe()).append("&")
        .append("oaId=");
        // SdkConfig.getInstance() is called before MpsdkNativeUtils.oaid is read, and that order
        // is kept here and in the device report below.
        SdkConfig.getInstance();
        url.append(MpsdkNativeUtils.oaid).append("&")
        .append("mac=").append(DeviceUtils.getMacAddressSafe());

        String reqUrl = url.toString();
        Logger.logInfo("login", "url--" + reqUrl);

        // The sourceId argument is not sent in the query; it travels with the reply handler,
        // WxOpenIdCallback, together with the manager and listener.
        AppUtils.requestAsync(reqUrl,new WxOpenIdCallback(manager, sourceId, listener));
    }

    /**
     * Both openId and token must be non-empty, or the listener gets C402 and no request is made;
     * the listener itself must be non-null.
     */
    public final void fetchUserInfo(String openId, String token, final UserInfoListener listener) {
        if (null == openId || openId.isEmpty() || null == token || token.isEmpty()) {
            listener.onError("C402", "Invalid parameters");
            return;
        }

        StringBuffer urlSb = new StringBuffer("https://api.weixin.qq.com/sns/userinfo");
        urlSb.append("?").append("access_token=").append(token).append("&")
                .append("openid=").append(openId);
        String url = urlSb.toString();
        // Every occurrence of the token in the logged URL is replaced by ***, so the access token
        // does not appear in the log.
        Logger.logInfo("login", "url--" + url.replace(token, "***"));

        AppUtils.requestAsync(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                handleUserInfoResponse(response, listener);//处理用户信息返回
            }

            @Override
            public void onError(String error) {
                // Transport failures reach the listener as C400, with the error text as the
                // message.
                listener.onError("C400", error);
                Logger.logInfo("login", "error--" + error);
            }
        });
    }

    /**
     * Reports C405 for an empty body. With no openid in the parsed map it reports the server's
     * errcode and errmsg. Otherwise it reports nickname, headimgurl and the raw response.
     */
    private void handleUserInfoResponse(String response, UserInfoListener listener) {
        Logger.logInfo("login", "response--" + response);

        if (null == response ||response.isEmpty()) {
            listener.onError("C405", "response is null");
            Logger.logInfo("login", "fail, response is null.");
            return;
        }

        Map<String, Object> map = AppUtils.parseJsonToMap(response, null);
        if (map.get("openid") == null || map.get("openid").toString().isEmpty()) {
            String errcode = null;
            String errmsg = null;
            // A missing key makes toString throw, and the catch leaves the value null.
            try {
                errcode = map.get("errcode").toString();
            } catch (Exception e) {
            }

            try {
                errmsg = map.get("errmsg").toString();
            } catch (Exception e) {
            }

            // An absent or empty errcode replaces both values, even when errmsg was present: a
            // body with only errmsg "bad" gives C406 and the unknown-error text.
            if (null == errcode || errcode.isEmpty()) {
                errcode = "C406";
                errmsg = "未知错误";
            }

            listener.onError(errcode, errmsg);
            Logger.logInfo("login", "fail, errorCode=" + errcode + " ,errorMessage=" + errmsg);
            return;
        }

        // This success path needs nickname and headimgurl to be present in the map.
        listener.onSuccess(map.get("nickname").toString(), map.get("headimgurl").toString(), response);
    }

    /**
     * 处理微信登录返回
     */
    public static void handleWxLoginResponse(LoginManager manager, String response, String sourceId, OnLoginListener listener) {
        // Validates the reply, builds and stores the Account, notifies AccountManager, sends the
        // reports, and then settles the login result. Profile fetching comes last, after the
        // listener may already have been told of success.
        Logger.logInfo("login", "response--" + response);

        // An empty reply and a reply without openid stop before anything is stored, with C405 and
        // C407.
        if (null == response || response.isEmpty()) {
            listener.onError("C405", "response is null");
            Logger.logInfo("login", "fail, response is null.");
            return;
        }

        Map<String, Object> map = AppUtils.parseJsonToMap(response, null);
        if (map.get("openid") == null || map.get("openid").toString().isEmpty()) {
            listener.onError("C407", "openid is null");
            Logger.logInfo("login", "fail, openid is null.");
            return;
        }

        // 保存账号信息
        Account account = new Account();
        // Since openid was found above, the map is non-empty and this block always runs.
        if (!map.isEmpty()) {
            String openId = map.get("openid").toString();
            String unionId = "";
            // unionid is optional: when it is absent the lookup throws and unionId stays empty.
            try {
                unionId = map.get("unionid").toString();
            } catch (Exception e) {
            }
            // Absent fields default to an empty string, except the three time fields, which
            // default to "0".
            String sourceOpenId = map.get("sourceOpenId") == null ? "" : map.get("sourceOpenId").toString();
            String createTime = map.get("createTime") == null ? "0" : map.get("createTime").toString();
            String shareTime = map.get("shareTime") == null ? "0" : map.get("shareTime").toString();
            String lastLoginTime = map.get("lastLoginTime") != null ? map.get("lastLoginTime").toString() : "0";
            String sourceType = map.get("sourceType") == null ? "" : map.get("sourceType").toString();
            String accountSourceId = map.get("sourceId") == null ? "" : map.get("sourceId").toString();
            String ip = map.get("ip") == null ? "" : map.get("ip").toString();
            String userAttr = map.get("userAttr") == null ? "" : map.get("userAttr").toString();
            String adTag = map.get("adTag") == null ? "" : map.get("adTag").toString();
            // The literal text null, with or without quotes, counts as empty: unionid "null" is
            // stored as "".
            String cleanUnionId = "null".equals(unionId) || "\"null\"".equals(unionId) ? "" : unionId;
            String cleanSourceOpenId = "null".equals(sourceOpenId) || "\"null\"".equals(sourceOpenId) ? "" : sourceOpenId;
            String cleanIp = "null".equals(ip) || "\"null\"".equals(ip) ? "" : ip;
            account.setOpenId(openId);
            account.setCreateTime(createTime);
            account.setUnionId(cleanUnionId);
            account.setSourceOpenId(cleanSourceOpenId);
            account.setLastLoginTime(lastLoginTime);
            account.setShareTime(shareTime);
            account.setSourceType(sourceType);
            account.setSourceId(accountSourceId);
            account.setIp(cleanIp);
            account.setUserAttr(userAttr);
            account.setAdTag(adTag);

            // The Account is written with Java serialization, Base64-encoded with DEFAULT flags
            // (line breaks included), and saved under user_account through SpManager's editor.
            SpManager spManager = SpManager.ClickRecordStore.INSTANCE.manager;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = null;
            try {
                objectStream = new ObjectOutputStream(stream);
                objectStream.writeObject(account);
                String encoded = new String(Base64.encode(stream.toByteArray(), Base64.DEFAULT));
                spManager.editor.putString("user_account", encoded);
                spManager.editor.commit();
            } catch (IOException e) {
                // A serialization failure is only printed, and login continues with the account
                // unsaved.
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                    if (objectStream != null) {
                        objectStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            MpsdkNativeUtils.getNativeAppOpenId(openId);
        }

        // The callback is installed before notifyLoggedIn is called. The report below reads the
        // open id and create time back from AccountManager's account rather than from the local
        // Account.
        AccountManager accountManager = AccountManager.Singleton.INSTANCE.instance;
        accountManager.setCallback(new AccountCallback(accountManager));
        AccountManager.Singleton.INSTANCE.instance.notifyLoggedIn();

        // 上报设备信息
        ReportManager reportManager = ReportManager.Holder.INSTANCE.manager;
        try {
            String openId = AccountManager.Singleton.INSTANCE.instance.getAccount().getOpenId();
            String gameId = GameConfig.getGameId();
            // The report needs both a game id and an open id. If either is missing, the report is
            // skipped and logged, and any exception in this block is only logged.
            if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                // the shared manager's own result events (999400-999405) go out under this user
                reportManager.userId = openId;
                reportManager.gameId = gameId;
                // sourceOpenId is always sent empty; the device fields follow the same order as in
                // the login query.
                StringBuffer params = new StringBuffer().append("gameId=").append(GameConfig.getGameId())
                        .append("&").append("openId=").append(AccountManager.Singleton.INSTANCE.instance.getAccount().getOpenId()).append("&")
                        .append("imei=").append(DeviceUtils.getImeiSafe()).append("&").append("sourceOpenId=")
                        .append("&").append("androidId=").append(DeviceUtils.getAndroidIdSafe()).append("&")
                        .append("oaId=");
                SdkConfig.getInstance();
                String query = params.append(MpsdkNativeUtils.oaid).append("&").append("mac=")
                        .append(DeviceUtils.getMacAddressSafe()).append("&").append("createTime=")
                        .append(AccountManager.Singleton.INSTANCE.instance.getAccount().getCreateTime()).toString();
                String reportUrl = "https://friend.game-sdk.example/MiniFriend/data/setAccount4info.action?"
                        + query;
                Logger.logInfo("login", "上报设备信息--" + query);
                AppUtils.requestAsync(reportUrl, new DeviceInfoReportCallback(reportManager));
            } else {
                Logger.logInfo("report", "上报设备信息失败.gameid|openid is null ");
            }
        } catch (Exception e) {
            Logger.logInfo("report", "上报设备信息失败.e= " + e);
        }

        // Ten seconds (10000 ms) after the response is handled, a user-status report runs on the
        // main thread, whatever the outcome of the reports above.
        mainHandler.postDelayed(new DelayedReportTask(manager), 10000L);

        // 上报登录设备信息2
        ReportManager loginReportManager = ReportManager.Holder.INSTANCE.manager;
        try {
            String openId = AccountManager.Singleton.INSTANCE.instance.getAccount().getOpenId();
            String gameId = GameConfig.getGameId();
            if (gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                StringBuffer params = new StringBuffer().append("gameid=").append(gameId).append("&")
                        .append("userid=").append(openId).append("&").append("phoneMode=");
                String model = "";
                try {
                    model = Build.MODEL;
                } catch (Exception e) {
                }
                params.append(model).append("&").append("os=");
                String osVersion = "";
                try {
                    osVersion = Build.VERSION.RELEASE;
                } catch (Exception e) {
                }
                params.append(osVersion).append("&").append("moblieOperator=");
                String operator = "";
                try {
                    operator = DeviceUtils.getOperatorName(AppUtils.getAppContext());
                } catch (Exception e) {
                }
                params.append(operator).append("&").append("phoneNum=");
                String line1Number;
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getAppContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // The phone number is read only when READ_PHONE_STATE is granted; otherwise it
                    // is sent empty.
                    if (ActivityCompat.checkSelfPermission(AppUtils.getAppContext(),
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        // A null number from getLine1Number is turned into an empty string when
                        // the query is built.
                        line1Number = telephonyManager.getLine1Number();
                    } else {
                        line1Number = "";
                    }
                } catch (Exception e) {
                    line1Number = "";
                }
                String query = params.append(line1Number == null ? "" : line1Number).append("&")
                        .append("wifi=").append(DeviceUtils.isWifiConnected() ? "Y" : "N").toString();
                String logUrl = "https://log.game-sdk.example/MiniGameLog/log/login2.action?" + query;
                Logger.logInfo("report", "url--" + logUrl);
                // The callback gets the query as well as the shared ReportManager.
                AppUtils.requestAsync(logUrl, new LoginLogReportCallback(loginReportManager, query));
            } else {
                Logger.logInfo("report", "上报设备信息2事件失败.gameid|openid is null ");
            }
        } catch (Exception e) {
            Logger.logInfo("report", "上报设备信息2失败.e= " + e);
        }

        // 上报设备风险事件
        try {
            // Event 12 is sent when either the device or the environment check returns true, and
            // event 13 when the system check does; both use MpsdkNativeUtils.openId, and failures
            // are ignored.
            if (DeviceUtils.isRiskDevice() || DeviceUtils.isRiskEnvironment(AppUtils.getAppContext())) {
                ReportManager.Holder.INSTANCE.manager.reportEvent(MpsdkNativeUtils.openId, GameConfig.getGameId(), 12, "", "");
            }
            if (DeviceUtils.isRiskSystem()) {
                ReportManager.Holder.INSTANCE.manager.reportEvent(MpsdkNativeUtils.openId, GameConfig.getGameId(), 13, "", "");
            }
        } catch (Exception e) {
        }

        Logger.logInfo("login", "success, account--" + account.toString());
        // With a sourceId, the result is decided asynchronously by RiskCheckCallback after the
        // user risk level comes back. Without one, the listener gets the account here.
        if (sourceId != null && !sourceId.isEmpty()) {
            VerControlManager.Singleton.INSTANCE.instance
                    .checkUserRiskLevel(GameConfig.getGameId(), account.getOpenId(), sourceId, new RiskCheckCallback(manager, account, listener));
        } else {
            listener.onSuccess(account);
        }

        // 获取用户微信信息
        String openId = map.get("openid").toString();
        String accessToken = null;
        // If access_token is missing, accessToken stays null, and fetchUserInfo then reports C402
        // to WxUserInfoListener. A missing refresh_token throws only after accessToken has been
        // set, so the token is kept.
        try {
            accessToken = map.get("access_token").toString();
            map.get("refresh_token").toString();
        } catch (Exception e) {
        }
        manager.fetchUserInfo(openId, accessToken, new WxUserInfoListener(manager, listener, openId));
    }

}
