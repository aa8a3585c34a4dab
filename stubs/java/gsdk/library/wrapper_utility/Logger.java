// Stand-in for the game SDK's utility logger: the log level it is given changes nothing here.
package gsdk.library.wrapper_utility;

public class Logger {
    public static void setLogLevel(int logLevel) {
    }
}
