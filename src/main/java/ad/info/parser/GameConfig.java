package ad.info.parser;

import app.util.account.SdkConfig;

/**
 * The game's own settings, as read from the settings file.
 */
public class GameConfig {

    /**
     * gameId of assets/mpconfig.json; null when the file lacks it.
     */
    public static String getGameId() {
        // The first call loads the settings file once; later calls reuse it.
        return SdkConfig.getInstance().mpConfig.gameId;
    }
}
