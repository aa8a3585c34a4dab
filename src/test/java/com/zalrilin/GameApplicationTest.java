/*
 * Checks how GameApplication picks its writable path: a saved path that still exists is reused and
 * needs no unzip, and once it is gone the external files directory is created, saved to the config
 * and flagged for unzipping.
 */
package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zalrilin.application.GameApplication;
import com.zalrilin.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    @Test
    public void savedWritablePathIsReusedWhileUsableElseANewOneIsUnzipped() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        File saved = new File(app.getFilesDir(), "saved");
        saved.mkdirs();
        ContextUtil.setSPConfig("StorageFullPath", saved.getPath());
        // initPaths reads the saved StorageFullPath from the shared config.
        app.initPaths();
        assertEquals(saved.getPath(), app.getWritablePath());
        assertFalse(app.isNeedUnzip());

        // Deleting the directory makes the saved path unusable; getWritablePath then falls back
        // without another initPaths call.
        saved.delete();
        String expected = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + app.getPackageName() + "/files/";
        assertEquals(expected, app.getWritablePath());
        assertTrue(app.isNeedUnzip());
        assertTrue(new File(expected).isDirectory());
        assertEquals(expected, ContextUtil.getSPConfig("StorageFullPath", ""));
    }
}
