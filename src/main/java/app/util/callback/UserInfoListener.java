package app.util.callback;

/**
 * Result of a WeChat user-info request.
 */
public interface UserInfoListener {
    void onSuccess(String nickname, String headimgurl, String response);

    /**
     * Both are text, so a numeric error code arrives as its digits.
     */
    void onError(String code, String msg);
}
