package com.qmo.game.mpsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ad.info.parser.GameStartReporter;
import ad.info.parser.OaidCallback;
import app.oaid.OaidListener;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.UUID;

/**
 * The ids the sdk's reports carry: the game id of the settings, the logged-in user's openId, the
 * device's OAID and this install's device id.
 */
public class MpsdkNativeUtils {

    private static final String TAG = "MpsdkNativeUtils";

    /** Set by SdkConfig from the settings file. */
    public static String gameId;
    /** Set at login by getNativeAppOpenId. */
    public static String openId;
    /** Set once the MSA SDK has answered getOaid. */
    public static String oaid;

    private static String deviceId;

    /**
     * What OaidListener hands the MSA SDK's answer to.
     */
    public interface NativeCallback extends OaidListener.OaidCallback {
        /**
         * Keeps OaidCallback's six-value form: support flag, OAID, VAID, AAID and two more
         * strings.
         */
        void onOaidResult(boolean support, String oaid, String vaid, String aaid, String s1, String s2);
    }

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same for
     * this install.
     */
    public static synchronized String getDeviceId(Context context) {
        // Checked and set under the class lock, so two first calls make only one UUID.
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences("mpsdk_native_device", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // apply writes in the background; deviceId already holds the value for this run.
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * Hands the OAID to callback: at once when it is known, else after asking the MSA SDK, whose
     * answer is also kept in oaid. The shared listener's callback is set and used under this
     * class's lock, so two lookups don't take each other's answer.
     */
    public static synchronized void getOaid(Context context, final OaidCallback callback) {
        // An empty oaid counts as not known, so a device that answered "" is asked again.
        if (oaid != null && !oaid.isEmpty()) {
            callback.onOaid(oaid);
            return;
        }
        OaidListener listener = OaidListener.OaidHolder.INSTANCE.listener;
        listener.callback = new NativeCallback() {
            @Override
            public void onOaidResult(boolean support, String id, String vaid, String aaid, String s1, String s2) {
                Log.i(TAG, "oaid support=" + support + " oaid=" + id);
                // Kept so that later getOaid calls answer without asking the MSA SDK.
                oaid = id;
                callback.onOaid(id);
            }
        };
        // The return code is only logged; callback is reached through the listener alone.
        int code = MdidSdkHelper.InitSdk(context, true, listener);
        Log.i(TAG, "MdidSdkHelper.InitSdk code=" + code);
    }

    /**
     * Keeps the logged-in user's openId and starts the start-of-game install report.
     */
    public static void getNativeAppOpenId(String openId) {
        // Set before the reporter starts, since its reports carry the openId.
        MpsdkNativeUtils.openId = openId;
        new GameStartReporter().start();
    }
}
