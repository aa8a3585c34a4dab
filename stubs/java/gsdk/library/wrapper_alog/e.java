// Stand-in for the ALog library: writes log lines to files under files/alog (a new file when one
// passes the size limit), flushes on d(), and lists the files written in a time range.
package gsdk.library.wrapper_alog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class e {
    private static f config;
    private static File current;
    private static boolean console = true;
    private static final StringBuilder buffer = new StringBuilder();
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static synchronized boolean a(f c) {
        config = c;
        current = null;
        return c.dir.isDirectory() || c.dir.mkdirs();
    }

    /** Whether lines are echoed to the console as well. */
    public static synchronized void a(boolean echo) {
        console = echo;
    }

    public static synchronized void a(int priority, String tag, String msg) {
        if (config == null) {
            return;
        }
        if (console) {
            Log.println(priority, tag, msg);
        }
        buffer.append(TIME.format(new Date())).append(' ').append("VDIWEA".charAt(Math.max(0, Math.min(5, priority - 2))))
                .append(' ').append(tag).append(": ").append(msg).append('\n');
        if (!config.buffered) {
            d();
        }
    }

    /** Writes the buffered lines to the current file. */
    public static synchronized void d() {
        if (config == null || buffer.length() == 0) {
            return;
        }
        config.dir.mkdirs();
        if (current == null || !current.exists() || current.length() >= config.maxFileSize) {
            current = new File(config.dir, "alog_" + System.currentTimeMillis() + "_" + System.nanoTime() + ".log");
        }
        try (FileWriter w = new FileWriter(current, true)) {
            w.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException ex) {
            Log.e("alog", "write failed", ex);
        }
    }

    /** The paths of the log files last written between start and end (ms), oldest first. */
    public static synchronized List<String> a(long start, long end) {
        List<String> paths = new ArrayList<>();
        File[] files = config == null ? null : config.dir.listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File file : files) {
            if (file.lastModified() >= start && file.lastModified() <= end) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
