// Stand-in for the game SDK's utility logger: keeps the log level.
package gsdk.library.wrapper_utility;

import android.util.Log;

public class Logger {
    private static int level = Log.INFO;

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
