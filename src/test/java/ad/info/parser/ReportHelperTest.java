/*
 * Robolectric tests for ReportHelper's report calls, checking the exact query strings the stub
 * backend receives and the log lines the gyro report writes. Each test starts with the battery
 * repeat state cleared and with a fixed game id and open id. The gyro singleton's sensor and
 * readings are saved and restored around each test, because tests change them. The battery helper
 * feeds a sticky battery broadcast, and the sent helper blocks until a matching request arrives.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.logged;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import app.util.AppUtils;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import stub.backend.BackendStub;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {
    /**
     * Shared singleton, so anything a test changes on it would leak into later tests unless
     * tearDown undoes it.
     */
    GyroSensor gyro = GyroSensor.GyroHolder.INSTANCE.sensor;
    Sensor gyroscope;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Battery reports track the last reading in lastPercent and count repeats in repeatCount;
        // both are static, so they are cleared before every test.
        ReportHelper.lastPercent = "";
        ReportHelper.repeatCount = 0;
        MpsdkNativeUtils.gameId = "1001";
        MpsdkNativeUtils.openId = "o1";
        // Keep the real sensor reference so tearDown can put it back after a test swaps in a
        // shadow gyroscope.
        gyroscope = gyro.gyroscope;
    }

    @After
    public void tearDown() {
        gyro.gyroscope = gyroscope;
        // Clear the orientation and both the current and last axis readings so the next gyro test
        // starts from zero change.
        gyro.orientation = new float[3];
        gyro.currentX = gyro.currentY = gyro.currentZ = gyro.lastX = gyro.lastY = gyro.lastZ = 0;
        MpsdkNativeUtils.openId = null;
    }

    /**
     * A sticky broadcast stays with the context after sending, so a later read of
     * ACTION_BATTERY_CHANGED sees these extras; level and scale are passed raw so the percentage
     * math is under test.
     */
    static void battery(int status, int plugged, int level, int scale) {
        AppUtils.getAppContext().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    static String sent(String part) throws Exception {
        // Waits up to 5 s for a backend request containing part, and fails the test, naming part,
        // when none arrives.
        String r = BackendStub.awaitRequest(part, 5000);
        assertNotNull(part, r);
        return r;
    }

    @Test
    public void reportsCarryComputedValues() throws Exception {
        ReportHelper.reportSceneEvent("1001", "o1", "5", "2", "a b", null, "c=d", "");
        // Null params become empty, a space becomes '+' and '=' is percent-encoded.
        sent("appSenevent.action?gameid=1001&userid=o1&eventid=5&sensid=2&param1=a+b&param2=&param3=c%3Dd&param4=");
        ReportHelper.reportUserAttr("7", "x&y", null, "o1", "1001");
        // Here the game id and user id come last in the call yet lead the query, and '&' inside a
        // value is encoded so it cannot split the query.
        sent("appUserAttr.action?gameid=1001&userid=o1&attrId=7&param1=x%26y&param2=");
        // No ids are passed; they come from the MpsdkNativeUtils fields set in setUp.
        ReportHelper.reportWithGameIds("8", "p", "q");
        sent("appUserAttr.action?gameid=1001&userid=o1&attrId=8&param1=p&param2=q");
        ReportHelper.reportOnlineTime(60);
        sent("report.action?version=v1&gameId=1001&openId=o1&pastTime=60");
        battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 57, 200);
        ReportHelper.reportBattery("1001", "o1");
        // Worked example: charging status 2 and AC plug 1 pass through, 57 of a 200 scale gives
        // param3=28 (28.5 truncated), and param4=0 because this is the first reading.
        sent("eventid=10002&sensid=0&param1=2&param2=1&param3=28&param4=0");
        ReportHelper.reportGyroSensor("1001", "o1");
        // With no gyroscope set by this test, all four gyro params are empty.
        sent("eventid=10003&sensid=0&param1=&param2=&param3=&param4=");
        ReportHelper.reportSimState("1001", "o1", "3");
        // The third argument becomes sensid.
        sent("eventid=10001&sensid=3&param1=5&param2=&param3=&param4=1");
    }

    @Test
    public void batteryRepeatFlagAfterTenRepeats() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 40, 100);
        for (int i = 0; i < 10; i++) {
            ReportHelper.reportBattery(null, null);
        }
        // The first of ten identical readings sets the baseline, so only the nine after it count
        // as repeats.
        assertEquals(9, ReportHelper.repeatCount);
        ReportHelper.reportBattery("1001", "ob");
        // The eleventh identical reading is sent with param4=1; discharging status 3, unplugged 0
        // and 40 of 100 give param1=3, param2=0 and param3=40.
        sent("userid=ob&eventid=10002&sensid=0&param1=3&param2=0&param3=40&param4=1");

        // With scale 0 the helper clears both repeat fields instead of counting.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 40, 0);
        ReportHelper.reportBattery(null, null);
        assertEquals(0, ReportHelper.repeatCount);
        assertEquals("", ReportHelper.lastPercent);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 40, 100);
        // After that reset the same 40% reading is a fresh baseline, so the count stays 0.
        ReportHelper.reportBattery(null, null);
        assertEquals(0, ReportHelper.repeatCount);
    }

    void gyroAt(double y, String expected) {
        // Orientation is held in radians, so degrees are converted; only index 1 changes, and the
        // log lists the x, y and z changes and a flag, joined by '_'.
        gyro.orientation[1] = (float) Math.toRadians(y);
        ReportHelper.reportGyroSensor(null, null);
        assertTrue(expected, logged("gyro xyz change:" + expected));
    }

    @Test
    public void gyroFlagsPositiveChangeOfFiveDegrees() {
        // Give the singleton a sensor so the report computes changes instead of leaving the params
        // empty.
        gyro.gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        gyroAt(30, "0.0_0.0_0.0_0");
        // Trace: the first report logs no change, 30 to 60 logs +30 with flag 1, and 60 to 0 logs
        // -60 with flag 0, so a drop is not flagged.
        gyroAt(60, "0.0_30.0_0.0_1");
        gyroAt(0, "0.0_-60.0_0.0_0");
    }
}
