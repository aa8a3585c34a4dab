/*
 * Implements IMainInternalService as a thin layer. Most calls look up ICoreInternalService from
 * ModuleManager on every call and pass arguments and results through unchanged. A few go straight
 * to singletons for language, logging, emulator detection, location, debug flags and permissions,
 * or build new web and logging helpers. Every method wraps its work between
 * moduleApiMonitor.onApiEnter and onApiExit, using one descriptor: module id, interface and
 * implementation class names, method name, JVM-style parameter type names and return type name.
 * Nothing is cached, so the core service only has to be registered by the time a method is first
 * called.
 */
package com.bytedance.ttgame.main.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.channel.PermissionController
import com.bytedance.ttgame.channel.debugflag.DebugFlagManager
import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.log.LogManager
import com.bytedance.ttgame.main.internal.log.ThreadAwareDebugTree
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.loccom.impl.LocationCommon
import com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebViewClient
import gsdk.impl.main.DEFAULT.EmulatorDetector
import gsdk.impl.main.DEFAULT.LanguageManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONObject
import timber.log.Timber

/**
 * Apart from moduleApiMonitor the class holds no state, so separate instances differ only in which
 * monitor records their calls.
 */
class MainInternalService : IMainInternalService {
    @JvmField
    val moduleApiMonitor = ModuleApiMonitor()

    /**
     * The !! throws NullPointerException when no ICoreInternalService is registered. By then
     * onApiEnter has already run, so that call leaves an enter record with no matching exit. The
     * same holds for every core-backed method below.
     */
    override fun getAppContext(): Context {
        // The descriptor strings are literals and are not derived from the signature. Here an
        // empty array means no parameters and "android.content.Context" is the return type, so any
        // change to the signature means editing both monitor calls by hand to keep them matched.
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getAppContext", arrayOf<String>() , "android.content.Context")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val appContext: Context = iCoreInternalService.getAppContext()
        // onApiExit comes after the delegate call and not in a finally block, so it runs only when
        // the delegate returns normally; an exception from the delegate skips it.
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getAppContext", arrayOf<String>() , "android.content.Context")
        return appContext
    }

