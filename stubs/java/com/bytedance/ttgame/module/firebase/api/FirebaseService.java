// Stand-in for the game SDK's Firebase analytics module: analytics is a service, events are logged.
package com.bytedance.ttgame.module.firebase.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseService implements IFirebaseService {
    @Override
    public void sendAnalyticsEvent(Context context, String eventName, Bundle params) {
        Log.i("FirebaseService", "event " + eventName + " " + params);
    }

    @Override
    public void sendPayAnalyticsEvent(Context context, String productId, long price, String productName) {
        Log.i("FirebaseService", "pay event " + productId + " " + price + " " + productName);
    }
}
