package com.qmo.game.mpsdk.base;

/**
 * Receives the version-control config; null when it could not be had.
 */
public interface OnVerControllerListener {
    /**
     * The name comlete stands as spelled; implementations must match it.
     */
    void comlete(VerConfig verConfig);
}
