/*
 * Sizes of the data partition. Shifting bytes right by 20 divides by 1048576, so 68719476736 bytes
 * give 65536.
 */
package com.bytedance.frameworks.gpm.util;

import android.os.Environment;

/**
 * Size of the data partition, in MB.
 */
public class ROMUtil {

    public static int getROMSize() {
        return (int) (Environment.getDataDirectory().getTotalSpace() >> 20);
    }

    public static int getROMSizeAvail() {
        return (int) (Environment.getDataDirectory().getUsableSpace() >> 20);
    }
}
