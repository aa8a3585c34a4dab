/*
 * Installs a 10 MB (10485760-byte) HttpResponseCache in the app's cache directory under ttnet, but
 * only when none is installed yet. Any Throwable is printed and swallowed, so the caller carries
 * on.
 */
package com.bytedance.ttgame.downloader.ttnet;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.File;

/**
 * Readies the platform HTTP stack for the downloader: installs a response cache once.
 */
public class TTNetInitHelper {

    public static void initTTNet(Context context) {
        try {
            if (HttpResponseCache.getInstalled() == null) {
                HttpResponseCache.install(new File(context.getCacheDir(), "ttnet"), 10L * 1024 * 1024);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
