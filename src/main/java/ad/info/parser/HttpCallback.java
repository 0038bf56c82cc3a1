package ad.info.parser;

/**
 * Result of one HTTP request: the body of a 2xx reply, or the reason it failed.
 */
public interface HttpCallback {
    void onSuccess(String response);

    /**
     * Also called directly on the caller's thread when no request is sent.
     */
    void onError(String error);
}
