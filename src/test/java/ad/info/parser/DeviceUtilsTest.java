/*
 * Robolectric tests of DeviceUtils. They cover device ids, the SIM carrier name, wifi state, the
 * MAC format, and the risk checks, whose results come from shadowed Android services and settings.
 * A last test checks that the enabled accessibility services are sent as event 82000 to the stub
 * backend. The no-argument "Safe" variants must give the same values as the versions that take a
 * context.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.backend.BackendStub;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // openId is static and shared by every test. Clearing it before and after each test keeps
        // one test's user out of another test's report.
        MpsdkNativeUtils.openId = null;
    }

    @After
    public void tearDown() {
        MpsdkNativeUtils.openId = null;
    }

    @Test
    public void idsAndTelephonyFromTheDevice() {
        // Nothing is stored yet, so the result is "" rather than null.
        assertEquals("", DeviceUtils.getAndroidId(app));
        // getAndroidId reads System's android_id, which a device serves from Secure; Robolectric
        // keeps the two tables apart, so the value goes where the code reads it
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceUtils.getAndroidId(app));
        assertEquals("a1b2c3", DeviceUtils.getAndroidIdSafe());
        // from Android Q on, imei and meid are empty whether or not the permission is granted
        assertEquals("", DeviceUtils.getImei(app));
        // Granting the phone-state permission still leaves imei and meid empty.
        shadowOf(app).grantPermissions(DeviceUtils.SYS_PROP_READ_PHONE_STATE);
        assertEquals("", DeviceUtils.getImeiSafe());
        assertEquals("", DeviceUtils.getMeidSafe());

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("");
        // An empty operator code gives an empty name, not "未知".
        assertEquals("", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimOperator("46007");
        // Several different codes map to the same carrier name, so the table holds more than one
        // code per carrier.
        assertEquals("中国移动", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimOperator("46011");
        assertEquals("中国电信", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimOperator("46009");
        assertEquals("中国联通", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimOperator("31026");
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(DeviceUtils.hasSimCard());
        // A code outside the table, with the SIM ready, gives "未知".
        assertEquals("未知", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(DeviceUtils.hasSimCard());
        // The same code with the SIM absent gives "无sim", so the SIM state decides the result
        // before the code lookup does.
        assertEquals("无sim", DeviceUtils.getOperatorName(app));
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        // An unknown SIM state counts as no SIM, just as absent does.
        assertFalse(DeviceUtils.hasSimCard());
    }

    @Test
    public void wifiAndMac() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wifi counts as connected only when the wifi network info reports the connected state.
        assertTrue(DeviceUtils.isWifiConnected());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(DeviceUtils.isWifiConnected());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With no wifi network info at all, the result is false rather than a
        // NullPointerException.
        assertFalse(DeviceUtils.isWifiConnected());
        // read from the host's interfaces: empty, or hex bytes joined by ':'
        assertTrue(DeviceUtils.getMacAddress(app).matches("([0-9A-F]{2}(:[0-9A-F]{2})*)?"));
        assertEquals(DeviceUtils.getMacAddress(app), DeviceUtils.getMacAddressSafe());
    }

    @Test
    public void riskChecks() {
        // A default Robolectric device is not flagged.
        assertFalse(DeviceUtils.isRiskDevice());
        ShadowBuild.setTags("test-keys");
        assertTrue(DeviceUtils.isRiskSystem());
        // The test-keys tag flags the system check but does not feed into the environment check.
        assertFalse(DeviceUtils.isRiskEnvironment(app));

        // system accessibility on, a spoken-feedback service installed and listed as enabled
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        Intent intent = new Intent(AccessibilityService.SERVICE_INTERFACE).addCategory(DeviceUtils.SERVICE_CATEGORY);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.reader";
        info.serviceInfo.name = "com.reader.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Having the service installed and accessibility switched on is not enough; the service
        // must also be enabled.
        assertFalse(DeviceUtils.isRiskEnvironment(app));
        // another service enabled: the spoken-feedback one still counts as off
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.other/.Keys");
        assertFalse(DeviceUtils.isRiskEnvironment(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.reader/.Service");
        // The check now passes, because the enabled list names the installed service's component
        // in package/.class form.
        assertTrue(DeviceUtils.isRiskEnvironment(app));
    }

    @Test
    public void accessibilityServicesReportedAsEvent82000() throws Exception {
        TestSupport.backend();
        MpsdkNativeUtils.openId = "o-device";
        // With no accessibility services enabled, the method returns false.
        assertFalse(DeviceUtils.reportAccessibilityServices(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "a/.A:b/.B");
        assertTrue(DeviceUtils.reportAccessibilityServices(app));
        // The report is sent asynchronously, so the test waits up to 15 s for a request carrying
        // the event id.
        String req = BackendStub.awaitRequest("eventid=82000", 15000);
        // param1 holds the raw setting, URL-encoded: "/" becomes %2F and ":" becomes %3A. param2
        // is empty for a short value.
        assertTrue(req, req.contains("gameid=1001&userid=o-device&eventid=82000&param1=a%2F.A%3Ab%2F.B&param2="));
        assertTrue(req, req.endsWith("param2="));

        TestSupport.backend();
        String longValue = new String(new char[1500]).replace('\0', 'x');
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, longValue);
        assertTrue(DeviceUtils.reportAccessibilityServices(app));
        req = BackendStub.awaitRequest("eventid=82000", 15000);
        // A 1500-character value is split: the first 1000 characters go to param1 and the
        // remaining 500 to param2.
        assertTrue(req, req.endsWith("param1=" + longValue.substring(0, 1000) + "&param2=" + longValue.substring(1000)));
    }
}
