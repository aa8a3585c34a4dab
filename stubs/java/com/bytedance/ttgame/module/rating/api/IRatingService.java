// Stand-in for the game SDK's rating module API.
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public interface IRatingService extends IModuleApi {
    void showRatingView(Activity activity, IRatingConfig config);
}
