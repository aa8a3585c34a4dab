/*
 * Asks GLES20.glGetString for the vendor and renderer strings. A null answer or any Throwable
 * becomes an empty string, so callers never see an exception.
 */
package com.bytedance.frameworks.gpm.util;

import android.opengl.GLES20;

/**
 * The GPU as the current GL context names it; empty off the GL thread.
 */
public class GPUUtil {

    private static String glString(int name) {
        try {
            String s = GLES20.glGetString(name);
            return s == null ? "" : s;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getGPUVendor() {
        return glString(GLES20.GL_VENDOR);
    }

    public static String getGPUModel() {
        return glString(GLES20.GL_RENDERER);
    }
}
