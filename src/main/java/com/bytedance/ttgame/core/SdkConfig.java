/*
 * A plain mutable holder. The string fields start as empty strings, so they read "" rather than
 * null until assigned.
 */
package com.bytedance.ttgame.core;

/** The game's GSDK configuration, read by the modules. */
public class SdkConfig {
    public boolean mIsDebug;
    public boolean isNeedVisitor;
    public boolean cleanApp;
    public String screenOrientation = "";
    public String channelOp = "";

    public String getChannelOp() {
        return channelOp;
    }
}
