package com.bytedance.ttgame.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.ttgame.downloader.data.DownloadConfig;
import com.bytedance.ttgame.downloader.data.DownloadInfo;
import com.bytedance.ttgame.downloader.listener.IDownloadListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    static class Recorder implements IDownloadListener {
        final List<String> calls = new ArrayList<>();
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
    public void setUp() {
        final Context app = RuntimeEnvironment.getApplication();
        dir = new File(app.getCacheDir(), "dl");
        Downloader.init(new DownloaderDepend() {
            public Context getContext() { return app; }
            public boolean needInitTTNet() { return true; }
            public String getAppId() { return "1"; }
            public String getAppChannel() { return "test"; }
            public String getDeviceId() { return "d"; }
            public int getServerRegion() { return 0; }
            public String getDownloadSetting() { return "{}"; }
            public void reportEvent(String event, JSONObject jsonObject) { }
        });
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

        assertEquals(Arrays.asList("Prepare", "Start", "Progress", "Progress", "Success"), r.calls);
        assertEquals(id, r.last.id);
        assertEquals(dir.getPath(), r.last.savePath);
        assertEquals(100000, r.last.curBytes);
        assertEquals(100000, r.last.totalBytes);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.bin").toPath()));

        DownloadInfo info = Downloader.getInstance().getDownloadInfo(id);
        assertEquals(-3, info.status);
        assertEquals("a.bin", info.fileName);
        assertEquals(100000, info.totalBytes);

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
        assertNotEquals(0, r.last.errCode);
    }
}
