package org.cocos2dx.javascript;

/**
 * The device's OAID as UMeng hands it to MyApplication at start; null until then.
 */
public class imei {
    /**
     * Static, so the value lasts only as long as the process.
     */
    public static String oaid;
}
