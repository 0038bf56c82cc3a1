/*
 * Tests how MpsdkNativeUtils keeps the OAID in its static oaid field and how OaidListener hands
 * ids to a NativeCallback. The first getOaid call works out the id and keeps it. Later calls give
 * back the kept value, even after the device's ANDROID_ID changes. Because oaid is static and
 * shared across tests, it is cleared before and after each test.
 */
package com.qmo.game.mpsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.provider.Settings;

import app.oaid.OaidListener;

import com.bun.miitmdid.interfaces.IdSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MpsdkNativeUtilsTest {
    /**
     * The OAID this environment yields while ANDROID_ID is unset; the tests compare against it and
     * never compute it.
     */
    private static final String OAID_OF_NULL_ANDROID_ID = "491fc3e7-e614-3cf7-8782-a28adad9ecba";

    @Before
    @After
    public void resetOaid() {
        MpsdkNativeUtils.oaid = null;
    }

    @Test
    public void getOaidAsksOnceThenAnswersFromTheKeptValue() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        // got::add records each answer, so got.size() counts callback calls; the first answer must
        // arrive during the call, since got.get(0) is read straight after.
        MpsdkNativeUtils.getOaid(app, got::add);
        assertEquals(OAID_OF_NULL_ANDROID_ID, got.get(0));
        assertEquals(OAID_OF_NULL_ANDROID_ID, MpsdkNativeUtils.oaid);
        // another device id would give another OAID, but the kept one is handed out at once
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        MpsdkNativeUtils.getOaid(app, got::add);
        assertEquals(2, got.size());
        assertEquals(OAID_OF_NULL_ANDROID_ID, got.get(1));
    }

    @Test
    public void onSupportHandsTheIdsToTheNativeCallback() {
        OaidListener listener = new OaidListener();
        List<String> got = new ArrayList<>();
        listener.callback = (MpsdkNativeUtils.NativeCallback) (b, oaid, vaid, aaid, s1, s2) ->
                got.add(b + "|" + oaid + "|" + vaid + "|" + aaid + "|" + s1 + "|" + s2);
        // A null IdSupplier makes OnSupport skip the callback, even with true as the first
        // argument.
        listener.OnSupport(true, null);
        assertEquals(0, got.size());
        listener.OnSupport(false, new IdSupplier() {
            public boolean isSupported() { return false; }
            public String getOAID() { return "O"; }
            public String getVAID() { return null; }
            public String getAAID() { return "A"; }
        });
        // String concatenation would print a null as "null", so the empty fields show that the
        // callback got empty strings for the null VAID and for the last two arguments.
        assertEquals("false|O||A||", got.get(0));
        // OnSupport only forwards the ids; it leaves the kept oaid unset.
        assertNull(MpsdkNativeUtils.oaid);
    }
}
