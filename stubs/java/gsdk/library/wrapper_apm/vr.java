// Stand-in for the APM library's async task runner: runs posted tasks in order on one thread.
package gsdk.library.wrapper_apm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class vr {
    private static final vr INSTANCE = new vr();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static vr b() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        executor.execute(task);
    }
}
