/*
 * Robolectric tests for the SpManager singleton, which wraps one SharedPreferences file. They
 * cover typed put/get, a '|'-joined package list, ad info JSON, a serialized account, the ad click
 * record, the retention state gate and ad task removal. Each test reinitialises the shared store
 * and opens the same preferences file directly, so it can seed raw values and check what the store
 * wrote.
 */
package ad.info.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.qmo.game.mpsdk.base.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpManagerTest {
    private SpManager sp;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        sp = SpManager.ClickRecordStore.INSTANCE.manager;
        sp.init(null);
        // The file the store writes to; the raw string read below confirms it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yumo_mpsdknative_default_name", Context.MODE_PRIVATE);
    }

    @Test
    public void typedValuesRoundTrip() {
        assertTrue(sp.putValue("s", "v"));
        assertTrue(sp.putValue("i", 7));
        assertTrue(sp.putValue("b", true));
        assertTrue(sp.putValue("f", 1.5f));
        assertTrue(sp.putValue("l", 9L));
        // Other objects are kept as their toString text, so the StringBuilder reads back as a
        // String.
        assertTrue(sp.putValue("o", new StringBuilder("sb")));
        assertEquals("v", sp.getValue("s", ""));
        assertEquals(7, sp.getValue("i", 0));
        assertEquals(true, sp.getValue("b", false));
        assertEquals(1.5f, sp.getValue("f", 0f));
        assertEquals(9L, sp.getValue("l", 0L));
        assertEquals("sb", sp.getValue("o", ""));
        assertEquals("v", prefs.getString("s", null));
        // the default's type picks the getter: a mismatch, null or another type gives null
        assertNull(sp.getValue("i", ""));
        assertNull(sp.getValue("s", null));
        assertNull(sp.getValue("d", 1.0d));
        // A missing key returns the default itself.
        assertEquals(3, sp.getValue("missing", 3));
    }

    @Test
    public void appPackagesMatchWholeTokens() {
        assertFalse(sp.hasAppPackage("a.b"));
        sp.addAppPackage("a.b");
        // Empty names are skipped, so no empty token appears in the joined list.
        sp.addAppPackage("");
        sp.addAppPackage("c.d");
        assertEquals("a.b|c.d", sp.getAppPackages());
        assertTrue(sp.hasAppPackage("a.b"));
        assertTrue(sp.hasAppPackage("c.d"));
        // Matching is by whole token: a prefix or the joined list itself does not match, and null
        // gives false.
        assertFalse(sp.hasAppPackage("a"));
        assertFalse(sp.hasAppPackage("a.b|c.d"));
        assertFalse(sp.hasAppPackage(null));
    }

    @Test
    public void adInfosReadAndRemove() {
        // Null, not an empty map, when nothing is stored.
        assertNull(sp.getAdInfos());
        // Ad infos are one JSON object mapping each package name to a map of string fields.
        sp.putValue("MPSDKADINFOS", "{\"pkg.a\":{\"clickTime\":\"1\"},\"pkg.b\":{\"clickTime\":\"2\"}}");
        Map<String, Map<String, String>> infos = sp.getAdInfos();
        assertEquals(2, infos.size());
        assertEquals("2", infos.get("pkg.b").get("clickTime"));
        sp.removeAdInfo("pkg.a");
        // Removing an unknown package leaves the rest untouched.
        sp.removeAdInfo("none");
        infos = sp.getAdInfos();
        assertEquals(1, infos.size());
        assertTrue(infos.containsKey("pkg.b"));
    }

    @Test
    public void accountIsReadFromSerializedForm() throws Exception {
        assertNull(sp.getAccount());
        Account account = new Account();
        account.setOpenId("o123");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(account);
        // The account is stored as Base64 of its Java serialization under user_account; writing it
        // raw tests the reader alone.
        prefs.edit().putString("user_account", new String(Base64.encode(out.toByteArray(), Base64.DEFAULT))).commit();
        assertEquals("o123", sp.getAccount().getOpenId());
    }

    @Test
    public void clickRecordRetentionAndTasks() {
        assertTrue(sp.recordAdClick(12));
        assertTrue(sp.recordAdClick(1));
        // A repeated click id returns false and is not added again; ids are kept in first-click
        // order, joined by '|'.
        assertFalse(sp.recordAdClick(12));
        assertFalse(sp.recordAdClick(1));
        assertEquals("12|1", sp.getValue("MPSDKAdClickRecord", ""));

        assertFalse(sp.isRetentionReached());
        sp.setNextDayRetentionState(200);
        // A next-day 200 does not count as reached; a 400 in the seventh-day, third-day or active
        // state does, each on its own.
        assertFalse(sp.isRetentionReached());
        sp.setSeventhDayRetentionState(400);
        assertTrue(sp.isRetentionReached());
        sp.setSeventhDayRetentionState(0);
        sp.setThirdDayRetentionState(400);
        assertEquals(400, sp.getThirdDayRetentionState());
        assertTrue(sp.isRetentionReached());
        sp.setThirdDayRetentionState(0);
        sp.setTransformActiveState(400);
        assertTrue(sp.isRetentionReached());

        // Ad tasks are stored under MPADTASK followed by the task id.
        prefs.edit().putString("MPADTASKt1", "x").commit();
        sp.removeAdTask("t1");
        assertFalse(prefs.contains("MPADTASKt1"));
    }
}
