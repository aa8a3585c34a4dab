// Stand-in for the game SDK's app-log (analytics) wrapper: events are only written to the log.
package gsdk.library.wrapper_applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLogHelper {
    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue, JSONObject extra) {
        Log.d("AppLogHelper", category + " " + tag + " " + label + " " + value + " " + extValue + " " + extra);
    }
}
