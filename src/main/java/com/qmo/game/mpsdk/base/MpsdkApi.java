package com.qmo.game.mpsdk.base;

import com.anythink.core.api.ATAdInfo;

import org.json.JSONObject;

import ad.info.parser.AdInfoGetUtils;

/**
 * Entry of the mpsdk for the game's ad callbacks.
 */
public class MpsdkApi {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MpsdkApi INSTANCE = new MpsdkApi();

    public static MpsdkApi getInstance() {
        return INSTANCE;
    }

    /**
     * The shown ad's app info (AdInfoGetUtils' JSON), trying the TopOn layouts from the newest to the
     * oldest; null when none matches.
     */
    public JSONObject getAdInfo(ATAdInfo info) {
        // Each parser gives null when the layout does not match, which passes the info on to the
        // next parser.
        JSONObject result = AdInfoGetUtils.parseToponV5757(info);
        if (result == null) {
            result = AdInfoGetUtils.parseToponV5727(info);
        }
        if (result == null) {
            result = AdInfoGetUtils.parseToponV571(info);
        }
        return result;
    }
}
