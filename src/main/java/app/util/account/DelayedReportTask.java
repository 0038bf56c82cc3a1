/*
 * When run, asks VerControlManager to report the user status for the id from AccountManager's
 * getOpenIdOrNative, passing true; any exception is swallowed.
 */
package app.util.account;

public class DelayedReportTask implements Runnable {
    
    public DelayedReportTask(LoginManager loginManager) {
    }
    
    @Override
    public void run() {
        // 上报一下用户状态
        VerControlManager verControlManager = VerControlManager.Singleton.INSTANCE.instance;
        try {
            verControlManager.doReportUserStatus(AccountManager.Singleton.INSTANCE.instance.getOpenIdOrNative(), true, new UserStatusReportCallback(verControlManager));
        } catch (Exception e) {
        }
    }
}
