/*
 * Receives WeChat's reply to a login request and passes it to the WX handler that LoginManager
 * holds. The activity closes as soon as the reply is handled or found not to be WeChat's.
 */
package com.jyhd.guess.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.login.LoginManager;
import app.login.handler.LoginPlatformHandler;
import app.login.platform.LoginPlatform;
import app.login.wechat.WechatLogin;

/**
 * WeChat's result activity: hands WeChat's answer to the WX platform handler, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent is not a WeChat callback, so the activity
        // closes instead of staying open as an empty screen.
        api = WXAPIFactory.createWXAPI(this, WechatLogin.appId, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that any later getIntent call sees this callback and not the
        // one the activity was launched with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not served here.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth replies reach the platform handler; any other reply type skips to finish.
        if (resp instanceof SendAuth.Resp) {
            LoginPlatformHandler platform = LoginManager.getInstance().getPlatform(LoginPlatform.WX);
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only a successful reply carries a code, which the handler exchanges for the
                    // user's details.
                    platform.onAuthCode(((SendAuth.Resp) resp).code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    platform.onCancel();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    platform.onDenied();
                    break;
                default:
                    platform.onError(String.valueOf(resp.errCode), resp.errStr);
                    break;
            }
        }
        // Runs for every reply, handled or not, so the activity never stays open after WeChat
        // returns.
        finish();
    }
}
