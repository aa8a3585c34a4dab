/*
 * Holds a task snapshot parsed from JSON. The String overload parses the text and delegates to the
 * JSONObject overload, which fills the public fields by their snake_case keys.
 */
package com.bytedance.ttgame.downloader.data;

import org.json.JSONObject;

public class DownloadInfo {

    /**
     * Private so that instances come only from fromJson.
     */
    private DownloadInfo() {

    }

    public static DownloadInfo fromJson(String jsonStr) {
        // Any failure, such as malformed text, is caught and printed and yields null, so callers
        // must check for null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            return fromJson(jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static DownloadInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        // Missing keys take the opt defaults: 0 for numbers, false for the flag and an empty
        // string for text.
        info.id = jsonObject.optInt("id");
        info.url = jsonObject.optString("url");
        info.md5 = jsonObject.optString("md5");
        info.fileName = jsonObject.optString("file_name");
        info.savePath = jsonObject.optString("save_path");
        info.status = jsonObject.optInt("status");
        info.errCode = jsonObject.optInt("err_code");
        info.errMsg = jsonObject.optString("err_msg");
        info.curHost = jsonObject.optString("cur_host");
        info.curBytes = jsonObject.optLong("cur_bytes");
        info.totalBytes = jsonObject.optLong("total_bytes");
        info.showNotification = jsonObject.optBoolean("show_notification");
        info.notificationName = jsonObject.optString("notification_name");

        return info;
    }

    public int id = 0; // 任务 id
    public String url; // 下载地址
    public String md5; // 文件 md5
    public String fileName; // 文件名
    public String savePath; // 文件存放到哪个文件夹
    public int status; // 任务当前状态
    public int errCode; // 错误码，任务失败时使用
    public String errMsg; // 错误信息，任务失败时使用
    public String curHost; // 当前下载的host
    public long curBytes = 0L; // 当前下载的字节数
    public long totalBytes = 0L; // 总共需要下载的字节数
    public boolean showNotification = false;
    public String notificationName;

    @Override
    public String toString() {
        // Writes one name= value pair per line, with no newline after the last pair.
        StringBuilder builder = new StringBuilder();
        builder.append("id= ").append(id).append("\n");
        builder.append("url= ").append(url).append("\n");
        builder.append("status= ").append(status).append("\n");
        builder.append("md5= ").append(md5).append("\n");
        builder.append("fileName= ").append(fileName).append("\n");
        builder.append("savePath= ").append(savePath).append("\n");
        builder.append("errCode= ").append(errCode).append("\n");
        builder.append("errMsg= ").append(errMsg).append("\n");
        builder.append("curHost= ").append(curHost).append("\n");
        builder.append("curBytes= ").append(curBytes).append("\n");
        builder.append("totalBytes= ").append(totalBytes).append("\n");
        builder.append("showNotification = ").append(showNotification).append("\n");
        builder.append("notificationName = ").append(notificationName);

        return builder.toString();
    }
}
