/*
 * Helpers that make sure a directory is usable and find a secondary storage root with enough
 * usable space.
 */
package com.zalrilin.util;

import java.io.File;

/**
 * Storage paths for the game's writable files.
 */
public class StorageUtil {
    /** Makes the directory if missing; true when it exists and can be written. */
    public static boolean ensurePathExist(String path) {
        if (path == null || "".equals(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is ignored and the check below decides; a path that names a file
            // gives false.
            dir.mkdirs();
        }
        return dir.isDirectory() && dir.canWrite();
    }

    /** Root of a storage other than the primary one with at least wantSize bytes free, else null. */
    public static String getSecondStorageWithFreeSize(long wantSize) {
        if (ContextUtil.mContext == null) {
            return null;
        }
        File[] dirs = ContextUtil.mContext.getExternalFilesDirs(null);
        // Index 0 is the primary storage, so the search starts at 1; entries for unavailable
        // storages are null.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int end = path.indexOf("/Android/");
            // E.g. "/storage/sdcard1/Android/data/app/files" becomes "/storage/sdcard1"; a path
            // without "/Android/" is used whole, and the first root with enough space wins.
            String root = end > 0 ? path.substring(0, end) : path;
            if (new File(root).getUsableSpace() >= wantSize) {
                return root;
            }
        }
        return null;
    }
}
