// Stand-in for the Npth crash SDK: gives the script stack to attach to a report.
package com.bytedance.crash;

public interface IScriptStackCallback {
    String getScriptStack();
}
