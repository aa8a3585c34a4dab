// Stand-in for the GSDK account module's performance monitor: nothing is sent.
package gsdk.library.tt_sdk_account_impl;

public class MonitorReporter {
    public static void authBindSuccessMonitor(long userId, String platform, boolean isGuest, long duration) {
    }

    public static void authBindFailMonitor(int code, String message, String reason, long userId,
                                           String platform, boolean isGuest) {
    }

    public static void unBindSuccessMonitor(long userId, String platform, long duration) {
    }

    public static void unBindFailMonitor(int code, String message, String reason, long userId, String platform) {
    }
}
