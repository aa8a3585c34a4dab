/*
 * Checks resource pack downloads against a local HttpServer. The server answers from an in-memory
 * map keyed by request path, with 404 for unknown paths, and setUp also launches the app. send
 * builds the TGRP_* body naming the pack, its list.json URL on the server's port and a storage
 * folder under the app's files. await polls the P2G messages until one matches. A request for any
 * path ending in slow.bin holds the server thread until slowGo opens, which lets the stop test
 * halt a download mid-file.
 */
package com.zalrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Resource packs served from 127.0.0.1, driven by the TGRP_* messages. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackTest {
    /**
     * Filled by setUp and by tests before the matching request arrives; the server thread only
     * reads it.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * slowAsked opens when slow.bin is requested, and slowGo lets that request answer; each counts
     * down once.
     */
    private final CountDownLatch slowAsked = new CountDownLatch(1), slowGo = new CountDownLatch(1);
    private HttpServer server;
    private File storage;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, which send reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().endsWith("slow.bin")) {
                slowAsked.countDown();
                // Waits at most 10 s, so a test that never opens slowGo cannot hang the server
                // thread.
                try { slowGo.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
            // A 404 is sent with length -1, meaning no body; a 200 sends the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        storage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "packs");
        // The list gives x.bin 70000 bytes and y.txt 5, 70005 in all. y.txt has no url, yet the
        // test expects it fetched under its name.
        files.put("/a/list.json", "[{\"name\":\"img/x.bin\",\"url\":\"x.bin\",\"size\":70000},{\"name\":\"y.txt\",\"size\":5}]".getBytes());
        files.put("/a/x.bin", new byte[70000]);
        files.put("/a/y.txt", "hello".getBytes());
        GameHost.launch();
    }

    @After
    public void tearDown() {
        // Opened again so a held slow.bin request ends before the server stops.
        slowGo.countDown();
        server.stop(0);
    }

    private String send(String msg, String pack) throws Exception {
        // Concatenated without escaping, so the pack name and storage path must need no JSON
        // escaping; sequential is always true.
        String body = "{\"name\":\"" + pack + "\",\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/" + pack
                + "/list.json\",\"storage\":\"" + new File(storage, pack) + "\",\"sequential\":true}";
        return Cocos2dxNativeMessageManager.sendMessageG2P(msg, body);
    }

    /** Waits for the P2G message of that name whose body has that value under key. */
    private JSONObject await(String name, String key, String value) throws Exception {
        // Up to 100 settle rounds. A message already present is found before any wait.
        for (int i = 0; i < 100; i++) {
            synchronized (Cocos2dxHelper.sentMessages) {
                for (String[] msg : Cocos2dxHelper.sentMessages) {
                    // Matching is by substring, so value "a" would also match a longer value that
                    // contains it.
                    if (msg[0].equals(name) && new JSONObject(msg[1]).optString(key).contains(value)) return new JSONObject(msg[1]);
                }
            }
            GameHost.settle();
        }
        throw new AssertionError("no " + name + " for " + value);
    }

    @Test
    public void initThenDownloadFetchesEveryFileWithProgress() throws Exception {
        send("TGRP_Init", "a");
        JSONObject init = await("TGRP_OnInit", "name", "a");
        // Before any download, init reports 0 of 70005 bytes.
        assertEquals(0, init.getLong("bytes"));
        assertEquals(70005, init.getLong("totalBytes"));

        send("TGRP_Download", "a");
        assertTrue(await("TGRP_OnFinished", "name", "a").getBoolean("status"));
        // Progress messages carry the file URL, so one containing /a/ belongs to this pack.
        assertEquals(70005, await("TGRP_OnProgress", "url", "/a/").getLong("totalBytes"));
        assertArrayEquals(new byte[70000], Files.readAllBytes(new File(storage, "a/img/x.bin").toPath()));
        assertEquals("hello", new String(Files.readAllBytes(new File(storage, "a/y.txt").toPath())));
    }

    @Test
    public void packWithAMissingFileFinishesWithStatusFalse() throws Exception {
        files.put("/b/list.json", "[{\"name\":\"gone.bin\",\"size\":3}]".getBytes());
        send("TGRP_Download", "b");
        JSONObject finished = await("TGRP_OnFinished", "name", "b");
        assertFalse(finished.getBoolean("status"));
        // The missing file's 404 appears in the failure message.
        assertTrue(finished.getString("message").contains("404"));
    }

    @Test
    public void stopPausesUntilTheNextDownload() throws Exception {
        files.put("/c/list.json", "[{\"name\":\"slow.bin\",\"size\":4}]".getBytes());
        files.put("/c/slow.bin", "slow".getBytes());
        send("TGRP_Download", "c");
        // Stop is sent only once the server holds the slow.bin request, so it lands on a download
        // in progress.
        GameHost.waitFor(() -> slowAsked.getCount() == 0);
        send("TGRP_Stop", "c");
        // The held request is released after the stop; what it sends must not complete the pack.
        slowGo.countDown();
        GameHost.settle();
        // No finished message for c, and a file short of its full 4 bytes, show the download was
        // halted.
        for (String[] msg : Cocos2dxHelper.sentMessages) assertFalse(msg[0].equals("TGRP_OnFinished") && msg[1].contains("\"c\""));
        assertFalse(new File(storage, "c/slow.bin").length() == 4);

        // A new download picks the pack up again and completes it.
        send("TGRP_Download", "c");
        assertTrue(await("TGRP_OnFinished", "name", "c").getBoolean("status"));
        assertEquals(4, new File(storage, "c/slow.bin").length());
    }

    @Test
    public void failedInitIsRetriedByTheNextDownload() throws Exception {
        send("TGRP_Init", "d"); // the list is not there yet
        // With no list served, init ends in a finished message with status false.
        assertFalse(await("TGRP_OnFinished", "name", "d").getBoolean("status"));
        // Cleared so the await below cannot find the earlier failure.
        Cocos2dxHelper.sentMessages.clear();
        files.put("/d/list.json", "[{\"name\":\"z.txt\",\"size\":2}]".getBytes());
        files.put("/d/z.txt", "ok".getBytes());
        send("TGRP_Download", "d");
        assertTrue(await("TGRP_OnFinished", "name", "d").getBoolean("status"));
        assertEquals("ok", new String(Files.readAllBytes(new File(storage, "d/z.txt").toPath())));
    }
}
