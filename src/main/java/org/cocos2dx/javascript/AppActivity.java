package org.cocos2dx.javascript;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ad.info.parser.GameConfig;
import ad.info.parser.ReportManager;
import ad.info.parser.SpManager;
import app.util.AppUtils;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

/**
 * Launcher activity: the engine's views, plus the ad events that MyApplication hands to the mpsdk.
 * Event ids sent through ReportManager.reportEvent (param1 = placement id):
 * 999001 ad shown, 999002 ad finished (param2 = ad info), 999003 rewarded video closed
 * (param2 = "begin=<s>&end=<s>" of the play).
 */
public class AppActivity extends Cocos2dxActivity {
    public static boolean USE_MPSDK = true;
    /** 1 once the current ad was clicked; back to 0 when the click is kept. */
    public static int mClickAd;
    /** Info of the rewarded ad playing (MpsdkApi.getAdInfo), null once its close is reported. */
    public static JSONObject mMpsdkAdInfo;
    /** Rewarded play start and close, in seconds. */
    public static long mBeginTs, mEndTs;
    /** The game's design height. */
    public int gh = 1334;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).setMCtx(this);
    }

    public FrameLayout getContentView() {
        return mFrameLayout;
    }

    public int getStatusBarHeight() {
        // getIdentifier gives 0 when the dimen does not exist, so the height is then 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public Point getScreenSize() {
        Point p = new Point();
        // getSize gives the app's display area, which can leave out system bars such as
        // navigation.
        getWindowManager().getDefaultDisplay().getSize(p);
        return p;
    }

    public void reportMpsdkAdShowed(String placementId) {
        report(999001, placementId, "");
    }

    public void reportMpsdkAdFinished(String placementId) {
        // Sent before keepAdClick, which resets mClickAd.
        report(999002, placementId, adInfoText());
        keepAdClick(placementId);
    }

    public void reportMpsdkRwClosed(String placementId) {
        // Example: a play from 100 to 130 sends "begin=100&end=130".
        report(999003, placementId, "begin=" + mBeginTs + "&end=" + mEndTs);
        // Must run before mMpsdkAdInfo is cleared, since it reads the package name and the ad info
        // from it.
        keepAdClick(placementId);
        mMpsdkAdInfo = null; // the info belongs to this rewarded ad alone
    }

    private void report(int eventId, String param1, String param2) {
        ReportManager.Holder.INSTANCE.manager.reportEvent(MpsdkNativeUtils.openId, GameConfig.getGameId(), eventId, param1, param2);
    }

    private String adInfoText() {
        return mMpsdkAdInfo == null ? "" : mMpsdkAdInfo.toString();
    }

    /** A clicked app ad is kept under its package name for GameStartReporter's install report. */
    private void keepAdClick(String placementId) {
        // optString gives "" for a missing key, so an ad without a package name keeps no record.
        String pkg = mMpsdkAdInfo == null ? "" : mMpsdkAdInfo.optString("packagename");
        if (mClickAd == 1 && !pkg.isEmpty()) {
            // One record per package: a later click on the same app replaces the earlier one.
            Map<String, Map<String, String>> infos = SpManager.ClickRecordStore.INSTANCE.manager.getAdInfos();
            if (infos == null) {
                infos = new HashMap<>();
            }
            Map<String, String> click = new HashMap<>();
            click.put("param1", placementId == null ? "" : placementId);
            click.put("param2", adInfoText());
            click.put("clickTime", String.valueOf(System.currentTimeMillis()));
            infos.put(pkg, click);
            SpManager.ClickRecordStore.INSTANCE.manager.putValue("MPSDKADINFOS", AppUtils.mapToJson(infos));
        }
        // Reset whether or not a record was kept, so a click counts for one ad only.
        mClickAd = 0;
    }
}
