// Stands in for the push library's settings types: one shared instance per class, made on first use.
package gsdk.library.wrapper_push;

import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
    private static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> cls, InstanceCreator creator) {
        Object instance = INSTANCES.get(cls);
        if (instance == null) {
            instance = creator.create(cls);
            INSTANCES.putIfAbsent(cls, instance);
        }
        return (T) instance;
    }
}
