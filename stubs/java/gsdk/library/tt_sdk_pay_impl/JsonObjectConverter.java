// Stands in for the pay library's settings converter: a JSONObject to and from its text.
package gsdk.library.tt_sdk_pay_impl;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectConverter {
    public JSONObject parse(String value) {
        try {
            return value == null ? null : new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public String serialize(JSONObject value) {
        return value == null ? null : value.toString();
    }
}
