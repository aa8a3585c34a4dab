/*
 * Fetches settings from the SDK server on the calling thread and turns the response into a k
 * result. a() builds the request from the unique id and the user creation time. On any failure it
 * returns a k whose field a is false. Otherwise convertSettingsResponse parses the settings and
 * vid strings into JSON objects.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.core.cache.SettingsResponse;
import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.module.abtest.impl.api.UpdateSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import gsdk.library.wrapper_settings_manager.j;
import gsdk.library.wrapper_settings_manager.k;
import gsdk.library.wrapper_settings_manager.m;

import org.json.JSONObject;

import timber.log.Timber;

public class SettingsRequestService implements j {

    private static final IModuleLogger LOGGER = new ModuleLogger("gsdk_abtest_service");

    @Override
    public k a() {
        LOGGER.d("SettingsRequestServiceImpl", "start");
        // Each call creates a new Retrofit client, and the first argument to fetchSettings is
        // always true.
        Call<SettingsResponse> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(UpdateSettingsApi.class).fetchSettings(true, ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(), ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUserCreateTime());
        SettingsResponse settingsResponse = null;
        try {
            // execute() blocks the calling thread until the response arrives.
            settingsResponse = call.execute().body();
            Timber.tag("gsdk_abtest_service").i( "perfrom request abtest settings success.");
        } catch (Exception e) {
            // Errors are only logged. settingsResponse stays null, and the failure branch below
            // handles it.
            LOGGER.e( "SettingsRequestServiceImpl","error:" + e.getCause() + " " + e.getLocalizedMessage());
        }
        if (settingsResponse == null || !settingsResponse.isSuccess()) {
            LOGGER.d( "SettingsRequestServiceImpl","failed");
            k notSuccessResult = new k();
            notSuccessResult.a = false;
            return notSuccessResult;
        }
        return convertSettingsResponse(settingsResponse);
    }

    /**
     * Returns null when the body has no data, and a() passes that null on. A missing settings or
     * vid string becomes an empty JSON object. If settings JSON is bad, the exception is printed
     * and none of a, b or c is set. If vid JSON is bad, a and b are set but c is not.
     */
    private k convertSettingsResponse(SettingsResponse response) {
        if (response == null || response.getData() == null) {
            return null;
        }
        k result = new k();
        try {
            JSONObject settingsJson;
            if (response.getData().getSettings() != null) {
                settingsJson = new JSONObject(response.getData().getSettings());
            } else {
                settingsJson = new JSONObject();
            }
            m settings = new m(settingsJson, null);
            result.a = response.isSuccess();
            result.b = settings;
            JSONObject vidJson;
            if (response.getData().getVidInfos() != null) {
                vidJson = new JSONObject(response.getData().getVidInfos());
            } else {
                vidJson = new JSONObject();
            }
            result.c = vidJson;

            LOGGER.d( "SettingsRequestServiceImpl","settingJson:" + settingsJson + " vids:" + vidJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
