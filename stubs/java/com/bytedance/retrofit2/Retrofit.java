// Stands in for ByteDance's retrofit and the GSDK servers behind it: no network is used. A service
// method's call is answered from a data file (the file named by the system property
// gsdk.server.data, else stubs/resources/gsdk_server.json), whose entry "<interface>.<method>?<first
// argument>" or "<interface>.<method>" holds the body; without an entry the answer is a 404.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class Retrofit {
    public Retrofit(String baseUrl) {
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            Type body = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            String arg = args == null || args.length == 0 ? null : String.valueOf(args[0]);
            return new ServerCall<>(service.getSimpleName() + "." + method.getName(), arg, body);
        });
    }

    static class ServerCall<T> implements Call<T> {
        private final String key;
        private final String arg;
        private final Type type;

        ServerCall(String key, String arg, Type type) {
            this.key = key;
            this.arg = arg;
            this.type = type;
        }

        @Override
        public SsResponse<T> execute() throws Exception {
            String path = System.getProperty("gsdk.server.data");
            InputStream in = path != null ? new FileInputStream(path) : Retrofit.class.getResourceAsStream("/gsdk_server.json");
            if (in == null) {
                throw new IOException("no server data");
            }
            JSONObject data;
            try {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                in.close();
            }
            Object body = data.has(key + "?" + arg) ? data.get(key + "?" + arg) : data.opt(key);
            if (body == null) {
                return new SsResponse<>(404, null);
            }
            return new SsResponse<>(200, new Gson().fromJson(body.toString(), type));
        }

        @Override
        public void enqueue(Callback<T> callback) {
            new Thread(() -> {
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    SsResponse<T> response = execute();
                    main.post(() -> callback.onResponse(this, response));
                } catch (Exception e) {
                    main.post(() -> callback.onFailure(this, e));
                }
            }).start();
        }
    }
}
