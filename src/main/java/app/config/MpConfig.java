/*
 * Holds SDK configuration values in public mutable fields that other code sets directly, plus a
 * JSONObject. toString prints every field and writes null for any that is unset.
 */
package app.config;

import org.json.JSONObject;

public class MpConfig {

    public String gameId;
    public String gamePath;
    public String wxAppId;
    public String alipayAppId;
    public String forceConfigUrl;
    public String buglyAppId;
    public String actReportPFType;
    public String actReportPF;
    public JSONObject mpConfigJsonObj;

    @Override
    public String toString() {
        return "MPConfig{" +
                "gameId='" + gameId + '\'' +
                ", gamePath='" + gamePath + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", alipayAppId='" + alipayAppId + '\'' +
                ", forceConfigUrl='" + forceConfigUrl + '\'' +
                ", buglyAppId='" + buglyAppId + '\'' +
                ", actReportPFType='" + actReportPFType + '\'' +
                ", actReportPF='" + actReportPF + '\'' +
                ", mpConfigJsonObj=" + mpConfigJsonObj +
                '}';
    }
}
