// Stand-in for the JS bridge library's call result: a code, a message and the data for the page.
package gsdk.library.wrapper_jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class bo {
    public static final int SUCCESS = 1;
    public static final int ERROR = 0;

    public final int code;
    public final String message;
    public final JSONObject data;

    public bo(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("code", code).put("msg", message).put("data", data);
    }
}
