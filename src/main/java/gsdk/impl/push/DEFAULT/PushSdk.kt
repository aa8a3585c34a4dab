/*
 * Connects the game SDK's push module to the push library. initOnApplication gathers log, monitor,
 * network, storage, executor and logger dependencies from PushModuleProvider, picks a host,
 * registers handlers for clicks, pass-through messages, notifications, registration and receipt,
 * and hands the built config to PushManager. initPushSettings installs a NetworkClient adapter
 * over the SDK's net service. In the main process it also turns push on and configures the red
 * badge, while a process whose name ends in "push" sets up networking itself. startPush runs
 * PushHelper.initialize and sets the companion's hasInit flag that isStarted reads.
 */
package gsdk.impl.push.DEFAULT

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.INetService
import com.bytedance.ttgame.main.internal.net.INetworkClient
import com.bytedance.ttgame.module.push.PushService
import com.bytedance.ttgame.module.push.api.IPushCallback
import com.bytedance.ttgame.module.push.api.PushConfig
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils
import gsdk.library.wrapper_applog.AppLogHelper
import gsdk.library.wrapper_utility.Logger
import gsdk.library.wrapper_utility.NetworkClient
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class PushSdk private constructor() {

    companion object {
        /**
         * Filled from SingletonHolder when the companion is initialised, so getInstance returns
         * the same object each time; the private constructor blocks other instances.
         */
        private val instance: PushSdk = SingletonHolder.instance
        const val TAG = "gsdk_push_service"
        private const val DOMESTIC_HOST = "https://push-cn.example"
        private const val OVERSEA_HOST = "https://push-oversea.example"
        private const val AMERICA_HOST = "https://push-us.example"
        private const val DEBUG_FLAG_KEY = "debug_flag_open"
        /**
         * Lives in the companion, so one flag serves the whole process; only startPush sets it and
         * nothing here clears it.
         */
        private val hasInit = AtomicBoolean(false)

        fun getInstance(): PushSdk {
            return instance
        }
    }

    private object SingletonHolder {
        val instance = PushSdk()
    }

    val callbacks = mutableListOf<IPushCallback>()

    /**
     * Assigned only by initOnApplication and null until that runs; callers can read it but not
     * replace it.
     */
    var pushConfig: PushConfig? = null
        private set

    /**
     * Stores the config, raises log verbosity in debug mode, and builds the dependency bundle and
     * PushInitConfig before passing it to PushManager. getHost reads isOverseas and the config's
     * host fields, so the result depends on the config given here.
     */
    fun initOnApplication(context: Context, pushConfig: PushConfig) {
        Timber.tag(TAG).d("init -> start initOnApplication")
        this.pushConfig=pushConfig
        // isDebugMode is evaluated here and again for setDebug below; both calls read the SDK flag
        // and the stored preference afresh.
        if (isDebugMode(context)) {
            Logger.setLogLevel(Log.VERBOSE)
        }
        val commonParamsProvider = LocaleInfoProvider()

        val pushDeps = PushDependencies()
        val provider = PushModuleProvider(context)

        pushDeps.setAppLog(provider.getAppLog())
        pushDeps.setMonitor(provider.getMonitor())
        pushDeps.setNetwork(provider.getNetwork())
        pushDeps.setStorage(provider.getStorage())
        pushDeps.setExecutor(provider.getExecutor())
        pushDeps.setLogger(provider.getLogger())

        // The passed context itself must be an Application, not just one that has an application
        // context; any other Context type throws ClassCastException here.
        val config = PushInitConfig.Builder(context as Application, pushDeps, getHost(pushConfig))
                .setDebug(isDebugMode(context))
                .setOverseas(isOverseas)
                .setProcessName(ProcessUtils.getProcessName(context))
                .setCommonParamsProvider(commonParamsProvider)
                .setPushClickHandler(PushClickListener(context))
                .setLogCallback(LogSender())
                .setPassThroughHandler(PassThroughReceiver())
                .setNotificationFactory(NotificationBuilder())
                .setRegisterCallback(PushRegisterCallback())
                .setReceiverCallback(PushReceiverCallback(context))
                .build()

        PushManager.getInstance().init(config)
    }

    fun startPush(context: Context) {
        Timber.tag(TAG).d("init -> start push")
        PushHelper.initialize(context)
        // compareAndSet leaves the flag true on repeated calls, although PushHelper.initialize
        // still runs each time.
        hasInit.compareAndSet(false, true)
    }

    fun isStarted(): Boolean {
        return hasInit.get()
    }

    fun initPushSettings(context: Context, pushConfig: PushConfig) {
        Timber.tag(TAG).v("start init push setting and TTNet")
        // The double-bang throws NullPointerException if no INetService is registered, so the net
        // module must be loaded before this runs.
        val netService = ModuleManager.getService(INetService::class.java)!!
        //初始化push的NetworkClient
        val iNetworkClient: INetworkClient = netService.newTTLogNetworkClient(context)
        // Installed before the main-process check, so every process, including the push process,
        // gets the adapter.
        NetworkClient.setDefault(NetworkClientAdapter(iNetworkClient))
        if (ProcessUtils.isInMainProcess(context)) {
            val app = context.applicationContext as Application
            app.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            val pushManager = PushSwitchManager.getInstance()
            // The push switch is forced on and the red badge switch forced off, while
            // RedBadgeSettings follows pushConfig.redBadgeShow.
            pushManager.setPushEnabled(context, true)
            PushSwitchManager.getInstance().setRedBadgeEnabled(context, false)
            RedBadgeSettings.getInstance(context).setEnabled(pushConfig.redBadgeShow)
            var configJO = JSONObject()
            configJO.put("query_waiting_duration", 30)
            //红点展示次数
            if (pushConfig.redMaxShowTime != 0) {
                configJO.put("max_show_times", pushConfig.redMaxShowTime)
            }else{
                configJO.put("max_show_times", 4)
            }
            // An empty redStrategy falls back to "default_strategy"; any non-empty text is used
            // unchanged.
            if (pushConfig.redStrategy!="") {
                configJO.put("strategy", pushConfig.redStrategy)
            }else{
                configJO.put("strategy", "default_strategy")
            }

            val redSettings = RedBadgeSettings.getInstance(context)
            redSettings.setConfig(configJO.toString())

            PushService.getInstance().monitorEvent("gsdk_push_status", 0)
        }
        //根据进程名判断业务类型
        val processName = ProcessUtils.getProcessName(context)
        // A suffix match, so a process named like "com.game:push" takes this branch; the main
        // process normally does not.
        if (processName.endsWith("push")) {
            val application = context.applicationContext as Application
            val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)
            // The safe call skips network setup silently when IMainInternalService is not
            // registered.
            mainInternalService?.initNet(application, PushNetInitCallback())
        }
    }

    /**
     * Config hosts win over built-ins. For example, when overseas with an empty appOverseaHost and
     * I18nUtils.isAmerica() true, AMERICA_HOST is returned; a non-empty appOverseaHost is returned
     * regardless of region. Domestic builds use appDomesticHost or DOMESTIC_HOST.
     */
    private fun getHost(config: PushConfig): String {
            val host: String
            if (isOverseas) {

                if(config.appOverseaHost.isEmpty()){
                    if (I18nUtils.isAmerica()) {
                        host = AMERICA_HOST
                    } else {
                        host = OVERSEA_HOST
                    }
                }else{
                    host=config.appOverseaHost
                }

            } else {
                if(config.appDomesticHost.isEmpty()){
                    host = DOMESTIC_HOST
                }else{
                    host=config.appDomesticHost
                }
            }
            Timber.tag(TAG).d("getHost -> current host:$host")
            return host
        }

    private fun isDebugMode(context: Context): Boolean {
        val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
        // True if either the SDK config's mIsDebug or the stored DEBUG_FLAG_KEY preference is set;
        // the preference defaults to false when absent.
        return mainInternalService.sdkConfig.mIsDebug || SpUtil.getSharedPreferences(DEBUG_FLAG_KEY, context, false)
    }

    /**
     * flavorType is the literal "i18n", so this getter returns true and getHost takes the overseas
     * branch.
     */
    private val isOverseas: Boolean
        get() {
            // flavor of this build
            val flavorType = "i18n"
            return flavorType.startsWith("i18n")
        }

    // 配置语言环境信息和国家信息
    private class LocaleInfoProvider : CommonParamsProvider {

        /**
         * Read from the default Locale on every access, so a locale change shows up in later
         * requests.
         */
        override val country: String
            get() {
                val locale = Locale.getDefault()
                return locale.country
            }

        override val currentLanguage2: String?
            get() {
                // The double-bang throws if IMainInternalService is missing when the library asks
                // for the language.
                val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)!!
                return mainInternalService.currentLanguage
            }
    }


    // 推送点击处理
    private class PushClickListener(private val context: Context) : PushClickHandler {

        /**
         * The intent is built with the context captured at construction but started with the ctx
         * the library passes in. Returning null gives the library no result object.
         */
        override fun onPushClick(ctx: Context, pushType: Int, message: PushMessage): JSONObject? {

            PushService.getInstance().d("withPushClickListener", "pushType:$pushType body:$message")

            PushService.getInstance().monitorEvent("gsdk_push_status", 3)
            val intent = PushHelper.buildClickIntent(this.context, message.id, message.target, pushType, message.payload)
            ctx.startActivity(intent)
            return null
        }


    }


    private class LogSender : LogCallback {
        /**
         * Sends the same event through two overloads of IMainInternalService: first with a false
         * flag, then with a null name replaced by an empty string. Each call is skipped if the
         * service is absent.
         */
        override fun sendLog(name: String?, data: JSONObject?) {
            val mainInternalService = ModuleManager.getService(IMainInternalService::class.java)
            if (mainInternalService != null) {
                mainInternalService.sendLog(false, name, data)
            }

            val mainService = ModuleManager.getService(IMainInternalService::class.java)
            if (mainService != null) {
                mainService.sendLog(name ?: "", data)
            }
        }

        override fun sendAppLog(context: Context?, category: String?, tag: String?, label: String?, value: Long, extValue: Long, extra: JSONObject?) {
           // Forwards all arguments unchanged to AppLogHelper.onEvent.
           AppLogHelper.onEvent(context, category, tag, label, value, extValue, extra)
        }

    }

    // 透传消息处理
    private class PassThroughReceiver : PassThroughHandler {
        override fun onNotImplemented(context: Context?, pushType: Int, message: PushMessage?): Boolean {
            return TODO("Not yet implemented")
        }

        /**
         * A null message yields a null extra and payload for PushHelper. The method reports the
         * message as handled by returning true.
         */
        override fun onReceivePassThroughMessage(context: Context?, pushType: Int, message: PushMessage?): Boolean {
            PushService.getInstance().d("onReceivePassThoughMsg", "from:$pushType model:$message")
            PushService.getInstance().monitorEvent("gsdk_push_status", 1)
            val extra = message?.extra?.toString()
            PushHelper.handlePassThrough(context, extra, pushType, message?.payload)
            return true
        }
    }

    // 通知构建
    private class NotificationBuilder : NotificationFactory {


        /**
         * Only logs the message and returns null; no Notification is built here.
         */
        override fun buildNotification(context: Context?, pushType: Int, message: PushMessage?, bitmap: Bitmap?): Notification? {
            Timber.tag(TAG).d("withPushReceiveHandler.buildNotification -> from:$pushType model:$message")

            return null
        }


    }

    /**
     * Adapts the SDK's INetworkClient to the push library's NetworkClient; the get and post
     * overloads drop the RequestContext.
     */
    class NetworkClientAdapter(private val client: INetworkClient) : NetworkClient() {
        override fun get(url: String?, headers: Map<String, String>?, option: NetworkClient.RequestContext?): String? {
            return client.get(url, headers)
        }

        override fun post(url: String?, params: MutableList<Pair<String, String>>?, headers: Map<String, String>?, option: NetworkClient.RequestContext?): String? {
            return client.post(url, params, headers)
        }

        override fun post(url: String?, body: ByteArray?, headers: Map<String, String>?, option: NetworkClient.RequestContext?): String? {
            return client.post(url, body, headers)
        }

        override fun postDataStream(url: String?, body: ByteArray?, headers: Map<String, String>?, option: NetworkClient.RequestContext?): ByteArray? {
            // True only when option is non-null and its isPostStream is true; a null option sends
            // false.
            val isPostStream = option?.isPostStream==true
            return client.postDataStream(url, body, headers,isPostStream)
        }

    }
}
