package app.util.account;

import ad.info.parser.GameConfig;
import ad.info.parser.Logger;
import ad.info.parser.ReportHelper;

/**
 * Run by AccountManager.notifyLoggedIn: sends the logged-in user's device reports (SIM, battery,
 * gyroscope). Failures are only logged, so that they never break the login.
 */
public class AccountCallback implements Runnable {
    public final AccountManager manager;

    public AccountCallback(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            String gameId = GameConfig.getGameId();
            String openId = manager.getOpenIdOrNative();
            ReportHelper.reportSimState(gameId, openId, "0");
            ReportHelper.reportBattery(gameId, openId);
            ReportHelper.reportGyroSensor(gameId, openId);
        } catch (Exception e) {
            // One catch covers all three reports, so a failing one skips the reports after it but
            // never reaches the login.
            Logger.logInfo("report", "上报设备状态失败.e= " + e);
        }
    }
}