    /**
     * Returns whatever the core service reports, null included; nothing is defaulted or cached
     * here.
     */
    override fun getDeviceId(): String? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getDeviceId", arrayOf<String>() , "java.lang.String")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val deviceId: String? = iCoreInternalService.getDeviceId()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getDeviceId", arrayOf<String>() , "java.lang.String")
        return deviceId
    }

    override fun getInstallId(): String? {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getInstallId", arrayOf<String>() , "java.lang.String")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val installId: String? = iCoreInternalService.getInstallId()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getInstallId", arrayOf<String>() , "java.lang.String")
        return installId
    }

    /**
     * The nullable context goes through untouched, so any handling of a null context is left to
     * the core service.
     */
    override fun getPangoLinkChannel(context: Context?): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getPangoLinkChannel", arrayOf("android.content.Context") , "java.lang.String")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val pangoLinkChannel: String = iCoreInternalService.getPangoLinkChannel(context)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getPangoLinkChannel", arrayOf("android.content.Context") , "java.lang.String")
        return pangoLinkChannel
    }

    /**
     * Nothing is returned here: the outcome reaches the caller only through iCallback. The
     * callback is forwarded as given, null included, to the EmulatorDetector singleton, so the
     * exit record marks when dispatch returned.
     */
    override fun isEmulator(iCallback: ICallback<EmulatorResult>?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "isEmulator", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback") , "void")
        EmulatorDetector.getInstance().isEmulator(iCallback)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "isEmulator", arrayOf("com.bytedance.ttgame.framework.module.callback.ICallback") , "void")
    }

    /**
     * Returns the core service's SdkConfig object itself; this layer builds nothing.
     */
    override fun getSdkConfig(): SdkConfig {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getSdkConfig", arrayOf<String>() , "com.bytedance.ttgame.core.SdkConfig")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val sdkConfig: SdkConfig = iCoreInternalService.getSdkConfig()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getSdkConfig", arrayOf<String>() , "com.bytedance.ttgame.core.SdkConfig")
        return sdkConfig
    }

    /**
     * The core service yields a MutableMap, and this method returns it as the read-only Map type.
     * No copy is made here, so the caller gets the same map object. The descriptor records only
     * the erased type java.util.Map.
     */
    override fun getChannelConfig(): Map<String, Any> {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getChannelConfig", arrayOf<String>() , "java.util.Map")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val channelConfig: MutableMap<String, Any> = iCoreInternalService.getChannelConfig()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getChannelConfig", arrayOf<String>() , "java.util.Map")
        return channelConfig
    }

    override fun getApplogSession(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getApplogSession", arrayOf<String>() , "java.lang.String")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val applogSession: String = iCoreInternalService.getApplogSession()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getApplogSession", arrayOf<String>() , "java.lang.String")
        return applogSession
    }

    /**
     * Here event is non-null, while the other overload accepts a null event; both pass their
     * arguments to the matching core overload unchanged.
     */
    override fun sendLog(event: String, eventParams: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendLog", arrayOf("java.lang.String", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.sendLog(event, eventParams)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendLog", arrayOf("java.lang.String", "org.json.JSONObject") , "void")
    }

    /**
     * The two sendLog descriptors differ only in their parameter lists; the leading "boolean"
     * marks this overload in monitor records.
     */
    override fun sendLog(addPrefix: Boolean, event: String?, eventParams: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendLog", arrayOf("boolean", "java.lang.String", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.sendLog(addPrefix, event, eventParams)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendLog", arrayOf("boolean", "java.lang.String", "org.json.JSONObject") , "void")
    }

    override fun monitorCommonLog(event: String, params: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorCommonLog", arrayOf("java.lang.String", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorCommonLog(event, params)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorCommonLog", arrayOf("java.lang.String", "org.json.JSONObject") , "void")
    }

    /**
     * All four arguments may be null and are forwarded in the same order. The descriptor lists the
     * service name followed by three "org.json.JSONObject" entries, one per JSON parameter.
     */
    override fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, extraLog: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorEvent", arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorEvent(serviceName, category, metric, extraLog)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorEvent", arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject", "org.json.JSONObject") , "void")
    }

    /**
     * Kotlin Long and Int are recorded by their JVM primitive names "long" and "int". Unlike
     * monitorApiError, extJson is non-null here, so Kotlin callers must pass an object even when
     * it has no entries.
     */
    override fun monitorSLA(sendDuration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorSLA", arrayOf("long", "long", "java.lang.String", "java.lang.String", "java.lang.String", "int", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorSLA(sendDuration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorSLA", arrayOf("long", "long", "java.lang.String", "java.lang.String", "java.lang.String", "int", "org.json.JSONObject") , "void")
    }

    /**
     * The argument layout matches monitorSLA, except that extJson may be null here. The two
     * descriptors are identical apart from the method name.
     */
    override fun monitorApiError(duration: Long, sendTime: Long, sendUrl: String?, sendIp: String?, traceCode: String?, status: Int, extJson: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorApiError", arrayOf("long", "long", "java.lang.String", "java.lang.String", "java.lang.String", "int", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorApiError(duration, sendTime, sendUrl, sendIp, traceCode, status, extJson)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorApiError", arrayOf("long", "long", "java.lang.String", "java.lang.String", "java.lang.String", "int", "org.json.JSONObject") , "void")
    }

    override fun monitorStatusRate(serviceName: String?, status: Int, logExtr: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorStatusRate", arrayOf("java.lang.String", "int", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorStatusRate(serviceName, status, logExtr)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorStatusRate", arrayOf("java.lang.String", "int", "org.json.JSONObject") , "void")
    }

    /**
     * Same shape as monitorStatusRate, except the second argument is a JSONObject of durations and
     * not an Int status.
     */
    override fun monitorDuration(serviceName: String?, duration: JSONObject?, logExtr: JSONObject?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorDuration", arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.monitorDuration(serviceName, duration, logExtr)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "monitorDuration", arrayOf("java.lang.String", "org.json.JSONObject", "org.json.JSONObject") , "void")
    }

    override fun getEnv(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getEnv", arrayOf<String>() , "java.lang.String")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val env: String = iCoreInternalService.getEnv()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getEnv", arrayOf<String>() , "java.lang.String")
        return env
    }

    /**
     * Goes to LogManager, not the core service. The descriptor uses the JVM binary name, with a
     * dollar sign for the nested LogLevel type. The backslash only stops Kotlin from reading
     * $LogLevel as a string template.
     */
    override fun alog(level: IMainInternalService.LogLevel, tag: String, msg: String) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "alog", arrayOf("com.bytedance.ttgame.main.internal.IMainInternalService\$LogLevel", "java.lang.String", "java.lang.String") , "void")
        LogManager.log(level, tag, msg)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "alog", arrayOf("com.bytedance.ttgame.main.internal.IMainInternalService\$LogLevel", "java.lang.String", "java.lang.String") , "void")
    }

    /**
     * The language comes from the LanguageManager singleton, not the core service, so this works
     * even when no ICoreInternalService is registered.
     */
    override fun getCurrentLanguage(): String {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getCurrentLanguage", arrayOf<String>() , "java.lang.String")
        val currentLanguage: String = LanguageManager.getCurrentLanguage()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getCurrentLanguage", arrayOf<String>() , "java.lang.String")
        return currentLanguage
    }

    /**
     * Returns the Context produced by LanguageManager from the given one. Whether that is the same
     * object or a wrapper is decided there.
     */
    override fun changeContextLocale(context: Context?): Context {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "changeContextLocale", arrayOf("android.content.Context") , "android.content.Context")
        val localizedContext: Context = LanguageManager.changeContextLocale(context)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "changeContextLocale", arrayOf("android.content.Context") , "android.content.Context")
        return localizedContext
    }

    /**
     * appLogUpdateCustomHeaders asks the core service to refresh headers, and
     * appLogGetCustomHeaders reads them back as a Bundle; both only forward.
     */
    override fun appLogUpdateCustomHeaders() {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "appLogUpdateCustomHeaders", arrayOf<String>() , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.appLogUpdateCustomHeaders()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "appLogUpdateCustomHeaders", arrayOf<String>() , "void")
    }

    override fun appLogGetCustomHeaders(): Bundle {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "appLogGetCustomHeaders", arrayOf<String>() , "android.os.Bundle")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val appLogGetCustomHeaders: Bundle = iCoreInternalService.appLogGetCustomHeaders()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "appLogGetCustomHeaders", arrayOf<String>() , "android.os.Bundle")
        return appLogGetCustomHeaders
    }

    /**
     * Each call builds a new AgentWebSettingsImpl, so web views never share a settings object
     * through this method. The declared return type is the star-projected IAgentWebSettings.
     */
    override fun generateWebSettings(): IAgentWebSettings<*> {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "generateWebSettings", arrayOf<String>() , "com.just.agentweb.IAgentWebSettings")
        val agentWebSettingsImpl = AgentWebSettingsImpl()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "generateWebSettings", arrayOf<String>() , "com.just.agentweb.IAgentWebSettings")
        return agentWebSettingsImpl
    }

    /**
     * Returns a new SslErrorWebViewClient on each call, which shows a dialog whenever a page
     * reports an SSL error.
     */
    override fun newSslWebViewClient(): WebViewClient {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "newSslWebViewClient", arrayOf<String>() , "com.just.agentweb.WebViewClient")
        val sslErrorWebViewClient = SslErrorWebViewClient()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "newSslWebViewClient", arrayOf<String>() , "com.just.agentweb.WebViewClient")
        return sslErrorWebViewClient
    }

    /**
     * Each call creates a new ThreadAwareDebugTree. Planting it in Timber is up to the caller, and
     * planting two instances adds two trees.
     */
    override fun newThreadAwareDebugTree(): Timber.DebugTree {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "newThreadAwareDebugTree", arrayOf<String>() , "timber.log.Timber\$DebugTree")
        val threadAwareDebugTree = ThreadAwareDebugTree()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "newThreadAwareDebugTree", arrayOf<String>() , "timber.log.Timber\$DebugTree")
        return threadAwareDebugTree
    }

    /**
     * type goes to the core service unchanged; that service decides which pool each value selects
     * and what happens for an unknown value.
     */
    override fun getExecutor(type: Int): ExecutorService {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getExecutor", arrayOf("int") , "java.util.concurrent.ExecutorService")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val executor: ExecutorService = iCoreInternalService.getExecutor(type)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getExecutor", arrayOf("int") , "java.util.concurrent.ExecutorService")
        return executor
    }

    /**
     * Unlike getExecutor it takes no selector; the scheduler returned is whichever one the core
     * service provides.
     */
    override fun getScheduledExecutor(): ScheduledExecutorService {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getScheduledExecutor", arrayOf<String>() , "java.util.concurrent.ScheduledExecutorService")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val scheduledExecutor: ScheduledExecutorService = iCoreInternalService.getScheduledExecutor()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getScheduledExecutor", arrayOf<String>() , "java.util.concurrent.ScheduledExecutorService")
        return scheduledExecutor
    }

    /**
     * The Int comes straight from the core service, which defines its range and meaning.
     */
    override fun getMemoryLevel(): Int {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getMemoryLevel", arrayOf<String>() , "int")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val memoryLevel: Int = iCoreInternalService.getMemoryLevel()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "getMemoryLevel", arrayOf<String>() , "int")
        return memoryLevel
    }

    /**
     * netHook is typed Any and recorded as java.lang.Object. No type check happens here, so the
     * core service receives it exactly as passed.
     */
    override fun initNet(app: Context, netHook: Any) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "initNet", arrayOf("android.content.Context", "java.lang.Object") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.initNet(app, netHook)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "initNet", arrayOf("android.content.Context", "java.lang.Object") , "void")
    }

    /**
     * The flag is read from the core service, while setDebug writes through DebugFlagManager.
     * Nothing in this class ties the two together.
     */
    override fun isDebug(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "isDebug", arrayOf<String>() , "boolean")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        val debug: Boolean = iCoreInternalService.isDebug()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "isDebug", arrayOf<String>() , "boolean")
        return debug
    }

    /**
     * Each branch calls the monitored getAppContext, so the records nest: enter setDebug, enter
     * getAppContext, exit getAppContext, then exit setDebug. With no core service registered, the
     * !! inside getAppContext throws before DebugFlagManager is reached.
     */
    override fun setDebug(enable: Boolean) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "setDebug", arrayOf("boolean") , "void")
        if (enable)
            DebugFlagManager.get().startDebug(getAppContext())
        else
            DebugFlagManager.get().stopDebug(getAppContext())
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "setDebug", arrayOf("boolean") , "void")
    }

    /**
     * params may be null and is handed over as the same MutableMap; the descriptor records it as
     * java.util.Map.
     */
    override fun sendItfStatistics(interfaceName: String, params: MutableMap<String, Any>?) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendItfStatistics", arrayOf("java.lang.String", "java.util.Map") , "void")
        val iCoreInternalService = ModuleManager.getService(ICoreInternalService::class.java)!!
        iCoreInternalService.sendItfStatistics(interfaceName, params)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "sendItfStatistics", arrayOf("java.lang.String", "java.util.Map") , "void")
    }

    /**
     * Answered by LocationCommon directly, with no core service lookup.
     */
    override fun geoNameIdWhiteList(): Boolean {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "geoNameIdWhiteList", arrayOf<String>() , "boolean")
        val geoNameIdWhiteList: Boolean = LocationCommon.geoNameIdWhiteList()
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "geoNameIdWhiteList", arrayOf<String>() , "boolean")
        return geoNameIdWhiteList
    }

    /**
     * The public name differs from the target: this calls PermissionController.checkPermission
     * with all three nullable arguments as given.
     */
    override fun requestPermission(
        activity: Activity?,
        permissions: Array<out String>?,
        reqListener: IPermissionReqListener?
    ) {
        // Array<out String> is recorded in its JVM form "java.lang.String[]".
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "requestPermission", arrayOf("android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener") , "void")
        PermissionController.checkPermission(activity, permissions, reqListener)
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "requestPermission", arrayOf("android.app.Activity", "java.lang.String[]", "com.bytedance.ttgame.rocketapi.privacy.IPermissionReqListener") , "void")
    }

    /**
     * Takes the arguments of Activity.onRequestPermissionsResult plus the activity, and passes
     * them unchanged to PermissionController.dispatchPermissionResult. requestCode, permissions
     * and grantResults are non-null here, while activity may be null. IntArray is recorded as
     * "int[]".
     */
    override fun dispatchPermissionResult(
        activity: Activity?,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        moduleApiMonitor.onApiEnter("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "dispatchPermissionResult", arrayOf("android.app.Activity", "int", "java.lang.String[]", "int[]") , "void")
        PermissionController.dispatchPermissionResult(
            activity,
            requestCode,
            permissions,
            grantResults
        )
        moduleApiMonitor.onApiExit("main:impl:DEFAULT", IMainInternalService::class.java.name, MainInternalService::class.java.name, "dispatchPermissionResult", arrayOf("android.app.Activity", "int", "java.lang.String[]", "int[]") , "void")
    }

}
