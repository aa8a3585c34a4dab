// Stand-in for the network library's Retrofit: builds service interfaces for a base URL. No GSDK server is reached.
package com.bytedance.retrofit2;

import java.lang.reflect.Proxy;

public class Retrofit {
    private final String baseUrl;

    public Retrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            throw new UnsupportedOperationException("no server for " + baseUrl + " " + method.getName());
        });
    }
}
