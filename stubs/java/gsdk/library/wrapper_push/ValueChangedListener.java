// Stands in for the push library's settings types: told when a watched settings value changes.
package gsdk.library.wrapper_push;

public interface ValueChangedListener {
    void onValueChanged(String key);
}
