/*
 * Receives the OAID from the lookup that ReportManager.reportTransform starts. It then builds a
 * query string from the game and account ids, the device identifiers and the report type, and
 * sends it to the base URL chosen by the platform code. The fields are fixed when the task is
 * built, so the callback holds everything the request needs. The query buffer, the final URL and
 * the platform label go to ResponseHandler, which stores the outcome and, after a failed request,
 * uses these fields to call reportTransform again.
 */
package ad.info.parser;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

public class OaidReportTask implements OaidCallback {

    /**
     * Holds the arguments of the reportTransform call that created this task. ResponseHandler
     * reads type to choose its branch and reads the rest to repeat the call after an error.
     */
    public final ReportManager reportManager;
    public final int platform;
    public final int type;
    public final String gameId;
    public final String openId;
    public final Context context;
    public final long accountCreateTime;

    public OaidReportTask(ReportManager reportManager, int platform, int type, String gameId, String openId, Context context, long accountCreateTime) {
        this.reportManager = reportManager;
        this.platform = platform;
        this.type = type;
        this.gameId = gameId;
        this.openId = openId;
        this.context = context;
        this.accountCreateTime = accountCreateTime;
    }

    @Override
    public void onOaid(String oaid) {
        Log.d("Report", "report transform ==> oaid " + oaid + " , platform=" + platform + " , type=" + type);
        // Parameters are appended in a fixed order with device_id last, so no trailing ampersand
        // is left. ResponseHandler reuses this same text as the first parameter of its event
        // reports.
        StringBuffer buffer = new StringBuffer();
        buffer.append("v=").append(AppUtils.getVersionCode()).append("&");
        buffer.append("gameid=").append(gameId).append("&");
        buffer.append("openid=").append(openId).append("&");
        buffer.append("imei=").append(DeviceUtils.getImei(context)).append("&");
        buffer.append("meid=").append(DeviceUtils.getMeid(context)).append("&");
        buffer.append("mac=").append(DeviceUtils.getMacAddress(context)).append("&");
        buffer.append("androidid=").append(DeviceUtils.getAndroidId(context)).append("&");
        buffer.append("type=").append(type).append("&");
        buffer.append("oaid=").append(oaid).append("&");
        buffer.append("device_id=").append(MpsdkNativeUtils.getDeviceId(context));


        String requestUrl = "";
        String platformName = "";
        // Platforms 1, 2, 3 and -1 each set a base URL and a label. Any other value leaves both
        // empty, so the request URL is only the query string.
        if (platform == 1) {
            requestUrl = "https://ad-report.example/up/index?";
            platformName = "TT";
        } else if (platform == 2) {
            requestUrl = "https://ad-report.example/active/index?";
            platformName = "KS";
        } else if (platform == 3) {
            requestUrl = "https://ad-report.example/tx/up?";
            platformName = "GDT";
        } else if (platform == -1) {
            requestUrl = "https://ad-report.example/event/index?";
            platformName = "ALL";
        }

        requestUrl += buffer.toString();
        Log.d("Report", "report transform request => " + requestUrl);
        AppUtils.requestAsync(requestUrl, new ResponseHandler(this,buffer,requestUrl,platformName));

    }


}
