// Stands in for the settings manager library: the request that fetches the settings.
package gsdk.library.wrapper_settings_manager;

public interface j {
    k a();
}
