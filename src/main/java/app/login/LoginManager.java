/*
 * Resolves a login platform name to a handler and starts its login. getInstance lazily creates one
 * shared manager. getPlatform builds a handler for the WX or ALIPAY code on first request and
 * caches it in platforms, so later logins reuse the same handler and any state already set on it.
 */
package app.login;

import app.login.alipay.AlipayLogin;
import app.login.auth.AuthCallback;
import app.login.handler.LoginPlatformHandler;
import app.login.platform.LoginPlatform;
import app.login.wechat.WechatLogin;

import java.util.HashMap;

public class LoginManager {
    public static LoginManager instance;
    public HashMap<String, LoginPlatformHandler> platforms = new HashMap<>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public final LoginPlatformHandler getPlatform(LoginPlatform loginPlatform) {
        if (platforms.containsKey(loginPlatform.code)) {
            return platforms.get(loginPlatform.code);
        }
        LoginPlatformHandler platform = null;
        if (loginPlatform.code == LoginPlatform.WX.code) {
            platform = new WechatLogin();
            platforms.put(loginPlatform.code, platform);
        } else if (loginPlatform.code == LoginPlatform.ALIPAY.code) {
            platform = new AlipayLogin();
            platforms.put(loginPlatform.code, platform);
        }
        // For platforms other than WX and ALIPAY this returns null without caching anything, and
        // login then fails when it calls login on that null.
        return platform;
    }

    /**
     * platform is matched against LoginPlatform codes ignoring case. A name that matches none
     * leaves loginPlatform null, and getPlatform then throws NullPointerException reading its
     * code.
     */
    public void login(String platform, AuthCallback listener) {
        LoginPlatform loginPlatform = null;
        for (LoginPlatform item : LoginPlatform.values()) {
            if (item.code.equalsIgnoreCase(platform)) {
                loginPlatform = item;
                break;
            }
        }
        LoginPlatformHandler loginPlatformHandler = getPlatform(loginPlatform);
        loginPlatformHandler.login(listener);
    }

}
