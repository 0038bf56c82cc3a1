package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;
import ad.info.parser.ReportManager;

/**
 * Logs the outcome of the login log report (login2) with the query that was sent; the
 * ReportManager argument is not kept.
 */
public class LoginLogReportCallback implements HttpCallback {
    public final String query;

    public LoginLogReportCallback(ReportManager manager, String query) {
        // Kept only for the log lines, so each outcome can be matched to the query that was sent.
        this.query = query;
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo("report", "上报设备信息2成功--" + query + " ,response=" + response);
    }

    @Override
    public void onError(String error) {
        Logger.logInfo("report", "上报设备信息2失败--" + query + " ,error=" + error);
    }
}
