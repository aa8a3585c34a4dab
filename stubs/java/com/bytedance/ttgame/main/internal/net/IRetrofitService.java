// Stand-in for the GSDK network module's retrofit factory service.
package com.bytedance.ttgame.main.internal.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;

public interface IRetrofitService extends IModuleApi {
    Retrofit createNewRetrofit(String baseUrl);
}
