// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the platform-to-game messages are
// recorded (for the host runner and the tests) and printed as "P2G <name> <body>"; CCLog logs.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxHelper {
    /** Every message sent to the game, as {name, body}, in order. */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void nativeSendMessageP2G(String name, String body) {
        sentMessages.add(new String[]{name, body});
        System.out.println("P2G " + name + " " + body);
    }

    public static void CCLog(String msg) {
        Log.d("cocos2d-x", msg);
    }
}
