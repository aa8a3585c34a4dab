// Stand-in for the GSDK TGRP resource-pack downloader (outside code): hands out one TGRPDownloader per pack name.
package com.bytedance.ttgame.tgrpdownloader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TGRPDownloaderManager {
    private static final TGRPDownloaderManager sInstance = new TGRPDownloaderManager();
    private static TGRPDownloaderDepend sDepend;
    static int sLogLevel = android.util.Log.INFO;
    private final Map<String, TGRPDownloader> mDownloaders = new HashMap<>();

    public static void init(TGRPDownloaderDepend depend) {
        sDepend = depend;
    }

    public static TGRPDownloaderManager getInstance() {
        return sInstance;
    }

    public void setLogLevel(int level) {
        sLogLevel = level;
    }

    public synchronized TGRPDownloader obtain(Context context, String name, String storage) {
        TGRPDownloader downloader = mDownloaders.get(name);
        if (downloader == null) {
            downloader = new TGRPDownloader(context != null ? context : sDepend.getContext(), name, storage);
            mDownloaders.put(name, downloader);
        }
        return downloader;
    }
}
