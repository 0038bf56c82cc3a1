/*
 * Receives device identifiers from the com.bun.miitmdid identifier SDK and passes them on. The
 * OaidHolder enum creates the single shared listener on first use. OnSupport turns null OAID, VAID
 * and AAID into empty strings, logs them and, when callback is set, hands them to it.
 */
package app.oaid;

import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

public class OaidListener implements IIdentifierListener {

    public enum OaidHolder {
        INSTANCE;

        public OaidListener listener;

        OaidHolder() {
            listener = new OaidListener();
        }
    }


    /**
     * Must hold a MpsdkNativeUtils.NativeCallback, because OnSupport casts to that type;
     * OaidCallback itself declares no methods.
     */
    public OaidCallback callback;

    public interface OaidCallback {
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        // With no supplier, nothing is logged and the callback is not called.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID() == null ? "" : idSupplier.getOAID();
        String vaid = idSupplier.getVAID() == null ? "" : idSupplier.getVAID();
        String aaid = idSupplier.getAAID() == null ? "" : idSupplier.getAAID();
        String message = "";
        message += "support: " + (b ? "true" : "false") + "\n";
        message += "OAID: " + oaid + "\n";
        message += "VAID: " + vaid + "\n";
        message += "AAID: " + aaid + "\n";
        Log.d(OaidListener.class.getSimpleName(), "msa oaid: " + message);
        if (callback != null) {
            ((MpsdkNativeUtils.NativeCallback) callback).onOaidResult(b, oaid, vaid, aaid, "", "");
        }
    }

}
