// Stand-in for the Npth crash SDK: extra data attached to each report of a crash type.
package com.bytedance.crash;

import java.util.Map;

public interface AttachUserData {
    Map<? extends String, ? extends String> getUserData(CrashType type);
}
