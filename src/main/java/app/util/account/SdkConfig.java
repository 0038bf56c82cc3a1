/*
 * Reads the asset file into an MpConfig on the first getInstance call, and later calls return that
 * same object. Each field is taken with optString defaulting to null, so an absent key stays null.
 * Any failure in reading or parsing is logged, and the constructor still goes on.
 */
package app.util.account;

import android.content.Context;
import android.util.Log;

import ad.info.parser.OaidCallback;
import app.config.MpConfig;
import app.util.AppUtils;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The settings of assets/mpconfig.json, read once. Loading them also sets MpsdkNativeUtils.gameId
 * and starts the OAID lookup that fills MpsdkNativeUtils.oaid.
 */
public class SdkConfig {

    private static final String TAG = "SdkConfig";
    private static SdkConfig instance;

    /** Never null; its fields are null when the file lacks them or can't be read. */
    public MpConfig mpConfig = new MpConfig();

    /**
     * Synchronized so that two threads making the first call build only one instance, reading the
     * file and starting the lookup once.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    private SdkConfig() {
        // Null when setAppContext has not run: getAssets then throws, the catch leaves every field
        // null, and the lookup below is skipped.
        Context context = AppUtils.getAppContext();
        try {
            InputStream in = context.getAssets().open("mpconfig.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // Text that is not a JSON object throws here, and the fields stay null.
            JSONObject obj = new JSONObject(out.toString("UTF-8"));
            mpConfig.mpConfigJsonObj = obj;
            mpConfig.gameId = obj.optString("gameId", null);
            mpConfig.gamePath = obj.optString("gamePath", null);
            mpConfig.wxAppId = obj.optString("wxAppId", null);
            mpConfig.alipayAppId = obj.optString("alipayAppId", null);
            mpConfig.forceConfigUrl = obj.optString("forceConfigUrl", null);
            mpConfig.buglyAppId = obj.optString("buglyAppId", null);
            mpConfig.actReportPFType = obj.optString("actReportPFType", null);
            mpConfig.actReportPF = obj.optString("actReportPF", null);
        } catch (Exception e) {
            Log.e(TAG, "mpconfig.json not loaded: " + e);
        }
        Log.i(TAG, mpConfig.toString());
        // Runs even after a failed load, so the native gameId is then null too.
        MpsdkNativeUtils.gameId = mpConfig.gameId;
        if (context != null) {
            MpsdkNativeUtils.getOaid(context, new OaidCallback() {
                @Override
                public void onOaid(String oaid) {
                    // The result is only logged here.
                    Log.i(TAG, "oaid=" + oaid);
                }
            });
        }
    }
}
