/*
 * Receives a download task's state changes, one method per state, each carrying the task's
 * DownloadInfo.
 */
package com.bytedance.ttgame.downloader.listener;

import com.bytedance.ttgame.downloader.data.DownloadInfo;

/**
 * Status callbacks of one download task, called on the main thread.
 */
public interface IDownloadListener {

    void OnPrepare(DownloadInfo info);

    void OnStart(DownloadInfo info);

    void OnProgress(DownloadInfo info);

    void OnSuccess(DownloadInfo info);

    void OnPause(DownloadInfo info);

    void OnFail(DownloadInfo info);

    void OnCancel(DownloadInfo info);
}
