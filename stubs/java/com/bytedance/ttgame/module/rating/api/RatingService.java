// Stand-in for the game SDK's rating module: the store's rating window is a service; the request
// is logged.
package com.bytedance.ttgame.module.rating.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.module.rating.api.configration.IRatingConfig;

public class RatingService implements IRatingService {
    @Override
    public void showRatingView(Activity activity, IRatingConfig config) {
        Log.i("RatingService", "showRatingView " + config.packageName());
    }
}
