package com.qmo.game.mpsdk.base;

/**
 * Result of the server's user risk check.
 */
public interface OnCheckUserRiskLevelListener {
    /**
     * isLegalUser is the verdict; code is the server's answer that goes with it.
     */
    void onComplete(String code, boolean isLegalUser);
}
