// Stands in for the push library's settings types: makes instances for InstanceCache.
package gsdk.library.wrapper_push;

public interface InstanceCreator {
    <T> T create(Class<T> cls);
}
