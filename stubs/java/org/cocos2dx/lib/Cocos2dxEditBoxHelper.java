// Stand-in for the Cocos2d-x engine's edit box helper (org.cocos2dx.lib): the game calls init with its activity.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxEditBoxHelper {
    public static void init(Activity activity) {
    }
}
