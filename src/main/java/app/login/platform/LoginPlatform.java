package app.login.platform;

/**
 * The sign-in platforms, each with the code that callers pass to LoginManager.login.
 */
public enum LoginPlatform {
    WX("wx"),
    ALIPAY("alipay");

    /**
     * WechatLogin logs WX.code; callers pass these strings to LoginManager.login.
     */
    public final String code;

    LoginPlatform(String code) {
        this.code = code;
    }
}
