package app.login.auth;

/**
 * What a platform login hands back: the authorization code, or why there is none.
 */
public interface AuthCallback {
    void onSuccess(String code);

    void onCancel();

    void onDenied();

    /**
     * WechatLogin forwards its onError code and data here unchanged.
     */
    void onError(String errCode, String errMsg);
}
