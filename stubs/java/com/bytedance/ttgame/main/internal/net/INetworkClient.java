// Stand-in for the GSDK network module's plain HTTP client interface.
package com.bytedance.ttgame.main.internal.net;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public interface INetworkClient {
    String get(String url, Map<String, String> headers);

    String post(String url, List<Pair<String, String>> params, Map<String, String> headers);

    String post(String url, byte[] body, Map<String, String> headers);

    byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean isPostStream);
}
