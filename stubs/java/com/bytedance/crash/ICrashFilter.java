// Stand-in for the Npth crash SDK: decides whether a crash is reported.
package com.bytedance.crash;

public interface ICrashFilter {
    boolean onCrashFilter(CrashType type, String stack);
}
