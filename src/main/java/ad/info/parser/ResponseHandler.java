/*
 * Handles the HTTP result of a report sent by OaidReportTask and keeps the stored SpManager states
 * that ReportManager.reportTransform checks before reporting again. Retention types 6, 8 and 9 and
 * activation types 1 to 3 each parse the JSON response. Each stores a success, no-match or retry
 * value and sends an event with the query string. Other types store nothing. Any response clears
 * the URL's retry count. A transport error instead calls reportTransform again, until three
 * retries have been made.
 */
package ad.info.parser;

import android.util.Log;

import app.util.AppUtils;

import java.util.Map;

public class ResponseHandler implements HttpCallback {

    /**
     * The original task supplies the manager, the type and the arguments needed to repeat the
     * report. The buffer holds the query string sent.
     */
    public final OaidReportTask oaidTask;
    public final StringBuffer buffer;
    public final String requestUrl;
    public final String platformName;

    public ResponseHandler(OaidReportTask oaidTask, StringBuffer buffer, String requestUrl,String platformName) {
        this.oaidTask = oaidTask;
        this.buffer = buffer;
        this.requestUrl = requestUrl;
        this.platformName = platformName;
    }

    @Override
    public void onSuccess(String s) {
        Log.d("Report", "report transform response = " + s);

        ReportManager reportManager = oaidTask.reportManager;
        int type = oaidTask.type;
        // The query string without the base URL; every event below sends it as its first
        // parameter.
        String params = buffer.toString();

        if (type == 6
                || type == 8
                || type == 9) {//留存
            if (null != s && 0 != s.length()) {
                try {
                    Map<String, Object> map = AppUtils.parseJsonToMap(s, null);
                    int code = Integer.valueOf(map.get("code").toString());
                    // Codes 2000 and 3003 both store 200, which stops further reports of the same
                    // type. Only 2000 also sends the success event 999402.
                    if (2000 == code || 3003 == code) {
                        Log.i("Report", "report transform next day retention success.");
                        if (type == 6) {
                            SpManager.ClickRecordStore.INSTANCE.manager.setNextDayRetentionState(200);
                        } else if (type == 8) {
                            SpManager.ClickRecordStore.INSTANCE.manager.setThirdDayRetentionState(200);
                        } else if (type == 9) {
                            SpManager.ClickRecordStore.INSTANCE.manager.setSeventhDayRetentionState(200);
                        }

                        if (2000 == code) {
                            reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999402, params, "res=" + s);
                        }
                    } else {
                        String msg = "";
                        if (null != map.get("message") && !"".equals(map.get("message").toString())) {
                            msg = map.get("message").toString();
                        }
                        Map<String, Object> data = (Map<String, Object>) map.get("data");
                        // If data, or its state entry, is missing or unreadable, the exception is
                        // swallowed and state stays false. That case is then handled as no match.
                        boolean state = false;
                        try {
                            state = Boolean.valueOf(data.get("state").toString());
                        } catch (Exception e) {

                        }

                        // No match stores 400 for this retention type.
                        if (!state) {//没命中
                            if (type == 6) {
                                SpManager.ClickRecordStore.INSTANCE.manager.setNextDayRetentionState(400);
                            } else if (type == 8) {
                                SpManager.ClickRecordStore.INSTANCE.manager.setThirdDayRetentionState(400);
                            } else if (type == 9) {
                                SpManager.ClickRecordStore.INSTANCE.manager.setSeventhDayRetentionState(400);
                            }
                        } else {
                            // A match with a non-success code stores 0, so the next
                            // reportTransform call of this type may try again. This branch only
                            // sees types 6, 8 and 9, so the final else covers type 9.
                            if (type == 6) {
                                SpManager.ClickRecordStore.INSTANCE.manager.setNextDayRetentionState(0);
                            } else if (type == 8) {
                                SpManager.ClickRecordStore.INSTANCE.manager.setThirdDayRetentionState(0);
                            } else {
                                SpManager.ClickRecordStore.INSTANCE.manager.setSeventhDayRetentionState(0);
                            }
                        }
                        reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999403, params, "code=" + code + ", msg=" + msg + ", res=" + s);
                        Log.i("Report", "report transform stay day retention fail.");
                    }
                } catch (Exception e1) {
                    // A response that is not valid JSON, or has no usable code, still sends
                    // failure event 999403 with the raw response.
                    reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999403, params, "res=" + s);
                    e1.printStackTrace();
                }
            }
        } else if (type == 1
                || type == 2
                || type == 3) {//激活
            if (null != s && 0 != s.length()) {
                try {
                    Map<String, Object> map = AppUtils.parseJsonToMap(s, null);
                    int code = Integer.valueOf(map.get("code").toString());
                    // Success stores 200 as the active state, which makes reportTransform refuse
                    // every later type 1 to 3. Only code 2000 sends event 999400.
                    if (2000 == code || 3003 == code) {
                        Log.i("Report", "report transform active tt success.");
                        SpManager.ClickRecordStore.INSTANCE.manager.setTransformActiveState(200);
                        if (2000 == code) {
                            reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999400, params, "res=" + s);
                        }
                    } else {
                        String msg = "";
                        if (null != map.get("message") && !"".equals(map.get("message").toString())) {
                            msg = map.get("message").toString();
                        }
                        Map<String, Object> data = (Map<String, Object>) map.get("data");
                        boolean state = false;
                        try {
                            state = Boolean.valueOf(data.get("state").toString());
                        } catch (Exception e) {

                        }

                        if (!state) {//没命中
                            SpManager.ClickRecordStore.INSTANCE.manager.setTransformActiveState(400);
                        } else {
                            // With a match, the server's active_type replaces the stored state.
                            // reportTransform then allows only that type, and a missing entry here
                            // lands in the catch below.
                            int activeType = Integer.valueOf(data.get("active_type").toString());
                            SpManager.ClickRecordStore.INSTANCE.manager.setTransformActiveState(activeType);
                        }
                        reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999401, params, "code=" + code + ", msg=" + msg + ", res=" + s);
                        Log.i("Report", "report transform active fail.");
                    }
                } catch (Exception e1) {
                    reportManager.reportEvent(reportManager.userId, reportManager.gameId, 999401, params, "res=" + s);
                    e1.printStackTrace();
                }
            }
        }

        //成功或者失败
        try {
            // This runs for every response, including empty bodies and other types. A URL's retry
            // budget is spent only on transport errors.
            if (oaidTask.reportManager.retryCounts.containsKey(requestUrl)) {
                oaidTask.reportManager.retryCounts.remove(requestUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg) {
        Log.d("Report", "report transform error=" + errorMsg);
        try {
            // Same retry count as in ReportManager. The counts go 0, 1, 2, 3, and at a count above
            // 2 event 999404 is sent with the URL and platform label.
            int retryCount = 0;
            if (oaidTask.reportManager.retryCounts.containsKey(requestUrl)) {
                retryCount = oaidTask.reportManager.retryCounts.get(requestUrl);
            }

            if (retryCount > 2) {
                oaidTask.reportManager.reportEvent(oaidTask.openId, oaidTask.gameId, 999404, requestUrl, "platform=" + platformName + ", " + errorMsg);
                return;
            }
            oaidTask.reportManager.retryCounts.put(requestUrl, retryCount + 1);

            // The retry repeats the stored-state and date checks and the OAID lookup. A report
            // that has since been marked done, or whose window has passed, is not sent again.
            oaidTask.reportManager.reportTransform(oaidTask.gameId, oaidTask.openId, oaidTask.accountCreateTime, oaidTask.platform, oaidTask.type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
