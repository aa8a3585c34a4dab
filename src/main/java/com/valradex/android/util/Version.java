package com.valradex.android.util;

public class Version {
    /**
     * Build number returned by ZalrilinComm.getBuildVersion, kept as a string.
     */
    public static final String VERSION = "14487";
}
