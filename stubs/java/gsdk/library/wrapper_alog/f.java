// Stand-in for the ALog library's configuration: log directory, file size limit, buffering.
package gsdk.library.wrapper_alog;

import android.content.Context;

import java.io.File;

public class f {
    final File dir;
    final int maxFileSize;
    final boolean buffered;

    private f(Builder builder) {
        dir = new File(builder.context.getFilesDir(), "alog");
        maxFileSize = builder.maxFileSize;
        buffered = builder.buffered;
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int maxFileSize = 2 * 1024 * 1024;
        private boolean buffered;

        Builder(Context context) {
            this.context = context;
        }

        /** The size at which a log file is closed and a new one begun. */
        public Builder b(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        /** Keeps lines in memory until e.d() flushes them. */
        public Builder d(boolean buffered) {
            this.buffered = buffered;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
