// Stands in for the settings manager library: where it gets the preferences it keeps settings in.
package gsdk.library.wrapper_settings_manager;

import android.content.Context;
import android.content.SharedPreferences;

public interface o {
    SharedPreferences a(Context context, String name, int mode, boolean postNewValue);
}
