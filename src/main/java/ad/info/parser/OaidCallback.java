package ad.info.parser;

/**
 * Receives the device's OAID once it is known.
 */
public interface OaidCallback {
    /**
     * Handed to MpsdkNativeUtils.getOaid, which calls it with the looked-up value.
     */
    void onOaid(String oaid);
}
