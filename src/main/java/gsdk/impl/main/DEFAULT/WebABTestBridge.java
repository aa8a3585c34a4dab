/*
 * Exposes A/B test registration and lookup to web pages in two layers. The @BridgeMethod methods
 * pack their parameters into a map and pass it to the web view service's handleWebSyncAction. The
 * action names match the sync commands this constructor registers, which call IABTestService. An
 * "error_msg" entry in the returned map becomes an error result; otherwise a success result is
 * built.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.module.webview.api.aidl.Command;
import com.bytedance.ttgame.module.webview.api.aidl.SyncCommand;

import gsdk.library.wrapper_jsbridge.bo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebABTestBridge {

    public static String MODULE_NAME = "WebABTestBridgeModule";

    /**
     * Each new instance calls registerCommand again with its own command objects.
     */
    public WebABTestBridge() {
        registerCommands();
    }

    /**
     * Runs after the field initializers, so both command fields are already set when passed in.
     * Both are registered under id 1, the same id the bridge methods pass to handleWebSyncAction.
     * Nothing is registered when the service is missing.
     */
    private void registerCommands() {
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (service != null) {
            service.registerCommand(1, registerExperimentsCommand);
            service.registerCommand(1, getExperimentValueCommand);
        }
    }

    /**
     * Casts value, key, owner and desc from the map to String. It returns an empty map on success,
     * which the bridge method reads as no error.
     */
    private Command registerExperimentsCommand = new SyncCommand() {

        @Override
        public Map execute(Context context, Map params) {
            IABTestService iabTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
            if (iabTestService != null) {
                String defaultValue = (String) params.get("value");
                String key = (String) params.get("key");
                String owner = (String) params.get("owner");
                String desc = (String) params.get("desc");
                // registerExperiment takes key, desc, owner and then the default value, an order
                // that differs from how the map is filled.
                iabTestService.registerExperiment(key, desc, owner, defaultValue);
                return new HashMap();
            }
            HashMap map = new HashMap();
            map.put("error_msg", "module is not exit => ABtest");
            return map;
        }

        @Override
        public String name() {
            return WebBridgeConstants.ABTestBridgeMethods.REGISTER_EXPERIMENTS;
        }
    };

    /**
     * Looks up the value for the "key" entry and returns it under "result". If the A/B test module
     * is missing, it returns the same error map as the register command.
     */
    private Command getExperimentValueCommand = new SyncCommand() {
        @Override
        public Map execute(Context context, Map params) {
            IABTestService iabTestService = ModuleManager.INSTANCE.getService(IABTestService.class);
            if (iabTestService == null) {
                HashMap map = new HashMap();
                map.put("error_msg", "module is not exit => ABtest");
                return map;
            }
            String experimentValue = iabTestService.getExperimentValue((String)params.get("key"));
            HashMap map = new HashMap();
            try {

                map.put("result", experimentValue);
            } catch (Exception e) {
                HashMap error = new HashMap();
                e.printStackTrace();
                error.put("error_msg", e.toString());
                return error;
            }
            return map;
        }

        @Override
        public String name() {
            return WebBridgeConstants.ABTestBridgeMethods.GET_EXPERIMENT_VALUE;
        }
    };




    /**
     * A defaultValue that isn't a String, such as a number or a boolean, is sent as an empty
     * string.
     */
    @BridgeMethod(value = WebBridgeConstants.ABTestBridgeMethods.REGISTER_EXPERIMENTS, sync = "SYNC")
    public bo registerExperiments(@BridgeParam("key") String key,
                                     @BridgeParam("owner") String owner,
                                     @BridgeParam("desc") String description,
                                     @BridgeParam("defaultValue") Object defaultValue) {
        String defaultValueString = "";
        if (defaultValue instanceof String) {
            defaultValueString = (String) defaultValue;
        }
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (service != null) {
            Map map = new HashMap();
            map.put("value", defaultValueString);
            map.put("key", key);
            map.put("owner", owner);
            map.put("desc", description);
            // The context is passed as null; neither command shown here reads its context
            // argument.
            Map syncAction = service.handleWebSyncAction(null, 1, WebBridgeConstants.ABTestBridgeMethods.REGISTER_EXPERIMENTS, map);
            // Any non-null error_msg is cast to String, and both commands here put a String in
            // that entry.
            Object error_msg = syncAction.get("error_msg");
            if (error_msg != null) {
                return BridgeResults.createErrorResult((String) error_msg);
            }
            return BridgeResults.createSuccessResult(new JSONObject());
        }
        return BridgeResults.createErrorResult("webviewService is null");
    }

    /**
     * The attribute arrives from the page as "exposure" and is forwarded under that same key.
     */
    @BridgeMethod(value = WebBridgeConstants.ABTestBridgeMethods.GET_EXPERIMENT_VALUE, sync = "SYNC")
    public bo getExperimentValue(@BridgeParam("key") String key,
                                    @BridgeParam("exposure") String attribute) {
        IWebViewService service = ModuleManager.INSTANCE.getService(IWebViewService.class);
        if (service != null) {
            Map map = new HashMap();
            map.put("key", key);
            map.put("exposure", attribute);
            Map syncAction = service.handleWebSyncAction(null, 1, WebBridgeConstants.ABTestBridgeMethods.GET_EXPERIMENT_VALUE, map);
            Object error_msg = syncAction.get("error_msg");
            if (error_msg != null) {
                return BridgeResults.createErrorResult((String) error_msg);
            }
            // The whole returned map becomes the success payload, so the page receives the value
            // under "result".
            return  BridgeResults.createSuccessResult(new JSONObject(syncAction));
        }
        return BridgeResults.createErrorResult("webviewService is null");
    }
}
