// Stand-in for the JS bridge library's call result: a code and the data for the page.
package gsdk.library.wrapper_jsbridge;

import org.json.JSONObject;

public class bo {
    public static final int SUCCESS = 1;
    public static final int ERROR = 0;

    public final int code;
    public final JSONObject data;

    public bo(int code, String message, JSONObject data) {
        this.code = code;
        this.data = data;
    }
}
