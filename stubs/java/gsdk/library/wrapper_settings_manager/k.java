// Stands in for the settings manager library: a fetch's result (success, settings, vid infos).
package gsdk.library.wrapper_settings_manager;

import org.json.JSONObject;

public class k {
    public boolean a;
    public m b;
    public JSONObject c;
}
