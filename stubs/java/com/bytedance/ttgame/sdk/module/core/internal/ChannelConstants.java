// Stands in for the GSDK channel constants: the GSDK server address (answered by the Retrofit stand-in).
package com.bytedance.ttgame.sdk.module.core.internal;

public class ChannelConstants {
    public static final String GSDK_SERVER_URL = "https://gsdk.example/";
}
