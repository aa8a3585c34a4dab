/*
 * Groups the string names used by the web bridges: A/B test and network method names, plus three
 * names prefixed with "network." that end in Result.
 */
package gsdk.impl.main.DEFAULT;

public interface WebBridgeConstants {
    String ALL_PARAMS_KEY = "__all_params__";

    /**
     * The first two values double as WebABTestBridge command names and handleWebSyncAction action
     * strings.
     */
    public interface ABTestBridgeMethods {
        String REGISTER_EXPERIMENTS = "registerExperiments";
        String GET_EXPERIMENT_VALUE = "getExperimentValue";
        String LOGOUT = "logout";
        String GET_APP_INFO = "getAppInfo";
    }

    public interface NetworkBridgeMethods {
        String GET_INFO = "getInfo";
        String RESOLVE_HOST_NAME = "resolveHostName";
        String PING_METHOD = "pingMethod";
        String DOWNLOAD_SPEED = "downloadSpeed";

        String ON_PING_RESULT = "network.onPingResult";
        String ON_DOWNLOAD_SPEED_RESULT = "network.onDownloadSpeedResult";
        String ON_RESOLVE_HOST_NAME_RESULT = "network.onResolveHostNameResult";
    }
}
