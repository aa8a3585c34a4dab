// Stand-in for the Cocos2d-x engine's GL surface view (org.cocos2dx.lib): an inflatable view that keeps its device level.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, unlike the engine's class, which extends GLSurfaceView and renders.
 */
public class Cocos2dxGLSurfaceView extends View {
    private int mDeviceLevel = 0;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeviceLevel(int level) {
        mDeviceLevel = level;
    }

    public int getDeviceLevel() {
        return mDeviceLevel;
    }
}
