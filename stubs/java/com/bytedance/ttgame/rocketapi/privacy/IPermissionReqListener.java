// Stand-in for the GSDK public API's permission request listener.
package com.bytedance.ttgame.rocketapi.privacy;

public interface IPermissionReqListener {
    void onGranted();

    void onDenied(String[] deniedPermissions);
}
