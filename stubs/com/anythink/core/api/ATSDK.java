// Stand-in for the TopOn ad SDK's ATSDK: the SDK entry point. Nothing to set up here, every call
// only logs what it was given.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    static final String TAG = "ATSDK";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    /**
     * Fixed here; TopOn reports its real version.
     */
    public static String getSDKVersionName() {
        return "stand-in-1.0";
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integrationChecking: stand-in ad network, every request is filled");
    }
}
