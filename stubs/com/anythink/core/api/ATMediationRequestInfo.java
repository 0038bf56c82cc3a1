// Stand-in for the TopOn ad SDK's ATMediationRequestInfo: the network ad source a splash falls back
// to; it only keeps what it is given.
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
    protected String adSourceId;

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
