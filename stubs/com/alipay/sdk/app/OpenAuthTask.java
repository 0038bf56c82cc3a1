// Stand-in for the Alipay SDK's OpenAuthTask: a sign-in service that always answers, posted on the main
// looper. By default the result is 9000 with a Bundle holding "auth_code" = "alicode-<hex>" made from the
// request's url and a counter; a test's setNextResultCode(int) makes the next execute answer that code instead
// (e.g. 4001, 5000, 4000, 6001) with no Bundle.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {
    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private static int nextResultCode = 9000;
    private static int counter;

    /**
     * The activity is ignored; the Alipay SDK opens Alipay from it.
     */
    public OpenAuthTask(Activity activity) {
    }

    /** The next execute answers with this result code (one time; after that 9000 again). */
    public static synchronized void setNextResultCode(int resultCode) {
        nextResultCode = resultCode;
    }

    private static synchronized int takeResultCode() {
        int code = nextResultCode;
        nextResultCode = 9000;
        return code;
    }

    private static synchronized int nextCount() {
        return ++counter;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback,
            boolean showLoading) {
        final int resultCode = takeResultCode();
        final Bundle bundle;
        final String memo;
        if (resultCode == 9000) {
            String url = params == null ? null : params.get("url");
            bundle = new Bundle();
            bundle.putString("auth_code", String.format("alicode-%08x%04x", String.valueOf(url).hashCode(), nextCount()));
            memo = "success";
        } else {
            bundle = null;
            memo = "failed: " + resultCode;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, memo, bundle);
            }
        });
    }
}
