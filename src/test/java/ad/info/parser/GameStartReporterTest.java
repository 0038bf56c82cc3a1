/*
 * Tests GameStartReporter's install report. The store is loaded with click records in the
 * MPSDKADINFOS format that AppActivity.keepAdClick writes, and packages are installed with chosen
 * first-install times. Running the reporter should send event 999006 for each app installed after
 * its click and remove that record. Without a user, nothing is sent and the store is left as it
 * was.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppUtils;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import java.util.Arrays;
import java.util.HashSet;
import stub.backend.BackendStub;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GameStartReporterTest {
    SpManager sp = SpManager.ClickRecordStore.INSTANCE.manager;
    /**
     * The click is one minute old. com.x is installed 1 s after it, com.y 1 s before it, and com.z
     * is never installed.
     */
    long click = System.currentTimeMillis() - 60000;

    @Before
    public void setUp() {
        TestSupport.backend();
        sp.init(null);
        MpsdkNativeUtils.gameId = "1001";
        MpsdkNativeUtils.openId = "og";
        sp.putValue("MPSDKADINFOS", "{" + record("com.x", "a b") + "," + record("com.y", "y") + ","
                + record("com.z", "z") + "}");
        install("com.x", click + 1000);
        install("com.y", click - 1000);
    }

    @After
    public void tearDown() {
        MpsdkNativeUtils.openId = null;
    }

    String record(String pkg, String p1) {
        return "\"" + pkg + "\":{\"param1\":\"" + p1 + "\",\"param2\":\"b\",\"clickTime\":\"" + click + "\"}";
    }

    static void install(String pkg, long firstInstallTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = firstInstallTime;
        shadowOf(AppUtils.getAppContext().getPackageManager()).installPackage(info);
    }

    @Test
    public void reportsAppsInstalledAfterTheClick() throws Exception {
        // run() is called directly, so the report starts on the test thread rather than on a new
        // one.
        new GameStartReporter().run();
        String r = BackendStub.awaitRequest("eventid=999006", 5000);
        assertNotNull(r);
        // param1 "a b" is sent URL-encoded as "a+b". param2 is the record's stored param2.
        assertTrue(r, r.endsWith("event.action?gameid=1001&userid=og&eventid=999006&param1=a+b&param2=b"));
        // Only com.x's record is removed. com.y was installed before its click and com.z is not
        // installed, so both remain.
        assertEquals(new HashSet<>(Arrays.asList("com.y", "com.z")), sp.getAdInfos().keySet());
    }

    @Test
    public void needsTheUser() {
        // An empty openId counts as missing, the same as null.
        MpsdkNativeUtils.openId = "";
        new GameStartReporter().run();
        assertTrue(TestSupport.logged("gameid|openid|adObj is null"));
        // Nothing was reported, so all three click records remain.
        assertEquals(3, sp.getAdInfos().size());
    }
}
