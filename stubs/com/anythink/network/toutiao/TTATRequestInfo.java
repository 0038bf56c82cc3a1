// Stand-in for the TopOn ad SDK's TTATRequestInfo: a splash fallback request for one network,
// made of its app id, slot id and a flag; it only keeps them.
package com.anythink.network.toutiao;

import com.anythink.core.api.ATMediationRequestInfo;

public class TTATRequestInfo extends ATMediationRequestInfo {
    final String appId;
    final String slotId;
    final boolean flag;

    public TTATRequestInfo(String appId, String slotId, boolean flag) {
        this.appId = appId;
        this.slotId = slotId;
        this.flag = flag;
    }
}
