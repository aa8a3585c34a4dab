// Stand-in for the GSDK SDK-monitor's module logger interface.
package com.bytedance.ttgame.main.internal.sdkmonitor;

public interface IModuleLogger {
    void d(String tag, String msg);

    void e(String tag, String msg);
}
