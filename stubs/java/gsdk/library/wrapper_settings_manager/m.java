// Stands in for the settings manager library: fetched settings (the optional extra object is not kept).
package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

public class m {
    public final JSONObject a;

    public m(JSONObject a, JSONObject b) {
        this.a = a;
    }
}
