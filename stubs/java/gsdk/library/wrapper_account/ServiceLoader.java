// Stand-in for the sign-in wrappers' service lookup: no wrapper service is present in this build.
package gsdk.library.wrapper_account;

public class ServiceLoader {
    public static <T> T getService(Class<T> clazz) {
        return null;
    }
}
