/*
 * Wraps Android runtime permission requests with one callback per request code. requestPermissions
 * keeps only the permissions not yet granted, asks the system for them and stores the callback in
 * a static map. The activity must forward its own onRequestPermissionsResult here; that call
 * decides success, runs the stored callback once and removes it. When nothing needs asking, or on
 * API levels below 23, onSuc runs at once and nothing is stored.
 */
package com.zalrilin.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    private static final String TAG = "PermissionManager";

    /**
     * Holds at most one callback per request code; a newer request with the same code replaces the
     * older entry, and entries are removed once their result arrives.
     */
    private static Map<Integer ,PermissionRequestCallback> mRequestCallbackMap = new HashMap<>();

    public static final int LAUNCHER_REQUEST_PERMISSIONS_ID = 102;
    /**
     * For a request that stores it, exactly one of these is called when the result comes back.
     */
    public interface PermissionRequestCallback{

        public void onSuc();
        public void onFail();

    }
    /**
     * Returns true when the permission is granted; a null activity and API levels below 23 also
     * give true.
     */
    public static boolean verityPermssion(Activity activity,String permission){
        if(null == activity){
            return true;
        }
        boolean ret = true;
        final int currentapiVersion = android.os.Build.VERSION. SDK_INT ;
        if( currentapiVersion >= Build.VERSION_CODES.M){
            ret = (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) ? false : true;
        }
        return ret;
    }

    /**
     * permissions must not be null, since it is joined for the log and iterated; a null activity
     * returns without calling the callback at all.
     */
    public static void requestPermissions(Activity activity,ArrayList<String> permissions,int requestCode,PermissionRequestCallback permissionRequestCallback){

        Log.i(TAG,"requestPermissions: " + TextUtils.join("|",permissions));

        if(null == activity){
            Log.i(TAG, "requestPermissions: null == activity");
            return;
        }


        final int currentapiVersion = android.os.Build.VERSION. SDK_INT ;
        if( currentapiVersion >= Build.VERSION_CODES.M){
            ArrayList<String> requestPermissions = new ArrayList<>();
            // Example: ["CAMERA", "RECORD_AUDIO"] with CAMERA already granted leaves only
            // RECORD_AUDIO to request.
            for (String item : permissions) {
                if (ContextCompat.checkSelfPermission(activity, item) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(item);
                }
            }

            int requestSize = requestPermissions.size();
            if(requestSize > 0){
                String[] permissionStringArray = requestPermissions.toArray(new String[0]);
                Log.i(TAG, "requestPermissions: requestPermissions = " + Arrays.toString(permissionStringArray));
                // The system answers later through the activity's result callback, so storing the
                // callback after this call is still in time.
                ActivityCompat.requestPermissions(activity,permissionStringArray,requestCode);
                // The old entry is removed even when the new callback is null; a result for this
                // code then calls nothing.
                if(mRequestCallbackMap.containsKey(requestCode)){
                    mRequestCallbackMap.remove(requestCode);
                }
                if(null != permissionRequestCallback){
                    mRequestCallbackMap.put(requestCode,permissionRequestCallback);
                }
            }else {
                Log.i(TAG, "requestPermissions: requestSize == 0 ");
                // Everything was already granted, so no dialog is shown and onSuc runs
                // synchronously without a map entry.
                if(null != permissionRequestCallback){
                    Log.i(TAG, "requestPermissions: requestSize == 0 null != permissionRequestCallback");
                    permissionRequestCallback.onSuc();
                }
            }
        }else {
            Log.i(TAG, "requestPermissions: Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            //6.0以下默认允许
            if(null != permissionRequestCallback){
                permissionRequestCallback.onSuc();
            }
        }

    }

    /**
     * The permissions argument is not read; only requestCode and grantResults decide the outcome.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Log.i(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);
        Log.i(TAG, "onRequestPermissionsResult: grantResults = " + Arrays.toString(grantResults));
        boolean suc = grantResults.length > 0;
        // One denial makes the whole request fail. An empty grantResults (the request was cancelled
        // or interrupted) counts as failure.
        for (int grantResult : grantResults) {
            // Example: grantResults {0, -1} (GRANTED, DENIED) gives false; {0, 0} stays true.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                suc = false;
                break;
            }
        }
        Log.i(TAG, "onRequestPermissionsResult: suc = " + suc);
        // An unknown code, or a request made with a null callback, finds nothing here and the
        // result is only logged.
        PermissionRequestCallback permissionRequestCallback = mRequestCallbackMap.get(requestCode);
        if(null != permissionRequestCallback){
            Log.i(TAG, "onRequestPermissionsResult: permissionRequestCallback");
            if(suc){
                Log.i(TAG, "onRequestPermissionsResult: permissionRequestCallback onSuc");
                permissionRequestCallback.onSuc();
            }else {
                Log.i(TAG, "onRequestPermissionsResult: permissionRequestCallback onFail");
                permissionRequestCallback.onFail();
            }
            // Removed after the call, so a second result for the same code does nothing.
            mRequestCallbackMap.remove(requestCode);
        }
    }
}
