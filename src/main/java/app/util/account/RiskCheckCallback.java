/*
 * Receives the user risk-check result, then fetches the game's version-control config, and uses
 * its checkCheating value to decide whether login succeeds and which user status the Account
 * carries. The risk-check code comes back to the caller only as the error code when checkCheating
 * is 1.
 */
package app.util.account;

import ad.info.parser.GameConfig;
import ad.info.parser.Logger;

import com.qmo.game.mpsdk.base.Account;
import com.qmo.game.mpsdk.base.OnCheckUserRiskLevelListener;
import com.qmo.game.mpsdk.base.OnLoginListener;
import com.qmo.game.mpsdk.base.OnVerControllerListener;
import com.qmo.game.mpsdk.base.VerConfig;

public class RiskCheckCallback implements OnCheckUserRiskLevelListener {

    public final Account account;
    public final OnLoginListener listener;

    public RiskCheckCallback(LoginManager manager, Account account, OnLoginListener listener) {
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onComplete(final String code, final boolean isLegalUser) {
        Logger.logInfo("login", "checkUserRiskLevel code=" + code + ",isLegalUser=" + isLegalUser);
        // 检查版本控制配置，根据配置决定登录结果
        VerControlManager.Singleton.INSTANCE.instance.fetchVerConfig(null, GameConfig.getGameId(), new OnVerControllerListener() {
            @Override
            public void comlete(VerConfig verConfig) {
                String verConfigJsonData;

                // With no config, or with empty config JSON, login succeeds with status 0 whatever
                // isLegalUser says.
                if (null == verConfig || null == (verConfigJsonData = verConfig.getVerConfigJsonData()) || verConfigJsonData.isEmpty()) {
                    // 版本控制没配置
                    account.setUserStatus(0);
                    listener.onSuccess(account);
                    return;
                }

                // checkCheating 2 and -1 give success with status 0. 0 gives status 0 for a legal
                // user and 1 otherwise. 1 fails with the risk-check code.
                int checkCheating = verConfig.getCheckCheating();// checkCheating:0由权重控制；1直接返回权限异常；2直接返回登陆成功；-1纯登陆，不走权限控制
                if (2 == checkCheating) {
                    account.setUserStatus(0);
                    listener.onSuccess(account);
                } else if (0 == checkCheating) {
                    // For example, isLegalUser false with checkCheating 0 stores status 1 and
                    // still reports success.
                    int userStatus = isLegalUser ? 0 : 1;// 权重后风险等级：0 普通用户 1 一般风险 2 高风险
                    account.setUserStatus(userStatus);
                    listener.onSuccess(account);
                } else if (1 == checkCheating) {
                    listener.onError(code, "illegal user");
                } else if (-1 == checkCheating) {
                    account.setUserStatus(0);
                    listener.onSuccess(account);
                } else {
                    // Any other value, such as 3, still succeeds, but with status 2.
                    account.setUserStatus(2);
                    listener.onSuccess(account);
                }
            }
        });
    }
}
