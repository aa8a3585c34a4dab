// Stand-in for the APM library's context holder: the APM instance the log upload runs under.
package gsdk.library.wrapper_apm;

public class yn {
    private static final yn INSTANCE = new yn();

    public static yn a() {
        return INSTANCE;
    }
}
