/*
 * Sends three kinds of report: conversion and retention reports, watch-video reports and level
 * reports. Each is built from the account ids, the device identifiers and an OAID delivered to a
 * callback. reportTransform first checks stored SpManager state and the account creation time,
 * then passes the OAID lookup to OaidReportTask, whose ResponseHandler stores the result.
 * reportLevel and reportWatchVideoTransform do the lookup, the request and the response handling
 * inline. A failed request is retried by calling the public method again, with attempts counted in
 * retryCounts under the full request URL. reportEvent sends separate log events for results and
 * failures.
 */
package ad.info.parser;

import android.content.Context;
import android.util.Log;

import app.util.AppUtils;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ReportManager {

    /**
     * Used only as the user and game of the events sent by reportEvent. Both start empty, and
     * reportEvent sends nothing while the user id is empty.
     */
    public String userId;
    public String gameId;

    /**
     * Counts failed attempts per full request URL, and is shared by every callback, including
     * ResponseHandler's. An entry is removed once a response arrives. A retry counts against the
     * same entry only when it rebuilds an identical URL.
     */
    public ConcurrentMap<String, Integer> retryCounts = new ConcurrentHashMap<>();

    /**
     * Enum singleton: Holder.INSTANCE.manager is one ReportManager, created when the enum constant
     * is first initialised.
     */
    public enum Holder {
        INSTANCE;

        public ReportManager manager;

        Holder() {
            manager = new ReportManager();
        }
    }

    public ReportManager() {
        userId = "";
        gameId = "";
    }


    /**
     * @param gameId            游戏Id
     * @param level             等级
     */
    public void reportLevel(final String gameId, final String openId, final int level) {
        // Reports a player level. The OAID lookup, the request and the retry all run in callbacks,
        // so this method returns before anything is sent.
        Log.d("Report", "report transform level ==> gameId " + gameId + " , openId=" + openId + " , level=" + level);
        // A null or empty game id or open id ends the call before any lookup or request.
        if (null == gameId || gameId.isEmpty() || null == openId || openId.isEmpty()) {
            Log.d("Report", "report transform level params is error");
            return;
        }

        final Context ctx = AppUtils.getAppContext();
        // Parameters can only be built inside the callback, because the OAID is part of the query.
        MpsdkNativeUtils.getOaid(ctx, new OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                Log.d("Report", "report transform watch video ==> oaid " + oaid);
                StringBuffer buffer = new StringBuffer();
                buffer.append("v=").append(AppUtils.getVersionCode()).append("&");
                buffer.append("gameid=").append(gameId).append("&");
                buffer.append("openid=").append(openId).append("&");
                buffer.append("level=").append(level).append("&");
                buffer.append("imei=").append(DeviceUtils.getImei(ctx)).append("&");
                buffer.append("meid=").append(DeviceUtils.getMeid(ctx)).append("&");
                buffer.append("mac=").append(DeviceUtils.getMacAddress(ctx)).append("&");
                buffer.append("androidid=").append(DeviceUtils.getAndroidId(ctx)).append("&");
                buffer.append("oaid=").append(oaid).append("&");
                buffer.append("device_id=").append(MpsdkNativeUtils.getDeviceId(ctx));


                String requestUrl = "https://ad-report.example/level/index?";


                requestUrl += buffer.toString();
                Log.d("Report", "report transform level request => " + requestUrl);
                final String finalRequestUrl = requestUrl;
                // The callback closes over gameId, openId and level so that onError can repeat the
                // whole report, including a fresh OAID lookup.
                AppUtils.requestAsync(requestUrl, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("Report", "report transform level response = " + s);
                        try {
                            // Any response, whatever its content, counts as delivered and clears
                            // this URL's retry count.
                            if (retryCounts.containsKey(finalRequestUrl)) {
                                retryCounts.remove(finalRequestUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.d("Report", "report transform level error=" + errorMsg);
                        try {
                            // Retry trace: no entry gives a count of 0, so 1 is stored and the
                            // report is retried; later failures store 2 and then 3. At a count of
                            // 3 the check below stops it, so there are at most four attempts per
                            // URL.
                            int retryCount = 0;
                            if (retryCounts.containsKey(finalRequestUrl)) {
                                retryCount = retryCounts.get(finalRequestUrl);
                            }

                            if (retryCount > 2) {
                                return;
                            }
                            retryCounts.put(finalRequestUrl, retryCount + 1);

                            reportLevel(gameId, openId, level);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * @param gameId            游戏Id
     */
    public final void reportWatchVideoTransform(final String gameId, final String openId, final long accountCreateTime, final int platform, final int type) {
        // Like reportTransform, but it always reports and checks no account dates. It is stopped
        // only by a stored watch-video state, and it sends event 999405 when the server accepts
        // the report.
        Log.d("Report", "report transform watch video ==> gameId " + gameId + " , openId=" + openId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (null == gameId || gameId.isEmpty() || null == openId || openId.isEmpty()) {
            Log.d("Report", "report transform watch video params is error");
            return;
        }
        // A stored value of 400 is written by the response handling below when the server reports
        // no match. From then on, every later call returns here.
        int state = (Integer) SpManager.ClickRecordStore.INSTANCE.manager.getValue("MPSDKTransformWatchVideoState", 0);
        if (state == 400) {
            Log.d("Report", "report transform watch video state is close, stop report");
            return;
        }

        final Context ctx = AppUtils.getAppContext();
        MpsdkNativeUtils.getOaid(ctx, new OaidCallback() {
            @Override
            public void onOaid(String oaid) {
                Log.d("Report", "report transform watch video ==> oaid " + oaid + " , platform=" + platform + " , type=" + type);
                StringBuffer buffer = new StringBuffer();
                buffer.append("v=").append(AppUtils.getVersionCode()).append("&");
                buffer.append("gameid=").append(gameId).append("&");
                buffer.append("openid=").append(openId).append("&");
                buffer.append("imei=").append(DeviceUtils.getImei(ctx)).append("&");
                buffer.append("meid=").append(DeviceUtils.getMeid(ctx)).append("&");
                buffer.append("mac=").append(DeviceUtils.getMacAddress(ctx)).append("&");
                buffer.append("androidid=").append(DeviceUtils.getAndroidId(ctx)).append("&");
                buffer.append("type=").append(type).append("&");
                buffer.append("oaid=").append(oaid).append("&");
                buffer.append("device_id=").append(MpsdkNativeUtils.getDeviceId(ctx));


                String requestUrl = "";
                String platformName = "";
                // This is the same platform-to-URL mapping as OaidReportTask. Platforms other than
                // 1, 2, 3 and -1 leave the base URL and label empty.
                if (platform == 1) {
                    requestUrl = "https://ad-report.example/up/index?";
                    platformName = "TT";
                } else if (platform == 2) {
                    requestUrl = "https://ad-report.example/active/index?";
                    platformName = "KS";
                } else if (platform == 3) {
                    requestUrl = "https://ad-report.example/tx/up?";
                    platformName = "GDT";
                } else if (platform == -1) {
                    requestUrl = "https://ad-report.example/event/index?";
                    platformName = "ALL";
                }

                requestUrl += buffer.toString();
                Log.d("Report", "report transform watch video request => " + requestUrl);
                final String finalPlatformName = platformName;
                final String finalRequestUrl = requestUrl;
                AppUtils.requestAsync(requestUrl, new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("Report", "report transform watch video response = " + s);
                        // Only a non-empty body is parsed; a null or empty body changes no stored
                        // state, but still clears the retry count below.
                        if (null != s && 0 != s.length()) {
                            try {
                                Map<String, Object> map = AppUtils.parseJsonToMap(s, null);
                                int code = Integer.valueOf(map.get("code").toString());
                                // Codes 2000 and 3003 both count as accepted. The event carries
                                // the query string and the raw response.
                                if (2000 == code || 3003 == code) {
                                    Log.i("Report", "report transform watch video success.");
                                    // The event uses this manager's userId and gameId fields, not
                                    // the method arguments. If userId is empty, reportEvent only
                                    // logs and nothing is sent.
                                    reportEvent(userId, ReportManager.this.gameId, 999405, buffer.toString(), "res=" + s);
                                } else {
                                    String msg = "";
                                    if (null != map.get("message") && !"".equals(map.get("message").toString())) {
                                        msg = map.get("message").toString();
                                    }
                                    // If data or its state entry is missing, the resulting
                                    // exception is caught below and nothing is stored.
                                    Map<String, Object> data = (Map<String, Object>) map.get("data");
                                    boolean state = Boolean.valueOf(data.get("state").toString());

                                    // Storing 400 makes the check at the top of this method refuse
                                    // every later watch-video report.
                                    if (!state) {//没命中
                                        Log.i("SPManager", "putTransformWatchVideoState state=" + 400);
                                        SpManager.ClickRecordStore.INSTANCE.manager.putValue("MPSDKTransformWatchVideoState", 400);
                                    }
                                    Log.i("Report", "report transform watch video fail.");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // This runs after both accepted and rejected responses, so the retry
                        // budget covers only transport errors.
                        try {
                            if (retryCounts.containsKey(finalRequestUrl)) {
                                retryCounts.remove(finalRequestUrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.d("Report", "report transform wacth video error=" + errorMsg);
                        try {
                            int retryCount = 0;
                            if (retryCounts.containsKey(finalRequestUrl)) {
                                retryCount = retryCounts.get(finalRequestUrl);
                            }

                            // After three retries, one failure event is sent with the URL and
                            // platform label, and retrying stops.
                            if (retryCount > 2) {
                                reportEvent(openId, gameId, 999404, finalRequestUrl, "platform=" + finalPlatformName + ", " + errorMsg);
                                return;
                            }
                            retryCounts.put(finalRequestUrl, retryCount + 1);

                            // The retry repeats the state check and the OAID lookup, so a stored
                            // 400 or a changed URL also changes what happens next.
                            reportWatchVideoTransform(gameId, openId, accountCreateTime, platform, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only when createTime falls in the one-day window starting at
     * getTodayStartMillis(). Example: with a start of 1,000,000,000, times from 1,000,000,000 up
     * to 1,086,399,999 qualify. A start of 0 or less also gives false.
     */
    public final boolean isCreatedToday(long createTime) {
        boolean isToday = false;
        if (createTime <= 0) {
            Log.e("Report", "不会激活场景3上报--》原因：accountCreateTime不存在，请在mpsdk.init或者mpsdk.initWithAccount成功后，并且在视频看完后上报.");
            return isToday;
        }

        if (createTime > 0) {
            long zeroLong = AppUtils.getTodayStartMillis();
            if ((zeroLong > 0 && (createTime >= zeroLong && createTime < (zeroLong + 86400000L)))) {
                isToday = true;
            }
        }
        return isToday;
    }

    /**
     * The window is the day before the start of today. durTime must lie in [0, 86,400,000).
     */
    public final boolean isNextDayUser(long createTime) {
        boolean isRetentionUser = false;
        if (createTime <= 0) {
            Log.e("Report", "不会次留上报--》原因：createTime不存在，请在获取到createTime后在上报.");
            return isRetentionUser;
        }

        if (createTime > 0) {
            // Example: a start of 1,000,000,000 and createTime 996,400,000 give 3,600,000, so this
            // returns true. A createTime after the start gives a negative durTime and false.
            long durTime = AppUtils.getTodayStartMillis() - createTime;
            if (durTime >= 0 && durTime < 86400000L) {
                isRetentionUser = true;
            }
        }
        return isRetentionUser;
    }


    /**
     * Subtracting 172,800,000 (two days) shifts the window back. createTime must be above start
     * minus three days and at most start minus two days.
     */
    public final boolean isThreeDayRetentionUser(long createTime) {
        boolean isRetentionUser = false;
        if (createTime <= 0) {
            Log.e("Report", "不会次三日留存上报--》原因：createTime不存在，请在获取到createTime后在上报.");
            return isRetentionUser;
        }

        if (createTime > 0) {
            // Example: a start of 1,000,000,000 and createTime 800,000,000 give 1,000,000,000 −
            // 172,800,000 − 800,000,000 = 27,200,000, which is inside one day, so this returns
            // true.
            long durTime = AppUtils.getTodayStartMillis() - 172800000L - createTime;
            if (durTime >= 0 && durTime < 86400000L) {
                isRetentionUser = true;
            }
        }
        return isRetentionUser;
    }


    /**
     * Same pattern with an offset of 518,400,000 (six days). createTime must be above start minus
     * seven days and at most start minus six days.
     */
    public final boolean isSevenDayRetentionUser(long createTime) {
        boolean isRetentionUser = false;
        if (createTime <= 0) {
            Log.e("Report", "不会次七日留存上报--》原因：createTime不存在，请在获取到createTime后在上报.");
            return isRetentionUser;
        }

        if (createTime > 0) {
            long durTime = AppUtils.getTodayStartMillis() - 518400000L - createTime;
            if (durTime >= 0 && durTime < 86400000L) {
                isRetentionUser = true;
            }
        }
        return isRetentionUser;
    }


    /**
     * Checks stored state and the account dates before any network work. Only types 1 to 3 and
     * types 6, 8 and 9 can pass, and every other type returns without reporting. OaidReportTask
     * and ResponseHandler then send the request and store the result.
     */
    public final void reportTransform(final String gameId, final String openId, final long accountCreateTime, final int platform, final int type) {
        Log.d("Report", "report transform ==> gameId " + gameId + " , openId=" + openId + " , accountCreateTime=" + accountCreateTime + " , platform=" + platform + " , type=" + type);
        if (null == gameId || gameId.isEmpty() || null == openId || openId.isEmpty()) {
            Log.d("Report", "report transform params is error");
            return;
        }

        //是否是有效的激活请求
        boolean isValidActive = false, isValidNextDay = false, isValidThreeDay = false, isValidSevenDay = false;
        if (type == 1 || type == 2
                || type == 3) {
            //1 2 3
            if (type < 1 || type > 3) {
                Log.d("Report", "report transform active type is not exist");
            } else {
                // ResponseHandler stores 200, 400 or the server's active_type here. Any nonzero
                // value other than 200 lets through only a type equal to it. For example, after
                // 400 is stored, all of types 1 to 3 stop at the scene check.
                int activeState = (Integer) SpManager.ClickRecordStore.INSTANCE.manager.getValue("MPSDKTransformActiveState", 0);
                if (SpManager.ClickRecordStore.INSTANCE.manager.isRetentionReached()) {
                    Log.d("Report", "report transform active state is close, stop report");
                } else if (activeState == 200) {
                    Log.d("Report", "report transform active state is success, stop report");
                } else if (activeState != 0 && type != activeState) {//激活场景不匹配
                    Log.d("Report", "report transform active scene is not match, stop report");
                } else if (type == 3 && !isCreatedToday(accountCreateTime)) {
                    Log.d("Report", "report transform active scene is 3,isToday = false, stop report");
                } else {
                    Log.d("Report", "report transform active begin...");
                    isValidActive = true;
                }
            }
        }

        if (type == 6) {
            // Only 200 stops the retention checks. A stored 400 or 0 still lets the call through
            // when the creation time is in the right day window.
            int nextDayState = (Integer) SpManager.ClickRecordStore.INSTANCE.manager.getValue("MPSDKNextDayRetentionState", 0);
            if (SpManager.ClickRecordStore.INSTANCE.manager.isRetentionReached()) {
                Log.d("Report", "report transform next day retention state is close, stop report");
            } else if (nextDayState == 200) {
                Log.d("Report", "report transform next day retention state is success, stop report");
            } else if (isNextDayUser(accountCreateTime)) {
                Log.d("Report", "report transform next day retention begin...");
                isValidNextDay = true;
            } else {
                Log.d("Report", "report transform next day retention is not next day retention user, stop report");
            }
        }

        if (type == 8) {
            int threeDayState = SpManager.ClickRecordStore.INSTANCE.manager.getThirdDayRetentionState();
            if (SpManager.ClickRecordStore.INSTANCE.manager.isRetentionReached()) {
                Log.d("Report", "report transform 3 day retention state is close, stop report");
            } else if (threeDayState == 200) {
                Log.d("Report", "report transform 3 day retention state is success, stop report");
            } else if (isThreeDayRetentionUser(accountCreateTime)) {
                Log.d("Report", "report transform 3 day retention begin...");
                isValidThreeDay = true;
            } else {
                Log.d("Report", "report transform 3 day retention is not 3 day retention user, stop report");
            }
        }

        if (type == 9) {
            int sevenDayState = (Integer) SpManager.ClickRecordStore.INSTANCE.manager.getValue("MPSDKSeventhDayRetentionState", 0);
            if (SpManager.ClickRecordStore.INSTANCE.manager.isRetentionReached()) {
                Log.d("Report", "report transform 7 day retention state is close, stop report");
            } else if (sevenDayState == 200) {
                Log.d("Report", "report transform 7 day retention state is success, stop report");
            } else if (isSevenDayRetentionUser(accountCreateTime)) {
                Log.d("Report", "report transform 7 day retention begin...");
                isValidSevenDay = true;
            } else {
                Log.d("Report", "report transform 7 day retention is not 7 day retention user, stop report");
            }
        }


        // Each type can set at most one of these flags, so reaching here means the checks for that
        // type all passed.
        if (!isValidActive && !isValidNextDay && !isValidThreeDay && !isValidSevenDay) {
            //不是有效的激活，次留，三日留存，七日留存
            return;
        }

        final Context ctx = AppUtils.getAppContext();
        // The task keeps every argument, so a failed request can run this method again with the
        // same inputs.
        MpsdkNativeUtils.getOaid(ctx, new OaidReportTask(this, platform, type, gameId, openId, ctx, accountCreateTime));
    }

    /**
     * 事件上报
     * <p>
     * 1.错误链接上报--999404
     * <p>
     * 2.次留成功--999402
     * <p>
     * 3.次留上报失败--999403
     */
    public void reportEvent(final String userId, final String gameId, final int eventId, String param1, String param2) {
        // Sends nothing and only logs when userId is null or empty. Any exception while building
        // the request is swallowed, so callers never see a failure.
        if (null != userId && userId.length() != 0) {
            try {
                StringBuffer buffer = new StringBuffer();
                buffer.append("https://event-log.example");
                buffer.append("/MiniGameLog/log/event.action?");
                buffer.append("gameid=").append(gameId).append("&");
                buffer.append("userid=").append(userId).append("&");
                buffer.append("eventid=").append(eventId).append("&");
                // Both parameters are URL-encoded as UTF-8 because callers pass whole query
                // strings and raw responses. These contain & and =, which would otherwise split
                // this query. A null or empty value becomes an empty parameter.
                buffer.append("param1=").append(null != param1 && param1.length() != 0 ? URLEncoder.encode(param1, "utf-8") : "").append("&");
                buffer.append("param2=").append(null != param2 && param2.length() != 0 ? URLEncoder.encode(param2, "utf-8") : "");
                AppUtils.requestAsync(buffer.toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("Report", "reportEvent-->上报成功; gameid=" + gameId + ",userid:" + userId + ",eventid:" + eventId + ",param1:" + param1 + ",param2:" + param2 + " , response=" + s);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.d("Report", "reportEvent-->上报失败; gameid=" + gameId + ",userid:" + userId + ",eventid:" + eventId + ",param1:" + param1 + ",param2:" + param2 + ", errorMsg=" + errorMsg);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            Log.i("Report", "reportEvent-->请传入userid");
        }
    }



}
