/*
 * Robolectric tests for ResponseHandler, which turns a transform or retention reply into a stored
 * state and a result event, and counts failed requests per URL. Each handler wraps a fresh
 * OaidReportTask for the shared ReportManager, and its query text 'q=<type>' is echoed back in
 * result events as param1. The reply's code, data.state and data.active_type decide the stored
 * value. Errors raise the URL's count in the manager's retryCounts map up to three, and the next
 * error sends an error event instead.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.logged;
import static support.TestSupport.untilLogged;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import stub.backend.BackendStub;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {
    ReportManager m = ReportManager.Holder.INSTANCE.manager;
    SpManager sp = SpManager.ClickRecordStore.INSTANCE.manager;

    @Before
    public void setUp() {
        TestSupport.backend();
        sp.init(null);
        m.retryCounts.clear();
        m.userId = "u1";
        m.gameId = "1001";
    }

    ResponseHandler handler(int type, String url) {
        // The query text 'q=' plus the type lets each test find the event for that type; 'TT' is
        // the platform label echoed in error events.
        OaidReportTask task = new OaidReportTask(m, 1, type, "1001", "o1", AppUtils.getAppContext(), 0);
        return new ResponseHandler(task, new StringBuffer("q=" + type), url, "TT");
    }

    int state(String key) {
        return (Integer) sp.getValue(key, 0);
    }

    String event(String part) throws Exception {
        String r = BackendStub.awaitRequest(part, 5000);
        assertNotNull(part, r);
        return r;
    }

    @Test
    public void retentionStates() throws Exception {
        // Code 3003 counts as success for the third-day report just like 2000, yet sends no 999402
        // event, as checked below.
        handler(8, "u8").onSuccess("{\"code\":3003}");
        assertEquals(200, sp.getThirdDayRetentionState());
        handler(6, "u6").onSuccess("{\"code\":2000}");
        assertEquals(200, state("MPSDKNextDayRetentionState"));
        // Success events carry the query and the raw reply, both percent-encoded.
        assertTrue(event("eventid=999402").contains("&param1=q%3D6&param2=res%3D%7B%22code%22%3A2000%7D"));
        untilLogged("eventid:999402,param1:q=6");
        // Within 200 ms no success event appears for the 3003 reply of type 8.
        assertNull(BackendStub.awaitRequest("eventid=999402&param1=q%3D8", 200));

        // A failure with data.state false stores 400, and event 999403 lists the code, message and
        // reply.
        handler(9, "u9").onSuccess("{\"code\":1,\"message\":\"no\",\"data\":{\"state\":false}}");
        assertEquals(400, state("MPSDKSeventhDayRetentionState"));
        assertTrue(event("eventid=999403&param1=q%3D9").contains("param2=code%3D1%2C+msg%3Dno%2C+res"));
        // Code 1 with no data also stores 400.
        handler(6, "u6").onSuccess("{\"code\":1}");
        assertEquals(400, state("MPSDKNextDayRetentionState"));
        // When data.state is true, a failed third-day reply resets the state to 0 rather than 400,
        // and still sends the failure event.
        handler(8, "u8").onSuccess("{\"code\":1,\"data\":{\"state\":true}}");
        assertEquals(0, sp.getThirdDayRetentionState());
        event("eventid=999403&param1=q%3D8");
    }

    @Test
    public void activeStates() throws Exception {
        // The active report uses event 999401 for failures, with code=1 in param2.
        handler(1, "u1").onSuccess("{\"code\":1,\"data\":{\"state\":false}}");
        assertEquals(400, state("MPSDKTransformActiveState"));
        event("eventid=999401&param1=q%3D1&param2=code%3D1");
        // A code-1 reply whose data.state is true stores data.active_type, 3 here, instead of 400.
        handler(2, "u2").onSuccess("{\"code\":1,\"data\":{\"state\":true,\"active_type\":3}}");
        assertEquals(3, state("MPSDKTransformActiveState"));
        // A reply that is not JSON leaves the state untouched and reports the raw text as
        // res=oops.
        handler(3, "u3").onSuccess("oops");
        assertEquals(3, state("MPSDKTransformActiveState"));
        event("eventid=999401&param1=q%3D3&param2=res%3Doops");
    }

    @Test
    public void errorsRetryThreeTimesPerUrl() throws Exception {
        // The full URL, query included, is the retry key.
        String url = "https://ad-report.example/up/index?r=1";
        ResponseHandler h = handler(1, url);
        // With the active state at 200, each retry's rerun stops at the stored success state, as
        // the log below confirms.
        sp.setTransformActiveState(200);
        m.userId = "";
        for (int i = 1; i <= 3; i++) {
            h.onError("boom");
            assertEquals(i, (int) m.retryCounts.get(url));
        }
        assertTrue(logged("report transform active state is success"));
        // Another URL gets its own count starting at 1.
        handler(1, "other").onError("boom");
        assertEquals(1, (int) m.retryCounts.get("other"));
        assertNull(BackendStub.awaitRequest("eventid=999404", 0));

        // A fourth error after three retries sends event 999404 instead, and the count stays 3.
        h.onError("boom");
        String r = event("eventid=999404");
        // With the manager's user id empty, the event uses the task's open id o1; param2 joins the
        // platform label and the error text.
        assertTrue(r, r.contains("gameid=1001&userid=o1&eventid=999404&param1=https%3A%2F%2Fad-report.example%2Fup%2Findex%3Fr%3D1&param2=platform%3DTT%2C+boom"));
        assertEquals(3, (int) m.retryCounts.get(url));
        h.onSuccess("{\"code\":2000}");
        // Success removes the URL's count, so a later failure starts from zero.
        assertFalse(m.retryCounts.containsKey(url));
    }
}
