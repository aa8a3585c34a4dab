/*
 * isEmulator runs entirely on the caller's thread. It classifies the device from android.os.Build
 * on every call, writes the flag and type into the cache service when one is registered, then
 * passes the same values to the callback. The checks run in order and the first match wins, so
 * hardware naming both "goldfish" and "vbox" is reported as its own hardware string. Both the
 * cache and the callback are optional, and a null for either is skipped.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Build;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.EmulatorResult;
import com.bytedance.ttgame.main.internal.cache.ICacheService;

/**
 * Tells an emulator from the device's build values and keeps the answer in gsdk_cache_repo
 * (is_emulator "1"/"0", emulator_type) for the crash reports.
 */
public class EmulatorDetector {
    private static final EmulatorDetector INSTANCE = new EmulatorDetector();

    public static EmulatorDetector getInstance() {
        return INSTANCE;
    }

    public void isEmulator(ICallback<EmulatorResult> callback) {
        String type = emulatorType();
        boolean emulator = type != null;
        ICacheService cache = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cache != null) {
            cache.putString(ICacheService.DEFAULT_REPO_NAME, "is_emulator", emulator ? "1" : "0");
            cache.putString(ICacheService.DEFAULT_REPO_NAME, "emulator_type", emulator ? type : "");
        }
        if (callback != null) {
            callback.onSuccess(new EmulatorResult(emulator, emulator ? type : ""));
        }
    }

    /** The emulator's name, or null on a real device. */
    private static String emulatorType() {
        // Only HARDWARE is lowercased; the PRODUCT, FINGERPRINT and MODEL checks below match case
        // exactly.
        String hardware = Build.HARDWARE.toLowerCase();
        if (hardware.contains("goldfish") || hardware.contains("ranchu")) {
            // The lowercased hardware name becomes the type itself, such as "ranchu".
            return hardware;
        }
        if (hardware.contains("vbox") || Build.PRODUCT.contains("vbox")) {
            return "genymotion";
        }
        if (Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.startsWith("sdk_") || Build.MODEL.contains("Emulator")) {
            return "android_sdk";
        }
        return null;
    }
}
