/*
 * Each of the six callback methods overwrites one shared result string, so a test can wait on any
 * login, auth or user info call the same way. Fields are volatile because callbacks may arrive on
 * other threads while await polls them; await hands an answer back once and clears it. openIdFor
 * lets tests know the expected open id ahead of time.
 */
package app.util.account;

import com.qmo.game.mpsdk.base.Account;
import com.qmo.game.mpsdk.base.OnAuthListener;
import com.qmo.game.mpsdk.base.OnLoginListener;

import java.security.MessageDigest;

import app.login.auth.AuthCallback;
import app.util.callback.UserInfoListener;
import support.TestSupport;

/** Records what the login callbacks hand back ("ok:…", "err:code:msg", "cancel", "denied"). */
public class LoginRecorder implements AuthCallback, OnLoginListener, OnAuthListener, UserInfoListener {
    public volatile String result;
    public volatile Account account;

    @Override
    public void onSuccess(String id) {
        result = "ok:" + id;
    }

    @Override
    public void onSuccess(Account a) {
        account = a;
        result = "ok:" + a.getOpenId();
    }

    @Override
    public void onSuccess(String nickname, String headimgurl, String response) {
        // The raw response is dropped; only the nickname and head image URL are kept.
        result = "ok:" + nickname + "|" + headimgurl;
    }

    @Override
    public void onCancel() {
        result = "cancel";
    }

    @Override
    public void onDenied() {
        result = "denied";
    }

    @Override
    public void onError(String code, String msg) {
        result = "err:" + code + ":" + msg;
    }

    /** Waits for the next answer and takes it. */
    public String await() {
        // Blocks until some callback has set a result.
        TestSupport.until(() -> result != null);
        String r = result;
        // Clear it so the next await waits for a new answer; a second answer arriving before await
        // overwrites the first.
        result = null;
        return r;
    }

    /** The openid the backend stand-in derives from a WeChat code. */
    public static String openIdFor(String code) throws Exception {
        StringBuilder sb = new StringBuilder("o");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(code.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
        // 'o' plus the first 27 hex digits of the SHA-256 digest, 28 characters in all.
        return sb.substring(0, 28);
    }
}
