// Stand-in for the BlackShark game SDK's event interface (com.blackshark.gamesdk): events are logged and kept.
package com.blackshark.gamesdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GameEventInterface {
    public static final List<Integer> notifiedEvents = new ArrayList<>();

    public static void notifyEvent(int eventId) {
        Log.i("GameEventInterface", "notifyEvent " + eventId);
        notifiedEvents.add(eventId);
    }
}
