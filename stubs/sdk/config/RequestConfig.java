// Stand-in for the CSJ ad SDK's mediation init request: its init, mediation and privacy values
package config;

public final class RequestConfig {
    public Object initConfig;
    public Object mediationConfig;
    public Object privacyConfig;

    public RequestConfig(int type) {
    }

    public boolean hasInitConfig() {
        return initConfig != null;
    }
}
