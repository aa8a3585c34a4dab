/*
 * Sets up crash capture through Npth and exposes the ICrashService calls that feed it extra data.
 * init runs its setup once per instance: it reads a domain switch from the cache service, picks
 * upload endpoints by flavor and region, attaches emulator flags and a start timestamp, starts
 * Npth, and registers the SDK id and version. Each public method wraps one Npth call or queued
 * task between a moduleApiMonitor enter and exit that use the same identifying strings.
 * addCustomParams writes into the same npthAttachUserData map that init hands to Npth.
 */
package com.bytedance.ttgame.module.crash

import android.content.Context
import android.text.TextUtils

import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.cache.ICacheService
import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.crash.api.ICrashService
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils

import gsdk.impl.crash.DEFAULT.CrashActivityLifecycleCallback
import gsdk.impl.crash.DEFAULT.NpthAttachUserData
import gsdk.impl.crash.DEFAULT.NpthCommonParams
import gsdk.library.wrapper_apm.vr

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

class CrashService : ICrashService {

    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    private val IS_EMULATOR = "is_emulator"

    /**
     * One key/value holder shared by init and addCustomParams; init passes this same object to
     * Npth.addAttachUserData for CrashType.ALL.
     */
    private var npthAttachUserData: NpthAttachUserData = NpthAttachUserData()

    /**
     * compareAndSet flips this from false to true only once, so init's body runs at most once per
     * instance, even when called from several threads.
     */
    private val initialized: AtomicBoolean = AtomicBoolean(false)

    companion object {

        const val SCENE_TAG_KEY = "scene"
        const val TAG = "CrashService"
        // Chooses the primary or secondary host in every URL builder below; init overwrites it
        // from the cached setting, falling back to true.
        private var mUseGPMDomain = true
        private var API_JAVA_CRASH_UPLOAD_URL = ""
        private var API_LAUNCH_CRASH_UPLOAD_URL  = ""
        private var API_NATIVE_CRASH_UPLOAD_URL  = ""

        // Runs when the companion is first loaded, so these stored values use the sg base while
        // mUseGPMDomain still has its initial value of true.
        init {
            API_JAVA_CRASH_UPLOAD_URL = sgBaseUrl() + "/monitor/collect/c/crash"
            API_LAUNCH_CRASH_UPLOAD_URL = sgBaseUrl() + "/monitor/collect/c/exception"
            API_NATIVE_CRASH_UPLOAD_URL = sgBaseUrl() +  "/monitor/collect/c/native_bin_crash"
        }

        // Cache key that init reads to set mUseGPMDomain.
        private const val SETTINGS_ID = "monitor_domain_switch"

        // SDK 在崩溃平台注册的 aid
        private const val SDK_AID = 0
        private const val GLOBAL_SDK_AID = 0

        // Replaces only the Java crash URL stored in the companion; init gets its URLs from the
        // build and gpm functions.
        fun setJavaCrashUploadUrl(url: String) {
            API_JAVA_CRASH_UPLOAD_URL = url
        }

        // Picks the host by region: America uses the va base and every other region uses sg. For
        // example, outside America with mUseGPMDomain true, the result is the primary sg base
        // followed by the crash path.
        fun buildJavaCrashUrl(): String {
            return if (I18nUtils.isAmerica()) {
                vaBaseUrl() + "/monitor/collect/c/crash"
            } else {
                sgBaseUrl() + "/monitor/collect/c/crash"
            }
        }

        fun setLaunchCrashUrl(url: String) {
            API_LAUNCH_CRASH_UPLOAD_URL = url
        }

        // Uses the same region and host choice as buildJavaCrashUrl, but with the exception path.
        fun buildLaunchCrashUrl(): String {
            return if (I18nUtils.isAmerica()) {
                vaBaseUrl() + "/monitor/collect/c/exception"
            } else {
                sgBaseUrl() + "/monitor/collect/c/exception"
            }
        }

        fun setNativeCrashUrl(url: String) {
            API_NATIVE_CRASH_UPLOAD_URL = url
        }

        // Uses the same region and host choice, but with the native binary crash path.
        fun buildNativeCrashUrl(): String {
            return if (I18nUtils.isAmerica()) {
                vaBaseUrl() + "/monitor/collect/c/native_bin_crash"
            } else {
                sgBaseUrl() + "/monitor/collect/c/native_bin_crash"
            }
        }
        /**
         * 美国地区走 -va 域名，其余走 -sg
         */
        private fun vaBaseUrl(): String {
            return if (mUseGPMDomain) "https://crash-us.primary.example" else "https://crash-us.secondary.example"
        }

        private fun sgBaseUrl(): String {
            return if (mUseGPMDomain) "https://crash-ap.primary.example" else "https://crash-ap.secondary.example"
        }

        /**
         * 非海外版本的默认上报地址
         */
        private fun gpmJavaCrashUrl(): String {
            // init uses these for non-i18n flavors; each full URL is fixed here, and only its host
            // changes with mUseGPMDomain.
            return if (mUseGPMDomain) "https://crash.primary.example/monitor/collect/c/crash" else "https://crash.secondary.example/monitor/collect/c/crash"
        }

        private fun gpmLaunchCrashUrl(): String {
            return if (mUseGPMDomain) "https://crash.primary.example/monitor/collect/c/exception" else "https://crash.secondary.example/monitor/collect/c/exception"
        }

        private fun gpmNativeCrashUrl(): String {
            return if (mUseGPMDomain) "https://crash.primary.example/monitor/collect/c/native_bin_crash" else "https://crash.secondary.example/monitor/collect/c/native_bin_crash"
        }
    }

