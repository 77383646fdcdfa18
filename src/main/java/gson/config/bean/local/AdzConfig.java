/*
 * Gson fills appId by reflection; there is no setter.
 */
package gson.config.bean.local;

/**
 * The ad config, as read with Gson.
 */
public class AdzConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }
}
