package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import ad.info.parser.ReportManager;

/**
 * Logs the outcome of the device info report (setAccount4info); the ReportManager argument is not
 * kept.
 */
public class DeviceInfoReportCallback implements HttpCallback {

    /**
     * Both methods only log, on the request thread; nothing reaches the caller.
     */
    public DeviceInfoReportCallback(ReportManager manager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo("login", "上报设备信息成功--response=" + response);
    }

    @Override
    public void onError(String error) {
        Logger.logInfo("login", "上报设备信息失败--error=" + error);
    }
}
