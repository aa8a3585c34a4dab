// Stand-in for the JS bridge library's configuration: debug logging is off unless enabled.
package gsdk.library.wrapper_jsbridge;

public class SdkConfig {
    public static final SdkConfig instance = new SdkConfig();

    public DebugConfig debugConfig;

    public static class DebugConfig {
        public boolean enabled;
    }
}
