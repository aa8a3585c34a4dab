// Stands in for the GSDK network module's retrofit factory: every Retrofit it makes is answered by
// the server stand-in in com.bytedance.retrofit2.Retrofit.
package com.bytedance.ttgame.module.net;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

public class RetrofitService implements IRetrofitService {
    @Override
    public Retrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(baseUrl);
    }
}
