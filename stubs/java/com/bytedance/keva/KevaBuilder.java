// Stands in for the Keva key-value store library: holds the context and executor its repos use.
package com.bytedance.keva;

import android.content.Context;

import java.util.concurrent.Executor;

public class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();
    private Context context;

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public KevaBuilder setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public KevaBuilder setExecutor(Executor executor) {
        return this;
    }

    Context getContext() {
        return context;
    }
}