    /**
     * 业务方可用于给上报的异常数据增加自定义参数
     */
    override fun addCustomParams(extraParams: MutableMap<String, String>) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addCustomParams",arrayOf("java.util.Map"),"void");
        // putAll replaces the value of any key already in the map. Because this is the same map
        // that init attaches, calls made before or after init write into that object.
        npthAttachUserData.userDataMap().putAll(extraParams)
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addCustomParams",arrayOf("java.util.Map"),"void");
    }

    /**
     * 业务方自定义tag
     */
    override fun addTags(tagMap: Map<String, String>) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addTags",arrayOf("java.util.Map"),"void");
        Npth.addTags(tagMap)
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addTags",arrayOf("java.util.Map"),"void");
    }

    /**
     * 业务方可用于给上报的异常数据增加场景tag
     */
    override fun addSceneTag(scene: String) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addSceneTag",arrayOf("java.lang.String"),"void");
        // Each call attaches a new SceneAttachUserData for all crash types; this method does not
        // remove scene tags added earlier.
        Npth.addAttachUserData(SceneAttachUserData(scene), CrashType.ALL)
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "addSceneTag",arrayOf("java.lang.String"),"void");
    }

    override fun reportCrash(reason: String?, name: String?, stackTrace: String?) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "reportCrash",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"void");
        // Npth receives name first and reason second, while this overload takes reason first.
        Npth.reportGameException(name, reason, stackTrace)
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "reportCrash",arrayOf("java.lang.String","java.lang.String","java.lang.String"),"void");
    }

    override fun reportCrash(name: String?, reason: String?, stacktrace: String?, filters: Map<String, String>?, customParams: Map<String, String>?) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "reportCrash",arrayOf("java.lang.String","java.lang.String","java.lang.String","java.util.Map","java.util.Map"),"void");
        // The report is dropped only when all three text fields are null or empty; filters or
        // customParams alone do not make a report. The exit call is repeated before the early
        // return so each enter stays paired.
        if (TextUtils.isEmpty(stacktrace) && TextUtils.isEmpty(name) && TextUtils.isEmpty(reason)) {
            Timber.w("report content null")
            moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                    "reportCrash",arrayOf("java.lang.String","java.lang.String","java.lang.String","java.util.Map","java.util.Map"),"void");
            return
        }
        // The work is handed to ReportCrashTask through vr.b().a instead of calling Npth directly.
        vr.b().a(ReportCrashTask(name, reason, stacktrace, filters, customParams))
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "reportCrash",arrayOf("java.lang.String","java.lang.String","java.lang.String","java.util.Map","java.util.Map"),"void");
    }

    override fun setScriptStackCallback(callback: ICrashService.IScriptCallback) {
        moduleApiMonitor.onApiEnter("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "setScriptStackCallback",arrayOf("com.bytedance.ttgame.module.crash.api.ICrashService${'$'}IScriptCallback"),"void");
        // The caller's callback is wrapped in ScriptStackHook before Npth receives it.
        Npth.setScriptStackCallback(ScriptStackHook(callback))
        moduleApiMonitor.onApiExit("crash:impl:DEFAULT","com.bytedance.ttgame.module.crash.api.ICrashService","com.bytedance.ttgame.module.crash.CrashService",
                "setScriptStackCallback",arrayOf("com.bytedance.ttgame.module.crash.api.ICrashService${'$'}IScriptCallback"),"void");
    }

    fun init(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            val configService: ICacheService? = ModuleManager.getService(ICacheService::class.java)
            // A missing cache service and a missing key both fall back to true, which selects the
            // primary hosts.
            mUseGPMDomain = configService?.optBoolean(SETTINGS_ID, true) ?: true

            Npth.setCrashFilter(NpthCrashFilter())
            val configManager = Npth.getConfigManager()

            // The i18n flavor uses the region-based va/sg builders and other flavors use the fixed
            // gpm URLs. mUseGPMDomain must already be set here because every builder reads it.
            if (isI18nFlavor()) {
                configManager.setJavaCrashUploadUrl(buildJavaCrashUrl());
                configManager.setLaunchCrashUrl(buildLaunchCrashUrl());
                configManager.setNativeCrashUrl(buildNativeCrashUrl());
            } else {
                configManager.setJavaCrashUploadUrl(gpmJavaCrashUrl());
                configManager.setLaunchCrashUrl(gpmLaunchCrashUrl());
                configManager.setNativeCrashUrl(gpmNativeCrashUrl());
            }

            val service = ModuleManager.getService(ICoreInternalService::class.java)
            // Debug mode defaults to false when the core service is not registered.
            val isDebug: Boolean = service?.isDebug() ?: false
            configManager.setDebugMode(isDebug)

            // These defaults stay in place if the lookups below throw, for example from the !! on
            // a missing ICacheService or from a failed cast.
            var isEmulator = "-1"
            var emulatorType = ""
            try {
                val emulatorFlag = ModuleManager.getService(ICacheService::class.java)!!.getString(
                        ICacheService.DEFAULT_REPO_NAME, IS_EMULATOR, "-1") as String
                val type = ModuleManager.getService(ICacheService::class.java)!!.getString(
                        ICacheService.DEFAULT_REPO_NAME,"emulator_type","") as String
                Timber.tag(TAG).i("$IS_EMULATOR: $emulatorFlag emulator_type: $type");
                emulatorType = type
                isEmulator = emulatorFlag
            } catch (e: Exception) {
                Timber.tag(TAG).i(e.toString())
            }

            // The flag is attached, together with its type, only when it is exactly "0" or "1";
            // the default "-1" or any other value leaves both keys out.
            if ("0" == isEmulator || "1" == isEmulator) {
                npthAttachUserData.userDataMap().put(IS_EMULATOR, isEmulator)
                npthAttachUserData.userDataMap().put("emulator_type", emulatorType)
            }
            // Records when setup ran, as epoch milliseconds in string form.
            npthAttachUserData.userDataMap().put("npthInitTime", System.currentTimeMillis().toString())
            // The holder is registered with Npth before Npth.init is called.
            Npth.addAttachUserData(npthAttachUserData, CrashType.ALL)
            // Native crash capture is turned on only in the main process, where the game runs.
            val isNativeCrash = ProcessUtils.isInMainProcess(context)

            Npth.init(context, NpthCommonParams(), true, isNativeCrash, true)
            Timber.tag(TAG).d("npth init, native = $isNativeCrash")

            // Both flavors start from SDK_AID and sdkVersion, and i18n switches to GLOBAL_SDK_AID
            // and globalSdkVersion. These !! calls sit outside the try above, so a missing
            // IGameSdkConfigService throws out of init.
            var crashVendorId = SDK_AID
            var sdkVersion = ModuleManager.getService(IGameSdkConfigService::class.java)!!.sdkVersion
            if (isI18nFlavor()) {
                crashVendorId = GLOBAL_SDK_AID
                sdkVersion = ModuleManager.getService(IGameSdkConfigService::class.java)!!.globalSdkVersion
            }

            Npth.registerSdk(crashVendorId, sdkVersion)
            val lifecycleService = ModuleManager.getService(
                    ILifecycleService::class.java)
            // Callback registration is skipped when no lifecycle service is registered.
            lifecycleService?.registerActivityLifecycleCallbacks(
                    CrashActivityLifecycleCallback())
        }
    }

}
