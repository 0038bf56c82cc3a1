package com.qmo.game.mpsdk.base;

/**
 * Result of an authorization-only request: the user id that the server returns.
 */
public interface OnAuthListener {
    /**
     * Called with the id only; no Account is built for an authorization.
     */
    void onSuccess(String id);

    void onError(String code, String msg);

    /**
     * Cancel and denial come apart from errors and carry no code.
     */
    void onCancel();

    void onDenied();
}
