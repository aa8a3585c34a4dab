// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): keeps the GL view and, once it is
// ready, calls onTimeToShowCocos2dxContentView() as the engine does; GL-thread work runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    protected boolean mIsCocos2dxSurfaceViewCreated = false;
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void initAndroidContext(View view) {
        mGLSurfaceView = (Cocos2dxGLSurfaceView) view;
        sMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsCocos2dxSurfaceViewCreated = true;
                onTimeToShowCocos2dxContentView();
            }
        });
    }

    public void onTimeToShowCocos2dxContentView() {
    }

    public void setGameAppStateHandler() {
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /**
     * The engine's activity queues this on the GL surface view's render thread; here it runs later
     * on the main thread instead.
     */
    public void runOnGLThread(Runnable runnable) {
        sMainThreadHandler.post(runnable);
    }

    public Handler getMainThreadHandler() {
        return sMainThreadHandler;
    }
}
