package app.util.account;

import ad.info.parser.HttpCallback;
import ad.info.parser.Logger;

/**
 * Logs the outcome of the user status report; the VerControlManager argument is not kept.
 */
public class UserStatusReportCallback implements HttpCallback {

    /**
     * The argument is unused; both outcomes are only logged, with no effect on the caller.
     */
    public UserStatusReportCallback(VerControlManager manager) {
    }

    @Override
    public void onSuccess(String response) {
        Logger.logInfo("report", "上报用户状态成功--response=" + response);
    }

    @Override
    public void onError(String error) {
        Logger.logInfo("report", "上报用户状态失败--error=" + error);
    }
}
