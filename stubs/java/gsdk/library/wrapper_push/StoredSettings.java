// Stands in for the push library's settings types: names the storage of a settings interface.
package gsdk.library.wrapper_push;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StoredSettings {
    String storageKey();
}
