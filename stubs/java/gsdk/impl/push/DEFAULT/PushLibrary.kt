// Stand-in for the push library that PushSdk drives (push manager, settings, switches, red badge)
// and for the game SDK push module's callbacks beside PushSdk. No push server is reached: a push
// arrives through PushManager.receive and a click through PushManager.click; the library hands them
// to the handlers of the init config, and a received push reaches PushSdk's IPushCallbacks.
package gsdk.impl.push.DEFAULT

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import com.bytedance.ttgame.module.push.api.PushInfo
import org.json.JSONObject
import java.util.concurrent.Executor

interface CommonParamsProvider {
    val country: String
    val currentLanguage2: String?
}

interface PushClickHandler {
    fun onPushClick(ctx: Context, pushType: Int, message: PushMessage): JSONObject?
}

interface LogCallback {
    fun sendLog(name: String?, data: JSONObject?)
    fun sendAppLog(context: Context?, category: String?, tag: String?, label: String?, value: Long, extValue: Long, extra: JSONObject?)
}

interface PassThroughHandler {
    fun onNotImplemented(context: Context?, pushType: Int, message: PushMessage?): Boolean
    fun onReceivePassThroughMessage(context: Context?, pushType: Int, message: PushMessage?): Boolean
}

interface NotificationFactory {
    fun buildNotification(context: Context?, pushType: Int, message: PushMessage?, bitmap: Bitmap?): Notification?
}

interface RegisterCallback {
    fun onRegisterResult(pushType: Int, success: Boolean)
}

interface ReceiverCallback {
    fun onReceive(context: Context, pushType: Int, message: PushMessage)
}

/** A push as the library hands it on; a pass-through message is handed to the app unshown. */
class PushMessage(val id: Long, val title: String?, val text: String?, val target: String?,
                  val payload: String?, val extra: JSONObject?, val passThrough: Boolean = false) {
    override fun toString() = "PushMessage(id=$id, title=$title, target=$target, extra=$extra)"
}

/** What the library is built with (app log, monitor, network, storage, executor, logger): none is needed here, so none is kept. */
class PushDependencies {
    fun setAppLog(appLog: Any?) {}
    fun setMonitor(monitor: Any?) {}
    fun setNetwork(network: Any?) {}
    fun setStorage(storage: Any?) {}
    fun setExecutor(executor: Executor?) {}
    fun setLogger(logger: Any?) {}
}

class PushModuleProvider(context: Context) {
    fun getAppLog(): Any? = null
    fun getMonitor(): Any? = null
    fun getNetwork(): Any? = null
    fun getStorage(): Any? = null
    fun getExecutor(): Executor? = null
    fun getLogger(): Any? = null
}

class PushInitConfig private constructor(val application: Application, val clickHandler: PushClickHandler?,
                                         val passThroughHandler: PassThroughHandler?, val receiverCallback: ReceiverCallback?) {
    class Builder(private val application: Application, deps: PushDependencies, host: String) {
        private var clickHandler: PushClickHandler? = null
        private var passThroughHandler: PassThroughHandler? = null
        private var receiverCallback: ReceiverCallback? = null
        fun setDebug(debug: Boolean) = this
        fun setOverseas(overseas: Boolean) = this
        fun setProcessName(name: String?) = this
        fun setCommonParamsProvider(provider: CommonParamsProvider) = this
        fun setPushClickHandler(handler: PushClickHandler) = apply { clickHandler = handler }
        fun setLogCallback(callback: LogCallback) = this
        fun setPassThroughHandler(handler: PassThroughHandler) = apply { passThroughHandler = handler }
        fun setNotificationFactory(factory: NotificationFactory) = this
        fun setRegisterCallback(callback: RegisterCallback) = this
        fun setReceiverCallback(callback: ReceiverCallback) = apply { receiverCallback = callback }
        fun build() = PushInitConfig(application, clickHandler, passThroughHandler, receiverCallback)
    }
}

class PushManager private constructor() {
    var config: PushInitConfig? = null
        private set

    fun init(config: PushInitConfig) {
        this.config = config
    }

    /** A push has arrived: a pass-through message goes to its handler, any other to the receiver callback. */
    fun receive(pushType: Int, message: PushMessage) {
        val config = config ?: return
        if (message.passThrough) {
            config.passThroughHandler?.onReceivePassThroughMessage(config.application, pushType, message)
        } else {
            config.receiverCallback?.onReceive(config.application, pushType, message)
        }
    }

    /** The user tapped a shown push. */
    fun click(pushType: Int, message: PushMessage) {
        val config = config ?: return
        config.clickHandler?.onPushClick(config.application, pushType, message)
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

object PushHelper {
    @JvmStatic
    fun initialize(context: Context) {
        Log.d(PushSdk.TAG, "push library started in " + context.packageName)
    }

    /** Opens the app, carrying the push's id, target, type and payload. */
    @JvmStatic
    fun buildClickIntent(context: Context, id: Long, target: String?, pushType: Int, payload: String?): Intent? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("msg_id", id).putExtra("open_url", target)
                .putExtra("push_type", pushType).putExtra("payload", payload)
    }

    @JvmStatic
    fun handlePassThrough(context: Context?, extra: String?, pushType: Int, payload: String?) {
        Log.d(PushSdk.TAG, "pass-through from $pushType: $extra $payload")
    }
}

class PushSwitchManager private constructor() {
    fun setPushEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean("push_enabled", enabled).apply()

    fun setRedBadgeEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean("red_badge_enabled", enabled).apply()

    companion object {
        private val instance = PushSwitchManager()

        @JvmStatic
        fun getInstance() = instance
        internal fun prefs(context: Context) = context.getSharedPreferences("push_library", Context.MODE_PRIVATE)
    }
}

class RedBadgeSettings private constructor(private val context: Context) {
    fun setEnabled(enabled: Boolean) = PushSwitchManager.prefs(context).edit().putBoolean("red_badge_settings_enabled", enabled).apply()

    fun setConfig(config: String) = PushSwitchManager.prefs(context).edit().putString("red_badge_config", config).apply()

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = RedBadgeSettings(context.applicationContext)
    }
}

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

class PushRegisterCallback : RegisterCallback {
    override fun onRegisterResult(pushType: Int, success: Boolean) {
        Log.d(PushSdk.TAG, "register $pushType: $success")
    }
}

/** Hands each received push to the IPushCallbacks added through the push service. */
class PushReceiverCallback(context: Context) : ReceiverCallback {
    override fun onReceive(context: Context, pushType: Int, message: PushMessage) {
        val info = PushInfo(message.target, message.extra?.toString())
        PushSdk.getInstance().callbacks.toList().forEach { it.onReceivedPush(info) }
    }
}

class PushNetInitCallback
