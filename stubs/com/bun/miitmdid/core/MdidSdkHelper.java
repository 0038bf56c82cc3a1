// Stand-in for the MSA OAID SDK's MdidSdkHelper: a device that supports the ids and answers at once, on the
// calling thread, with ids derived from its ANDROID_ID (OAID per device; VAID and AAID also per app).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context ctx, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String device = androidId == null ? "" : androidId;
        final String app = device + ":" + ctx.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return uuid("oaid:" + device);
            }

            @Override
            public String getVAID() {
                return uuid("vaid:" + app);
            }

            @Override
            public String getAAID() {
                return uuid("aaid:" + app);
            }
        });
        return 0;
    }

    private static String uuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
