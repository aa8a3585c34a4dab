// Stand-in for the game SDK's rating window settings.
package com.bytedance.ttgame.module.rating.api.configration;

import android.content.Context;

public interface IRatingConfig {
    boolean needShowDefaultDialog();

    boolean serverJudge();

    IRatingUIConfig defaultUIConfig();

    void goToFeedback(Context context, String s);

    String packageName();
}
