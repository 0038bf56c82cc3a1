/*
 * Runs on its own thread when a game starts and reports ad-driven installs. It reads the game and
 * user ids from static fields in MpsdkNativeUtils, then walks the stored ad click records, which
 * are keyed by package name. For each package that AppUtils judges recently installed relative to
 * its click time, it sends event 999006 with that record's two params. It then deletes the record
 * so a later start does not report it again. Any exception ends the pass silently.
 */
package ad.info.parser;

import android.util.Log;

import app.util.AppUtils;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import java.util.Map;

public final class GameStartReporter extends Thread {
    @Override
    public void run() {
        String gameId = MpsdkNativeUtils.gameId;
        String openId = MpsdkNativeUtils.openId;
        try {
            Log.i("MpsdkNativeUtils", "mpsdk--reportEvent999006---在游戏启动时调用了");
            // Both ids must be non-empty; otherwise no record is read and the ids are only logged.
            if(gameId != null && !gameId.isEmpty() && openId != null && !openId.isEmpty()) {
                //存在游戏ID参数
                Map<String, Map<String, String>> adInfos = SpManager.ClickRecordStore.INSTANCE.manager.getAdInfos();
                if(adInfos == null || adInfos.isEmpty()) {
                    return;
                } else {
                    for (String appPkg : adInfos.keySet()) {
                        Map<String, String> adObj = adInfos.get(appPkg);
                        String param1 = "";
                        String param2 = "";
                        // A missing record or field leaves the params as "" and clickTime as 0,
                        // and that 0 is still passed to isRecentlyInstalled.
                        long clickTime = 0L;
                        if (adObj != null && !adObj.isEmpty()) {
                            param1 = adObj.get("param1") != null && !adObj.get("param1").isEmpty() ? adObj.get("param1") : "";
                            param2 = adObj.get("param2") != null && !adObj.get("param2").isEmpty() ? adObj.get("param2") : "";
                            // Non-numeric clickTime text makes Long.valueOf throw, and the catch
                            // below then skips every remaining package.
                            clickTime = adObj.get("clickTime") != null && !adObj.get("clickTime").isEmpty() ? Long.valueOf(adObj.get("clickTime")) : 0;
                        }
                        Log.i("MpsdkNativeUtils", "pkg=" + appPkg + " , clickTime=" + clickTime);
                        if (AppUtils.isRecentlyInstalled(appPkg, clickTime)) {
                            ReportManager.Holder.INSTANCE.manager.reportEvent(openId, gameId, 999006, param1, param2);
                            // The record is removed only after reportEvent returns, so a report
                            // that throws leaves it stored for the next start.
                            SpManager.ClickRecordStore.INSTANCE.manager.removeAdInfo(appPkg);
                        }
                    }
                }

            }else{
                Log.i("MpsdkNativeUtils", "mpsdk--reportEvent999006---gameid|openid|adObj is null. gameId="+gameId+" ,openId="+openId);
            }
        }catch (Exception e){

        }
    }

}
