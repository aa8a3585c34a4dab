// Stand-in for the game SDK's share module: sharing to other apps is a service; no app takes the
// content, and the result says so.
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.share.api.entity.TTShareData;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

public class ShareService implements IShareService {
    /** The last request, for the tests to read. */
    public TTShareData lastData;

    @Override
    public void shareContent(TTShareData data, boolean showPanel) {
        lastData = data;
        if (data.eventCallback != null) {
            data.eventCallback.onShareResultEvent(new TTShareResult(new GSDKError(-1, "no app to share to")));
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
