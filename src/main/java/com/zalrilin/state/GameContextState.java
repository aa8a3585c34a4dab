/*
 * Loads the native libraries, sets up the video helper with the activity, then passes the
 * Cocos2d-x GL surface view to the activity and makes it visible. The state finishes only when
 * notifyOK is called from outside. It then switches to GameAppState and sends onGLViewReady to the
 * native side.
 */
package com.zalrilin.state;

import android.view.View;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.academe.video.YaVideoHelper;
import com.zalrilin.manager.StateManager;

import org.cocos2dx.lib.Cocos2dxEditBoxHelper;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GameContextState extends BaseState {
    private boolean mIsTimeOut = false;
    private boolean mIsStateOK = false;

    @Override
    public void create() {
        super.create();
        // Runs before initGlViews, so the native libraries are loaded before the GL view and
        // edit-box helper are set up.
        getActivity().loadNativeLibraries();

        initVideoHelp();
        initGlViews();

    }

    public  void initVideoHelp()
    {
        YaVideoHelper.getInstance().init(getActivity());
    }
    @Override
    public void notifyOK() {
        // Both flags are set together here, so the check in runOut always passes on this path.
        mIsTimeOut = true;
        mIsStateOK = true;
        runOut();
    }
    private void initGlViews() {

        Cocos2dxGLSurfaceView glSurfaceView = (Cocos2dxGLSurfaceView) findViewById(R.id.GameApp_Cocos2dxGLSurfaceView);
        getActivity().initAndroidContext( glSurfaceView);
        Cocos2dxEditBoxHelper.init( getActivity());
         glSurfaceView.setVisibility(View.VISIBLE);

    }

    private void runOut(){
        if(mIsStateOK && mIsTimeOut){
            completeState();
        }
    }

    private void completeState(){
        // The state change comes first, and the native message follows with an empty payload.
        StateManager.getInstance().changeState(GameAppState.class);
        Cocos2dxHelper.nativeSendMessageP2G("onGLViewReady","");
    }

    @Override
    public boolean needChangeView() {
        return false;
    }
}
