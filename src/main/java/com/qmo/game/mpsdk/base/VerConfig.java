package com.qmo.game.mpsdk.base;

import org.json.JSONObject;

/**
 * The version-control setting of a game: the data object of the getVerConfig reply.
 */
public class VerConfig {
    /**
     * Both fields are final, so a VerConfig never changes after the reply is read.
     */
    private final String verConfigJsonData;
    private final int checkCheating;

    /**
     * An absent or empty data object gives "" (treated as "not configured"); a missing
     * checkCheating counts as 0 (由权重控制).
     */
    public VerConfig(JSONObject data) {
        this.verConfigJsonData = null == data || data.length() == 0 ? "" : data.toString();
        // An empty object still goes through optInt, which gives 0, the same as null.
        this.checkCheating = null == data ? 0 : data.optInt("checkCheating", 0);
    }

    public String getVerConfigJsonData() {
        return verConfigJsonData;
    }

    public int getCheckCheating() {
        return checkCheating;
    }
}
