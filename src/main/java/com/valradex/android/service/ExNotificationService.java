/*
 * Works as the partner service to NotificationService: it binds to that service and, if the
 * binding drops, starts and binds it again, while NotificationService binds back to this one the
 * same way. A null intent, which arrives when the system recreates a sticky service, only returns
 * START_STICKY. The single MyServiceConnection made in onCreate is used by every bindService call
 * and by the unbindService call in onDestroy. mIsBound tells onDestroy whether that unbind is
 * needed.
 */
package com.valradex.android.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class ExNotificationService extends Service {
    MyBinder myBinder;
    boolean mIsBound;
    MyServiceConnection myServiceConnection;
    @Override
    public void onCreate() {
        super.onCreate();
        if (null == myBinder) {
            myBinder = new MyBinder();
        }
        // The object passed to unbindService in onDestroy must be this same instance that
        // bindService received.
        myServiceConnection = new MyServiceConnection();
        mIsBound = false;
        Log.i("pushlog", "ExNotificationService onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * 可以会执行多次，因此要保证方法重复调用
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            Log.i("pushlog", "ExNotificationService onStartCommand 0 intent is null");
            return START_STICKY;
        }
        try {
            // A missing extra reads as false, so a plain start intent takes the binding path.
            boolean isPush = intent.getBooleanExtra("ISPUSH_KEY", false);
            if (!isPush) {
                Log.i("pushlog", "ExNotificationService onStartCommand isPush is false");
                Intent startIntent = new Intent(this, NotificationService.class);
                // Repeated starts call bindService again with the same connection object. mIsBound
                // turns true here: the binding stays registered until unbound, connected or not.
                bindService(startIntent, myServiceConnection, Service.BIND_IMPORTANT);
                mIsBound = true;
            } else {
                Log.i("pushlog", "ExNotificationService onStartCommand 2");
            }
        } catch (Exception e) {
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is how
        // the null-intent case above arises.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbind whenever a binding was made, also one that never connected or was disconnected.
        if (mIsBound) {
            try {
                unbindService(myServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after the unbind attempt, so a failed unbind is not tried again.
        mIsBound = false;
    }

    class MyBinder extends Binder {
        String getService() {
            return "ExNotificationService";
        }
    }

    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i("pushlog", "ExNotificationService onServiceConnected " + componentName.getClassName());
            mIsBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i("pushlog", "NotificationService onServiceDisconnected " + componentName.getClassName());
            try {
                Intent startIntent = new Intent(ExNotificationService.this, NotificationService.class);
                startService(startIntent);
                Intent bindIntent = new Intent(ExNotificationService.this, NotificationService.class);
                bindService(bindIntent, myServiceConnection, Service.BIND_IMPORTANT);
            } catch (Exception e) {
                Log.i("pushlog", "start service failed");
            }
        }
    }
}
