/*
 * Registers four web bridge modules, WebABTestBridge among them, by passing each new instance in
 * turn to gsdk.library.wrapper_jsbridge.g_2.a.a.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.module.bridge.base.AccountBridgeModule;
import com.bytedance.ttgame.module.bridge.base.WebMainBridgeModule;
import com.bytedance.ttgame.module.netdiagnose.bridge.NetDiagnoseBridgeModule;

import timber.log.Timber;

public class WebBridgeRegistry {

    private static final String LOG_TAG = "WebBridgeRegistery";

    /**
     * 注册Bridge
     */
    public static void registerBridges() {
       // One try covers all four calls, so if one throws, the modules after it are not registered
       // and the error is only logged at info level. Building WebABTestBridge also registers its
       // web view commands.
       try {
           gsdk.library.wrapper_jsbridge.g_2.a.a(new NetDiagnoseBridgeModule());
           gsdk.library.wrapper_jsbridge.g_2.a.a(new AccountBridgeModule());
           gsdk.library.wrapper_jsbridge.g_2.a.a(new WebMainBridgeModule());
           gsdk.library.wrapper_jsbridge.g_2.a.a(new WebABTestBridge());
           Timber.tag(LOG_TAG).d("registerBridge");
       } catch (Exception e) {
           Timber.tag(LOG_TAG).i("registerBridge error: " + e);
       }
    }
}
