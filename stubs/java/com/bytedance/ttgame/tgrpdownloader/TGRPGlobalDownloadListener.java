// Stand-in for the GSDK TGRP resource-pack downloader (outside code): hears the progress and end of downloadAllRes.
package com.bytedance.ttgame.tgrpdownloader;

import java.util.List;

public interface TGRPGlobalDownloadListener {
    void onAllResDownloadSuccess();

    void onAddToDownloadQueue(List<ResInfo> list);

    void onProgress(long downloadedBytes, long totalBytes);

    void onDownloadQueueEmpty(List<ResInfo> successList, List<ResInfo> failList, int code, String message);
}
