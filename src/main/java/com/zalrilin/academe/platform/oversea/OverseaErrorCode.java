/*
 * Integer result codes: 0 for success, 1xxxx for SDK login failures, 3xxxx for server-state checks
 * and the age gate, and 50002 for HTTPS request errors.
 */
package com.zalrilin.academe.platform.oversea;

public class OverseaErrorCode {
    public static final int SUCCESS = 0;
    public static final int SDK_GUEST_LOGIN_ERROR = 10001;
    public static final int SDK_AUTO_LOGIN_ERROR= 10002;
    public static final int AGEGATE_JUDGE_ERROR= 30003;
    //服务器状态检测
    public static final int SERVER_CHECK_CODE_ERROR= 30001;
    public static final int SERVER_CHECK_STATE_ERROR= 30002;

    //https请求返回的错误
    public static final int HTTPS_ERROR= 50002;
}
