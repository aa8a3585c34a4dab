// Stand-in for the Cocos2d-x engine's edit box helper (org.cocos2dx.lib): keeps the activity the edit boxes belong to.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxEditBoxHelper {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }
}
