package com.qmo.game.mpsdk.base;

/**
 * Result of an mpsdk login.
 */
public interface OnLoginListener {
    /**
     * account is the user LoginManager also saves under user_account.
     */
    void onSuccess(Account account);

    void onError(String code, String msg);

    void onCancel();

    void onDenied();
}
