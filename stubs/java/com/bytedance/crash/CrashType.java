// Stand-in for the Npth crash SDK: the kinds of crash it reports.
package com.bytedance.crash;

public enum CrashType {
    JAVA, NATIVE, LAUNCH, GAME, ALL
}
