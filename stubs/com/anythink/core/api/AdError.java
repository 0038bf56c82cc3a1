// Stand-in for the TopOn ad SDK's AdError: why a load or a show failed (this stand-in fills every
// request, so it only reports a show without a loaded ad).
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
