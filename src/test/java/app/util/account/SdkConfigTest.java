/*
 * Checks that loading the SdkConfig singleton reads the bundled settings into an MpConfig and
 * passes the game id on to MpsdkNativeUtils and GameConfig. The singleton and the static gameId
 * and oaid fields are cleared first, so getInstance must do a fresh load whose side effects the
 * assertions can see. Without the reset, an earlier test's instance would be handed back and the
 * static fields could hold old values.
 */
package app.util.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ad.info.parser.GameConfig;
import app.config.MpConfig;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    @Test
    public void settingsFileFillsMpConfigAndGameId() throws Exception {
        // the singleton outlives earlier tests: drop it so this test's load is the one seen
        Field instance = SdkConfig.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible lets the write go through whatever the field's
        // access modifier is.
        instance.setAccessible(true);
        instance.set(null, null);
        MpsdkNativeUtils.gameId = null;
        MpsdkNativeUtils.oaid = null;

        MpConfig c = SdkConfig.getInstance().mpConfig;
        assertEquals("1001", c.gameId);
        assertEquals("guess", c.gamePath);
        assertEquals("wx0000000000000001", c.wxAppId);
        assertEquals("2021000000000001", c.alipayAppId);
        // An empty string is expected here, not null.
        assertEquals("", c.forceConfigUrl);
        assertEquals("1", c.actReportPFType);
        assertEquals("TT", c.actReportPF);
        assertEquals("1001", c.mpConfigJsonObj.getString("gameId"));
        assertEquals("1001", MpsdkNativeUtils.gameId);
        assertEquals("1001", GameConfig.getGameId());
        // loading also starts the OAID lookup
        assertNotNull(MpsdkNativeUtils.oaid);
        // toString is checked by substrings, so the order of its fields and any extra fields in
        // its output do not matter.
        String s = c.toString();
        assertTrue(s, s.contains("gameId='1001'") && s.contains("wxAppId='wx0000000000000001'")
                && s.contains("alipayAppId='2021000000000001'") && s.contains("actReportPF='TT'")
                && s.contains("mpConfigJsonObj={"));
    }
}
