// Stand-in for the GSDK cloud collection: a consumer's outcome.
package gsdk.impl.core.DEFAULT;

import org.json.JSONObject;

public class ConsumerResult {
    public final boolean success;
    public final String message;

    private ConsumerResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static ConsumerResult build(boolean success, String message, JSONObject extra) {
        return new ConsumerResult(success, message);
    }
}
