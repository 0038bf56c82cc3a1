/*
 * Robolectric tests for the shared ReportManager. They cover the attribution (transform) reports
 * and their backend requests, event encoding, and the day windows that decide which retention
 * report applies. They also cover the gate that reads stored states before a report starts. Each
 * test clears the manager's per-URL retry counts and ids and reinitialises the preference store,
 * because both are singletons shared with other test classes. State checks poll the store until
 * the asynchronous backend reply has been applied.
 */
package ad.info.parser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.logged;
import static support.TestSupport.until;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import stub.backend.BackendStub;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    /**
     * One day in milliseconds, used to step across the day boundaries.
     */
    static final long DAY = 86400000L;
    ReportManager m = ReportManager.Holder.INSTANCE.manager;
    SpManager sp = SpManager.ClickRecordStore.INSTANCE.manager;

    @Before
    public void setUp() {
        TestSupport.backend();
        // Reinitialise the store so stored states start from their defaults and earlier tests do
        // not gate these reports.
        sp.init(null);
        m.retryCounts.clear();
        m.userId = "";
        m.gameId = "";
        MpsdkNativeUtils.openId = null;
        MpsdkNativeUtils.oaid = null;
    }

    /**
     * Reads a stored state as an int with default 0; the cast fails if the key holds another type.
     */
    int state(String key) {
        return (Integer) sp.getValue(key, 0);
    }

    @Test
    public void transformWatchVideoAndLevelReachBackend() throws Exception {
        m.userId = "o1";
        m.gameId = "1001";
        // A fresh creation time with scene 1 and type 1 passes the gate and posts to up/index.
        m.reportTransform("1001", "o1", System.currentTimeMillis(), 1, 1);
        String r = BackendStub.awaitRequest("up/index", 5000);
        assertNotNull(r);
        assertTrue(r, r.contains("gameid=1001&openid=o1&imei="));
        assertTrue(r, r.contains("&androidid="));
        // Only the presence of the oaid and the device id is pinned here, both taken from the test
        // device.
        assertTrue(r, r.contains("&type=1&oaid=491fc3e7-e614-3cf7-8782-a28adad9ecba&device_id="
                + MpsdkNativeUtils.getDeviceId(AppUtils.getAppContext())));
        // The state is written when the backend reply is handled on another thread, so it is
        // polled rather than read once; the 999400 result event follows that reply.
        until(() -> state("MPSDKTransformActiveState") == 200);
        assertNotNull(BackendStub.awaitRequest("eventid=999400", 5000));

        // Watch-video transforms post to active/index with their own type and send event 999405.
        m.reportWatchVideoTransform("1001", "o1", 0, 2, 2);
        r = BackendStub.awaitRequest("active/index", 5000);
        assertTrue(r, r.contains("openid=o1&") && r.contains("&type=2&"));
        assertNotNull(BackendStub.awaitRequest("eventid=999405", 5000));
        m.reportLevel("1001", "o1", 7);
        r = BackendStub.awaitRequest("level/index", 5000);
        assertTrue(r, r.contains("openid=o1&level=7&"));
    }

    @Test
    public void reportEventEncodesParamsAndNeedsUser() throws Exception {
        m.reportEvent("u1", "1001", 999001, "a=b&c", "x y");
        String r = BackendStub.awaitRequest("event.action", 5000);
        // '=' and '&' inside param1 are percent-encoded and the space in param2 becomes '+', so
        // the values cannot add query fields.
        assertTrue(r, r.endsWith("event.action?gameid=1001&userid=u1&eventid=999001&param1=a%3Db%26c&param2=x+y"));
        m.reportEvent("", "1001", 999002, "p", "q");
        // An empty userid is refused with a log line instead of a request.
        assertTrue(logged("reportEvent-->请传入userid"));
    }

    @Test
    public void dayWindows() {
        // Start of today; each window below is checked one millisecond inside and outside its
        // edges.
        long t = AppUtils.getTodayStartMillis();
        // Created today means within [t, t + DAY); time 0 is not today.
        assertTrue(m.isCreatedToday(t) && m.isCreatedToday(t + DAY - 1));
        assertFalse(m.isCreatedToday(t - 1) || m.isCreatedToday(t + DAY) || m.isCreatedToday(0));
        // Next-day users were created during yesterday: t - DAY + 1 and t - 1 pass, while t + 1
        // and t - DAY - 1 do not.
        assertTrue(m.isNextDayUser(t - DAY + 1) && m.isNextDayUser(t - 1));
        assertFalse(m.isNextDayUser(t - DAY - 1) || m.isNextDayUser(t + 1) || m.isNextDayUser(0));
        // Three-day retention covers the day between t - 3 DAY and t - 2 DAY; seven-day retention
        // likewise covers t - 7 DAY to t - 6 DAY.
        assertTrue(m.isThreeDayRetentionUser(t - 3 * DAY + 1) && m.isThreeDayRetentionUser(t - 2 * DAY - 1));
        assertFalse(m.isThreeDayRetentionUser(t - 3 * DAY - 1) || m.isThreeDayRetentionUser(t - 2 * DAY + 1));
        assertTrue(m.isSevenDayRetentionUser(t - 7 * DAY + 1) && m.isSevenDayRetentionUser(t - 6 * DAY - 1));
        assertFalse(m.isSevenDayRetentionUser(t - 7 * DAY - 1) || m.isSevenDayRetentionUser(t - 6 * DAY + 1));
    }

    /**
     * Reports with scene 1 and the given type, then asserts the log line naming where the gate
     * stopped or that the report began.
     */
    void transform(long createTime, int type, String log) {
        m.reportTransform("1001", "o1", createTime, 1, type);
        assertTrue(log, logged(log));
    }

    @Test
    public void reportTransformChecksStatesAndDays() throws Exception {
        long t = AppUtils.getTodayStartMillis(), now = System.currentTimeMillis();
        // A third-day retention state of 400 stops even the type-1 active report.
        sp.setThirdDayRetentionState(400);
        transform(now, 1, "active state is close");
        sp.setThirdDayRetentionState(0);
        sp.setTransformActiveState(200);
        // A stored 200 means the active report already succeeded, so it is not sent again.
        transform(now, 1, "active state is success");
        sp.setTransformActiveState(0);
        // Type 3 needs a creation time today; one millisecond before midnight fails.
        transform(t - 1, 3, "active scene is 3,isToday = false");
        // A stored non-result active state such as 2 names an allowed type: type 1 is refused and
        // type 2 begins.
        sp.setTransformActiveState(2);
        transform(now, 1, "active scene is not match");
        transform(now, 2, "active begin...");

        sp.setSeventhDayRetentionState(200);
        // Each retention type checks its own state first: a seven-day 200 stops type 9 even with a
        // matching creation time.
        transform(t - 6 * DAY - 1, 9, "7 day retention state is success");
        sp.setSeventhDayRetentionState(0);
        sp.setThirdDayRetentionState(200);
        // A third-day 200 does not block the seven-day report.
        transform(t - 6 * DAY - 1, 9, "7 day retention begin...");
        transform(t - 2 * DAY - 1, 8, "3 day retention state is success");
        sp.setThirdDayRetentionState(0);
        // With the state cleared, the creation time decides: now is outside the three-day window,
        // and t - 2 DAY - 1 is inside.
        transform(now, 8, "is not 3 day retention user");
        transform(t - 2 * DAY - 1, 8, "3 day retention begin...");
        transform(now, 9, "is not 7 day retention user");
        transform(now, 6, "is not next day retention user");
        transform(t - 1, 6, "next day retention begin...");

        // Each report that began posts a request carrying its type.
        for (String type : new String[]{"type=2&", "type=9&", "type=8&", "type=6&"}) {
            assertNotNull(type, BackendStub.awaitRequest(type, 5000));
        }
        // All four states reach 200 once the stub replies are handled.
        until(() -> state("MPSDKTransformActiveState") == 200 && state("MPSDKNextDayRetentionState") == 200
                && sp.getThirdDayRetentionState() == 200 && state("MPSDKSeventhDayRetentionState") == 200);
        // Timeout 0 checks the request log as it stands: the refused types 1 and 3 did not post.
        assertNull(BackendStub.awaitRequest("type=1&", 0));
        assertNull(BackendStub.awaitRequest("type=3&", 0));
    }
}
