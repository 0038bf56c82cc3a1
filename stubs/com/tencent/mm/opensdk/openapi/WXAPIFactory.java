// Stand-in for the WeChat OpenSDK's WXAPIFactory: makes the IWXAPI of the WeChat stand-in (WXApiStandIn).
// By default WeChat grants a sign-in with code "wxcode-<hex>"; a test's setNextAuthResult(errCode, errStr)
// makes the next SendAuth answer that error instead (e.g. -2 cancel, -4 denied, -3 another error).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static Integer nextErrCode;
    private static String nextErrStr;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }

    /** The next SendAuth request is answered with this error (one time; after that a code again). */
    public static synchronized void setNextAuthResult(int errCode, String errStr) {
        nextErrCode = errCode;
        nextErrStr = errStr;
    }

    /** {errCode, errStr} for the next answer, or null for a granted sign-in; clears the setting. */
    static synchronized Object[] takeAuthResult() {
        Object[] result = nextErrCode == null ? null : new Object[]{nextErrCode, nextErrStr};
        nextErrCode = null;
        nextErrStr = null;
        return result;
    }
}
