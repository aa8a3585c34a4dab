// Stands in for the push library's settings types: reads typed values from settings JSON.
package gsdk.library.wrapper_push;

import org.json.JSONObject;

public class JsonValues {
    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }
}
