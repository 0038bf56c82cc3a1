// Stand-in for WeChat itself behind the OpenSDK's IWXAPI: sendReq(SendAuth.Req) answers the way WeChat does,
// by starting the app's <package>.wxapi.WXEntryActivity (FLAG_ACTIVITY_NEW_TASK) with the answer in the
// intent's extras; handleIntent rebuilds the SendAuth.Resp from those extras and hands it to handler.onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

class WXApiStandIn implements IWXAPI {
    static final String EXTRA_TYPE = "wxstandin_resp_type";
    static final String EXTRA_ERR_CODE = "wxstandin_resp_errcode";
    static final String EXTRA_ERR_STR = "wxstandin_resp_errstr";
    static final String EXTRA_CODE = "wxstandin_resp_code";
    static final String EXTRA_STATE = "wxstandin_resp_state";
    static final String TYPE_SEND_AUTH = "sendauth";

    private static int counter;

    private final Context context;
    private String appId;
    private boolean registered;

    WXApiStandIn(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        registered = this.appId != null;
        return registered;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (context == null || !registered || !(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req auth = (SendAuth.Req) req;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, TYPE_SEND_AUTH);
        intent.putExtra(EXTRA_STATE, auth.state);
        Object[] error = WXAPIFactory.takeAuthResult();
        if (error == null) {
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, String.format("wxcode-%08x%04x",
                    (appId + ":" + auth.scope + ":" + auth.state).hashCode(), nextCount()));
        } else {
            intent.putExtra(EXTRA_ERR_CODE, (Integer) error[0]);
            intent.putExtra(EXTRA_ERR_STR, (String) error[1]);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !TYPE_SEND_AUTH.equals(intent.getStringExtra(EXTRA_TYPE))) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        handler.onResp(resp);
        return true;
    }

    private static synchronized int nextCount() {
        return ++counter;
    }
}
