/*
 * Performs one blocking request with HttpURLConnection and reads the whole reply into a string.
 * Headers arrive as JSON text, and each key becomes a request property. A non-empty body is sent
 * as UTF-8. Any exception along the way is logged through GPMMonitor.loge and becomes null, and
 * finally always disconnects the connection.
 */
package com.bytedance.frameworks.gpm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Blocking HTTP for the monitor. Headers come as a JSON object; the answer is the response body,
 * or null when the request fails.
 */
public class HttpRequest {

    public static String Sync(String method, String url, String headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            if (headers != null && !headers.isEmpty()) {
                JSONObject h = new JSONObject(headers);
                for (Iterator<String> it = h.keys(); it.hasNext(); ) {
                    String key = it.next();
                    conn.setRequestProperty(key, h.optString(key));
                }
            }
            if (body != null && !body.isEmpty()) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // getResponseCode sends the request. A status of 400 or more reads the error stream
            // instead, so such replies still return their body rather than null. When that stream
            // is missing, the result is an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                res.write(buf, 0, n);
            }
            return res.toString("UTF-8");
        } catch (Exception e) {
            GPMMonitor.loge("http " + method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
