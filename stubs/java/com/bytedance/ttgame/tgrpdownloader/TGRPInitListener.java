// Stand-in for the GSDK TGRP resource-pack downloader (outside code): hears the result of TGRPDownloader.init.
package com.bytedance.ttgame.tgrpdownloader;

import java.util.List;

public interface TGRPInitListener {
    void onInitSuccess(List<ResInfo> completedResInfo, List<ResInfo> unFinishedResInfo, List<ResInfo> uninitializedResInfo);

    void onInitFail(int code, String message);
}
