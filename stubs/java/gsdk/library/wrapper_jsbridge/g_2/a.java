// Stand-in for the JS bridge library's registry: keeps the bridge modules and calls the
// @BridgeMethod of a module by name with the page's JSON parameters.
package gsdk.library.wrapper_jsbridge.g_2;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;

import gsdk.library.wrapper_jsbridge.BridgeLogger;
import gsdk.library.wrapper_jsbridge.bo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class a {
    private static final List<Object> modules = new ArrayList<>();

    public static synchronized void a(Object module) {
        modules.add(module);
        BridgeLogger.INSTANCE.logDebug("a", "registered " + module.getClass().getName());
    }

    /** Calls the bridge method of this name, as a web page does; null when none has it. */
    public static synchronized bo a(String name, JSONObject params) throws Exception {
        for (Object module : modules) {
            for (Method method : module.getClass().getMethods()) {
                BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
                if (bridgeMethod == null || !bridgeMethod.value().equals(name)) {
                    continue;
                }
                Annotation[][] annotations = method.getParameterAnnotations();
                Object[] args = new Object[annotations.length];
                for (int i = 0; i < args.length; i++) {
                    for (Annotation annotation : annotations[i]) {
                        if (annotation instanceof BridgeParam) {
                            args[i] = params.opt(((BridgeParam) annotation).value());
                        }
                    }
                }
                BridgeLogger.INSTANCE.logDebug("a", "call " + name + " " + params);
                return (bo) method.invoke(module, args);
            }
        }
        BridgeLogger.INSTANCE.logWarning("a", "no bridge method " + name);
        return null;
    }
}
