/*
 * Each test resets the Downloader singleton by reflection and starts the host. It then initializes
 * the downloader the way the engine does, through the private unityInitInstance with a JSON
 * settings string. download() starts a job that saves a.bin into a cache subdirectory, then idles
 * the main looper so callbacks posted to the main thread run before the assertions. Recorder keeps
 * each callback's name in order together with the last DownloadInfo it saw. The tests cover a
 * local file copy with its status and cancellation, a nonexistent source file, and an HTTP server
 * that serves one path and answers 404 for all others.
 */
package com.bytedance.ttgame.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;
import com.sun.net.httpserver.HttpServer;
import com.zalrilin.GameHost;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    static class Recorder implements IDownloadListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Every callback overwrites this field, so after a run it holds the info from the final
         * callback.
         */
        DownloadInfo last;

        void on(String call, DownloadInfo info) {
            calls.add(call);
            last = info;
        }

        public void OnPrepare(DownloadInfo info) { on("Prepare", info); }
        public void OnStart(DownloadInfo info) { on("Start", info); }
        public void OnProgress(DownloadInfo info) { on("Progress", info); }
        public void OnSuccess(DownloadInfo info) { on("Success", info); }
        public void OnPause(DownloadInfo info) { on("Pause", info); }
        public void OnFail(DownloadInfo info) { on("Fail", info); }
        public void OnCancel(DownloadInfo info) { on("Cancel", info); }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        Field instance = Downloader.class.getDeclaredField("sInstance"); // tests share a class loader; a new process has no Downloader yet
        instance.setAccessible(true);
        instance.set(null, null);
        GameHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        dir = new File(app.getCacheDir(), "dl");
        Method init = Downloader.class.getDeclaredMethod("unityInitInstance", Context.class, String.class);
        init.setAccessible(true); // the engine calls it, as native code may
        // downloadSetting is itself JSON text, nested inside the outer JSON as a string.
        init.invoke(null, app, "{\"appId\":\"1234\",\"appChannel\":\"test\",\"deviceId\":\"d\",\"serverRegion\":0,\"downloadSetting\":\"{}\"}");
    }

    private int download(String url, Recorder r) {
        int id = Downloader.getInstance().download(new DownloadConfig.Builder(url)
                .setSavePath(dir.getPath()).setFileName("a.bin").setDownloadListener(r).build());
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void fileUrlIsCopiedAndReported() throws Exception {
        byte[] data = new byte[100000];
        Arrays.fill(data, (byte) 7);
        File src = File.createTempFile("src", ".bin");
        Files.write(src.toPath(), data);
        Recorder r = new Recorder();

        int id = download("file://" + src.getPath(), r);

        // For this 100000-byte copy, exactly two Progress calls are expected between Start and
        // Success.
        assertEquals(Arrays.asList("Prepare", "Start", "Progress", "Progress", "Success"), r.calls);
        assertEquals(id, r.last.id);
        assertEquals(dir.getPath(), r.last.savePath);
        assertEquals(100000, r.last.curBytes);
        assertEquals(100000, r.last.totalBytes);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));

        DownloadInfo info = Downloader.getInstance().getDownloadInfo(id);
        // After Success, the stored info is expected to report status -3.
        assertEquals(-3, info.status);
        assertEquals("a.bin", info.fileName);
        assertEquals(100000, info.totalBytes);

        // Cancelling with false is expected to delete the finished file and forget the id, so
        // getDownloadInfo then returns null.
        Downloader.getInstance().cancel(id, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cancel", r.calls.get(r.calls.size() - 1));
        assertFalse(new File(dir, "a.bin").exists());
        assertNull(Downloader.getInstance().getDownloadInfo(id));
    }

    @Test
    public void missingSourceFails() {
        Recorder r = new Recorder();

        download("file:///no/such/file", r);

        assertEquals(Arrays.asList("Prepare", "Start", "Fail"), r.calls);
        // For a nonexistent source file the test requires only a nonzero error code, not a
        // particular value.
        assertNotEquals(0, r.last.errCode);
    }

    @Test
    public void httpUrlIsDownloadedAndAnErrorStatusFails() throws Exception {
        byte[] data = new byte[30000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        // Port 0 lets the system pick a free port, which the test reads back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/b.bin");
            // A length of -1 sends the 404 with no body, while the 200 response declares the exact
            // body length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? data.length : -1);
            if (found) exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Recorder r = new Recorder();
            download(base + "/b.bin", r);

            assertEquals(Arrays.asList("Prepare", "Start"), r.calls.subList(0, 2));
            assertEquals("Success", r.calls.get(r.calls.size() - 1));
            // How many Progress calls arrive over HTTP depends on how the body is read, so the
            // test checks only their kind and that at least one occurred.
            assertTrue(r.calls.subList(2, r.calls.size() - 1).stream().allMatch("Progress"::equals));
            assertTrue(r.calls.size() > 3);
            assertEquals(30000, r.last.curBytes);
            assertEquals(30000, r.last.totalBytes);
            assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));

            Recorder missing = new Recorder();
            download(base + "/none.bin", missing);
            assertEquals(Arrays.asList("Prepare", "Start", "Fail"), missing.calls);
            // For an HTTP failure, errCode and errMsg are expected to carry the server's status
            // code and reason phrase.
            assertEquals(404, missing.last.errCode);
            assertEquals("Not Found", missing.last.errMsg);
        } finally {
            // The server is stopped even when an assertion fails, which frees the port.
            server.stop(0);
        }
    }
}
