// Stands in for the settings manager library: fetched settings with their optional extra object.
package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

public class m {
    public final JSONObject a;
    public final JSONObject b;

    public m(JSONObject a, JSONObject b) {
        this.a = a;
        this.b = b;
    }
}
