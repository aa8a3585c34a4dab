package com.zalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zalrilin.manager.PermissionManager;
import com.zalrilin.manager.StateManager;
import com.zalrilin.state.GameAppState;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentReachesGameAppStateAndGLViewReady() throws Exception {
        Cocos2dxHelper.sentMessages.clear();
        GameHost.launch();
        assertTrue(StateManager.getInstance().getCurState() instanceof GameAppState);
        assertFalse(GameHost.sent("onGLViewReady").isEmpty());
    }

    /**
     * On an app installed on a removable card the storage permission is asked; refused (or the request cancelled, which
     * gives empty results), a dialog offers Settings or Cancel.
     */
    private Activity refuseStorage(int... results) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        Activity activity = GameHost.launch();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(activity).getNextStartedActivity(); // the system's permission request
        activity.onRequestPermissionsResult(PermissionManager.LAUNCHER_REQUEST_PERMISSIONS_ID, results.length == 0 ? new String[0] : asked, results);
        return activity;
    }

    @Test
    public void refusedStorageDialogOpensSettingsOrEndsTheApp() throws Exception {
        Activity activity = refuseStorage(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.settle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());

        activity = refuseStorage(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.settle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void cancelledStorageRequestShowsTheDialog() throws Exception {
        refuseStorage();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
