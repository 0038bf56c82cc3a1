/*
 * Sends game telemetry to remote collectors as GET requests. Each request is a query string fired
 * through AppUtils.requestAsync, and its success or error is only logged. reportSceneEvent and
 * reportUserAttr do the sending, and each drops the request when the game or user id is null or
 * empty. The battery, gyroscope and SIM collectors each take one reading, split it into the four
 * scene-event params and send it as event 10002, 10003 or 10001. Battery results depend on the
 * static lastPercent and repeatCount, and gyro deltas depend on the angles stored in the shared
 * GyroSensor instance, so each report depends on the calls made before it.
 */
package ad.info.parser;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.icu.math.BigDecimal;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.util.AppUtils;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import java.net.URLEncoder;

public class ReportHelper {
	/**
	 * Overwritten on every reportBattery call. When the battery read fails it becomes an empty
	 * string, and that also resets repeatCount to 0.
	 */
	public static String lastPercent = "";  //上次的电池百分比
	public static int repeatCount = 0;      //电池百分比连续相同的次数

	/**
	 * Only param1 to param4 are URL-encoded; the ids, eventId and senceId are appended as given,
	 * so a null eventId is sent as the text null. Any exception while building or sending is
	 * swallowed, so the caller gets no sign of a failed report.
	 */
	public static void reportSceneEvent(String gameId, String userId, String eventId, String senceId, String param1, String param2, String param3, String param4) {
		try {
			if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty()) {
				Log.i("Statistic", "mpsdk--reportSenevent---gameid|openid is null. gameId=" + gameId + ",openId=" + userId);
				return;
			}

			StringBuffer reportUrl = new StringBuffer("https://collector.example");
			reportUrl.append("/MiniGameLog/log/appSenevent.action?");
			reportUrl.append("gameid=").append(gameId).append("&");
			reportUrl.append("userid=").append(userId).append("&");
			reportUrl.append("eventid=").append(eventId).append("&");
			reportUrl.append("sensid=").append(senceId).append("&");
			// A null or empty param becomes an empty value. Others are UTF-8 form-encoded, e.g. "a
			// b&c" becomes "a+b%26c", which keeps the & separators intact.
			reportUrl.append("param1=").append(param1 == null || param1.length() == 0 ? "" : URLEncoder.encode(param1, "utf-8")).append("&");
			reportUrl.append("param2=").append(param2 == null || param2.length() == 0 ? "" : URLEncoder.encode(param2, "utf-8")).append("&");
			reportUrl.append("param3=").append(param3 == null || param3.length() == 0 ? "" : URLEncoder.encode(param3, "utf-8")).append("&");
			reportUrl.append("param4=").append(param4 == null || param4.length() == 0 ? "" : URLEncoder.encode(param4, "utf-8"));

			Log.i("Statistic", "mpsdk--reportSenevent---gameid: " + gameId + ", userid = " + userId + ", eventid = "
					+ eventId + ", senceId = " + senceId + ", param1 = " + param1 + ", param2 = " + param2
					+ ", param3 = " + param3 + ", param4 = " + param4);
			// The request runs asynchronously, so this method returns before any response arrives.
			AppUtils.requestAsync(reportUrl.toString(), new HttpCallback() {
				@Override
				public void onSuccess(final String response) {
					Log.i("Statistic", "mpsdk--reportSenevent--上报特定事件--eventId=" + eventId + ", response=" + response);
				}

				@Override
				public void onError(final String error) {
					Log.i("Statistic", "mpsdk--reportSenevent--上报特定事件失败，error=" + error);
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Takes userId before gameId, the reverse of reportSceneEvent's order. It applies the same id
	 * checks, param encoding and silent exception handling.
	 */
	public static void reportUserAttr(String attrId, String param1, String param2, String userId, String gameId) {
		try {
			if (gameId == null || gameId.isEmpty() || userId == null || userId.isEmpty()) {
				Log.i("Statistic", "mpsdk--reportAppUserAttr---gameid|openid is null. gameId=" + gameId + ",openId=" + userId);
				return;
			}

			StringBuffer reportUrl = new StringBuffer("https://collector.example");
			reportUrl.append("/MiniGameLog/log/appUserAttr.action?");
			reportUrl.append("gameid=").append(gameId).append("&");
			reportUrl.append("userid=").append(userId).append("&");
			reportUrl.append("attrId=").append(attrId).append("&");
			reportUrl.append("param1=").append(param1 == null || param1.length() == 0 ? "" : URLEncoder.encode(param1, "utf-8")).append("&");
			reportUrl.append("param2=").append(param2 == null || param2.length() == 0 ? "" : URLEncoder.encode(param2, "utf-8"));

			Log.i("Statistic", "mpsdk--reportAppUserAttr---gameid: " + gameId + ", userid = " + userId + ", attrId = "
					+ attrId + ", param1 = " + param1 + ", param2 = " + param2);
			AppUtils.requestAsync(reportUrl.toString(), new HttpCallback() {
				@Override
				public void onSuccess(final String response) {
					Log.i("Statistic", "mpsdk--reportAppUserAttr--上报用户属性--attrId=" + attrId
							+ ",param1=" + param1 + ",param2=" + param2 + ", response=" + response);
				}

				@Override
				public void onError(final String error) {
					Log.i("Statistic", "mpsdk--reportAppUserAttr--上报用户属性失败，error=" + error);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the ids at call time. Calls made while MpsdkNativeUtils has no gameId or openId are
	 * dropped by the check in reportUserAttr.
	 */
	public static void reportWithGameIds(String attrId, String param1, String param2) {
		try {
			String gameId = MpsdkNativeUtils.gameId;
			String userId = MpsdkNativeUtils.openId;
			ReportHelper.reportUserAttr(attrId, param1, param2, userId, gameId);
		} catch (Exception e) {

		}
	}

	/**
	 * Returns without logging when either id is missing. It has no try block, so an exception from
	 * building or sending reaches the caller. intervalsTime is sent unencoded as a decimal number
	 * in pastTime.
	 */
	public static void reportOnlineTime(long intervalsTime) {
		String gameId = MpsdkNativeUtils.gameId;          // 游戏Id
		String openId = MpsdkNativeUtils.openId;
		if (gameId == null || gameId.isEmpty() || openId == null || openId.isEmpty()) {
			return;
		}

		StringBuffer reportUrl = new StringBuffer("https://metrics.example");
		reportUrl.append("/OnlineTimeReport/data/report.action?version=v1&");
		reportUrl.append("gameId=").append(gameId).append("&");
		reportUrl.append("openId=").append(openId).append("&");
		reportUrl.append("pastTime=").append(intervalsTime);
		Log.i("Statistic", "mpsdk--online---gameId: " + gameId + ", openId = " + openId + ", intervalsTime = " + intervalsTime);

		AppUtils.requestAsync(reportUrl.toString(), new HttpCallback() {

			@Override
			public void onSuccess(final String response) {
				Log.i("Statistic", "mpsdk--online--上报在线时长成功；intervalsTime=" + intervalsTime + " , response=" + response);
			}

			@Override
			public void onError(final String error) {
				Log.i("Statistic", "mpsdk--online--上报在线时长失败，error=" + error);
			}
		});
	}

	/**
	 * 获取电池状态
	 */
	public static void reportBattery(String gameId, String openId) {
		String chargeStatus = "";
		String chargeType = "";
		String remainBattery = "";
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Context context = AppUtils.getAppContext();
			// With a null receiver this registers nothing and returns the sticky
			// ACTION_BATTERY_CHANGED intent. If that intent is null the next line throws, and the
			// catch leaves all three strings empty, so empty params are reported.
			Intent batteryStatus = context.registerReceiver(null, filter);
			int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Integer percentage, truncated, e.g. level 45 of scale 50 gives 90. A scale of 0
			// throws and takes the empty-string path.
			int percent = level * 100 / scale;
            // Packs the readings as status_plugged_percent, e.g. "2_1_90", which the split below
            // takes apart again. None of the three integers can contain an underscore, so the
            // split yields exactly three parts.
            remainBattery = status + "_" + plugged+"_"+percent;
			Log.i("DeviceUtils", "battery batteryLevel = " + level + " , batteryScale = " + scale + " , percent = " + percent);
			Log.i("DeviceUtils", "battery info1----" + remainBattery);
		} catch (Exception e) {
		}

		//charge status,charge type,remaining battery
		int isRepeat = 0;
		if (remainBattery != null && !remainBattery.isEmpty()) {
			// The three parts are status, plugged and percent: chargeStatus, chargeType and
			// remainBattery.
			String[] batteryStatusArr = remainBattery.split("_");
			if (batteryStatusArr.length == 3) {
				chargeStatus = batteryStatusArr[0];
				chargeType = batteryStatusArr[1];
				remainBattery = batteryStatusArr[2];
			}
		}
		// Only a nonempty percent equal to the previous one extends the run; any change or failed
		// read restarts it at 0.
		if (remainBattery != null && !remainBattery.isEmpty() && remainBattery.equals(lastPercent)) {
			repeatCount++;
		} else {
			repeatCount = 0;
		}
		lastPercent = remainBattery;
		// With the percent unchanged on every call, repeatCount goes 0, 1, 2 and so on, so the
		// 11th consecutive call is the first to send isRepeat 1.
		if (repeatCount >= 10) {
			isRepeat = 1;
		}
		//上报电池状态
		reportSceneEvent(gameId, openId, "10002", "0", chargeStatus, chargeType, remainBattery, "" + isRepeat);
	}
	/**
	 * 获取陀螺仪变化数据
	 */
	public static void reportGyroSensor(String gameId, String openId) {
		String param1 = "";
		String param2 = "";
		String param3 = "";
		String param4 = "";
		// Reads and updates the angles on the one GyroSensor held by GyroHolder, so every caller
		// shares the same last-angle baseline.
		GyroSensor gyro = GyroSensor.GyroHolder.INSTANCE.sensor;
		String gyroChange;
		// Without a gyroscope, the marker "-1" skips the split below and all four params are sent
		// empty.
		if (gyro.gyroscope == null) {
			gyroChange = "-1";
		} else {
			// 首次采集时没有上次的角度，变化量记为 0
			boolean isFirst = gyro.currentX == 0.0F && gyro.currentY == 0.0F && gyro.currentZ == 0.0F
					&& gyro.lastX == 0.0F && gyro.lastY == 0.0F && gyro.lastZ == 0.0F;
			// orientation holds radians, converted here to degrees; the deltas and the 5.0
			// threshold are in degrees.
			gyro.currentX = (float) Math.toDegrees(gyro.orientation[0]);
			gyro.currentY = (float) Math.toDegrees(gyro.orientation[1]);
			gyro.currentZ = (float) Math.toDegrees(gyro.orientation[2]);
			Log.i("GyroSensorMgr", "gyro xyz change current:" + gyro.currentX + "_" + gyro.currentY + "_" + gyro.currentZ);
			Log.i("GyroSensorMgr", "gyro xyz change last:" + gyro.lastX + "_" + gyro.lastY + "_" + gyro.lastZ);
			Float deltaX = 0.0F;
			Float deltaY = 0.0F;
			Float deltaZ = 0.0F;
			// On the first sample the current angles only become the baseline, so all deltas stay
			// 0.0 and changed is 0.
			if (!isFirst) {
				deltaX = gyro.currentX - gyro.lastX;
				deltaY = gyro.currentY - gyro.lastY;
				deltaZ = gyro.currentZ - gyro.lastZ;
			}
			gyro.lastX = gyro.currentX;
			gyro.lastY = gyro.currentY;
			gyro.lastZ = gyro.currentZ;
			int changed;
			// changed is 1 when any axis delta is at least 5.0. For example, deltas 2.0, 6.5 and
			// -1.0 give 1, while 4.9 on every axis gives 0.
			if (!(deltaX >= 5.0F) && !(deltaY >= 5.0F) && !(deltaZ >= 5.0F)) {
				changed = 0;
			} else {
				changed = 1;
			}
			// android.icu.math.BigDecimal exists only from API 24, so older devices format the
			// Floats directly. Both branches produce dx_dy_dz_changed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				BigDecimal decimalX = new BigDecimal(deltaX.toString());
				BigDecimal decimalY = new BigDecimal(deltaY.toString());
				BigDecimal decimalZ = new BigDecimal(deltaZ.toString());
				gyroChange = decimalX.toString() + "_" + decimalY.toString() + "_" + decimalZ.toString() + "_" + changed;
			} else {
				gyroChange = deltaX + "_" + deltaY + "_" + deltaZ + "_" + changed;
			}
			Log.i("GyroSensorMgr", "gyro xyz change:====================================================");
			Log.i("GyroSensorMgr", "gyro xyz change:" + gyroChange);
			Log.i("GyroSensorMgr", "gyro xyz change:====================================================");
		}
		if (gyroChange != null) {
			try {
				// Float strings contain no underscore, so a four-part split is expected; any other
				// shape leaves all params empty.
				if (!gyroChange.isEmpty() && !"-1".equals(gyroChange)) {
					String[] gyroChangeArr = gyroChange.split("_");
					if (gyroChangeArr.length == 4) {
						param1 = gyroChangeArr[0];
						param2 = gyroChangeArr[1];
						param3 = gyroChangeArr[2];
						param4 = gyroChangeArr[3];
					}
				}
			} catch (Exception e) {
			}
		}
		reportSceneEvent(gameId, openId, "10003", "0", param1, param2, param3, param4);
	}

	/**
	 * 获取SIM状态
	 */
	public static void reportSimState(String gameId, String userId, String senceId) {
		// Stays -1 if the TelephonyManager lookup or getSimState throws, and is then reported with
		// presence 0.
		int simState = -1;
		int simPresence = 0;
		try {
			TelephonyManager telManager = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			simState = telManager.getSimState();
			// Collapses the state into presence 0 (absent or any unlisted state), 1 (ready) or 2
			// (locked by PIN, PUK or network).
			switch (simState) {
				case TelephonyManager.SIM_STATE_ABSENT://表示手机SIM卡没了
					simPresence = 0;
					break;
				case TelephonyManager.SIM_STATE_READY://表示手机Sim卡准备好了
					simPresence = 1;
					break;
				case TelephonyManager.SIM_STATE_PIN_REQUIRED://Sim卡需要PIN码解锁
				case TelephonyManager.SIM_STATE_PUK_REQUIRED://SIM卡需要PUK码解锁
				case TelephonyManager.SIM_STATE_NETWORK_LOCKED://SIM卡需要NetworkSPN锁解锁
					simPresence = 2;
					break;
				default:
					simPresence = 0;
			}

		} catch (Exception ex) {

		}

		// Unlike battery and gyro, which use scene "0", this passes the caller's senceId. The raw
		// state goes in param1 and the presence code in param4.
		reportSceneEvent(gameId, userId, "10001", senceId, "" + simState, "", "", "" + simPresence);
	}
}
