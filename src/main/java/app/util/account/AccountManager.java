package app.util.account;

import com.qmo.game.mpsdk.base.Account;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import ad.info.parser.SpManager;

/**
 * Gives access to the stored account and runs the logged-in callback.
 */
public class AccountManager {
    public AccountCallback callback;

    public AccountManager() {
    }

    public enum Singleton {
        INSTANCE;

        /**
         * Created with the enum constant; callback stays null until setCallback is called.
         */
        public AccountManager instance = new AccountManager();
    }

    /** The account saved under user_account; null before the first login. */
    public Account getAccount() {
        return SpManager.ClickRecordStore.INSTANCE.manager.getAccount();
    }

    /** The account's openid, else the one handed to MpsdkNativeUtils (may be null). */
    public String getOpenIdOrNative() {
        Account account = getAccount();
        // An empty openid counts as missing, the same as null.
        if (account != null && account.getOpenId() != null && !account.getOpenId().isEmpty()) {
            return account.getOpenId();
        }
        // Used when no account is stored or it has no openid; this one may be null too.
        return MpsdkNativeUtils.openId;
    }

    public void setCallback(AccountCallback callback) {
        this.callback = callback;
    }

    /** Runs the callback on the calling thread; nothing happens when none is set. */
    public void notifyLoggedIn() {
        if (callback != null) {
            // Runs synchronously, so the caller waits while all device reports are sent.
            callback.run();
        }
    }
}
