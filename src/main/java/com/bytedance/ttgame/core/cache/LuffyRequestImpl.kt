/*
 * Fetches one kind of settings synchronously through the Retrofit service from ModuleManager. The
 * reply is wrapped in a ConfigResponse carrying the success flag and the settings parsed as JSON.
 */
package com.bytedance.ttgame.core.cache

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import gsdk.impl.core.DEFAULT.ConfigRequest
import gsdk.impl.core.DEFAULT.ConfigResponse
import gsdk.impl.core.DEFAULT.LogFacade
import org.json.JSONObject

/**
 * Asks the GSDK server for one kind of settings; null when the request fails.
 */
internal class LuffyRequestImpl(
    private val mode: SettingsMode,
    private val params: HashMap<String, String>
) : ConfigRequest {

    override fun request(): ConfigResponse? {
        return try {
            // A missing Retrofit service makes !! throw, and bad settings text makes JSONObject
            // throw; both land in the catch and return null. A null body also returns null.
            val body = ModuleManager.getService(IRetrofitService::class.java)!!
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(LuffySettingsApi::class.java)
                .fetchSettings(mode.value, params).execute().body() ?: return null
            // Absent data or settings gives a response with null JSON rather than a null response.
            ConfigResponse(body.isSuccess, body.data?.settings?.let { JSONObject(it) })
        } catch (e: Exception) {
            LogFacade.logWarning("LuffyRequest", "request ${mode.value} settings failed, $e")
            null
        }
    }
}

interface LuffySettingsApi {

    fun fetchSettings(mode: String, params: Map<String, String>): Call<SettingsResponse>
}
