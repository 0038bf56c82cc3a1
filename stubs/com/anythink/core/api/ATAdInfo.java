// Stand-in for the TopOn ad SDK's ATAdInfo: what an ad callback says about the ad shown. It carries
// the placement id the ad object was made with and a network firm id, which is 15 for every ad
// format (splash, rewarded, interstitial, native) in this stand-in.
package com.anythink.core.api;

public class ATAdInfo {
    public static final int FIRM_ID = 15;
    private final String networkPlacementId;
    private final int networkFirmId;

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
        // Always 15 here; real ids vary by network.
        this.networkFirmId = FIRM_ID;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{networkFirmId=" + networkFirmId + ", networkPlacementId='" + networkPlacementId + "'}";
    }
}
