// Stand-in for the GSDK TGRP resource-pack downloader (outside code): one resource of a pack (see TGRPDownloader).
package com.bytedance.ttgame.tgrpdownloader;

public class ResInfo {
    public final String name;
    public final String url;
    public final long size;

    public ResInfo(String name, String url, long size) {
        this.name = name;
        this.url = url;
        this.size = size;
    }
}
