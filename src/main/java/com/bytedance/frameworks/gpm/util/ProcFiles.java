/*
 * Collects a kernel text file's lines into a list and pulls numbers out of "key: value" lines. A
 * read error ends the list early or leaves it empty.
 */
package com.bytedance.frameworks.gpm.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the lines of a /proc or /sys file; empty when it can't be read.
 */
class ProcFiles {

    static List<String> lines(String path) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            for (String line; (line = r.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (Exception ignored) {
        }
        return lines;
    }

    /** The number in the "key: value" line, or 0. */
    static long value(String path, String key) {
        for (String line : lines(path)) {
            if (line.startsWith(key + ":")) {
                // All non-digits are stripped, so "VmRSS:   123456 kB" gives 123456. Only the
                // first matching line counts.
                return Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
        }
        return 0;
    }
}
