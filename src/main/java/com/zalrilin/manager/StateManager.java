/*
 * Singleton that swaps the game screen between BaseState subclasses; setActivity and
 * setViewContainer must be called before changeState builds a state reflectively, and notifyState
 * forwards to the current state.
 */
package com.zalrilin.manager;

import android.view.View;
import android.view.ViewGroup;

import com.zalrilin.academe.GameActivity;
import com.zalrilin.state.BaseState;
import com.zalrilin.util.RALog;

/**
 * The game screen's state machine: one state at a time, built in the activity's view container.
 */
public class StateManager {
    private static StateManager mInstance = null;
    private GameActivity mActivity;
    private ViewGroup mViewContainer;
    private BaseState mCurState;

    public static StateManager getInstance() {
        if (mInstance == null) {
            mInstance = new StateManager();
        }
        return mInstance;
    }

    public void setActivity(GameActivity activity) {
        mActivity = activity;
    }

    public void setViewContainer(ViewGroup viewContainer) {
        mViewContainer = viewContainer;
    }

    public BaseState getCurState() {
        return mCurState;
    }

    /**
     * The new state is current before its create() runs, so a create() that changes state at once
     * leaves the newer one current.
     */
    public void changeState(Class<? extends BaseState> stateClass) {
        BaseState state;
        try {
            // Needs an accessible no-argument constructor; any failure is logged and the current
            // state stays unchanged.
            state = stateClass.newInstance();
        } catch (Exception e) {
            RALog.e("changeState failed: " + e);
            return;
        }
        RALog.i("STATE " + stateClass.getSimpleName());
        // The activity is set before getView and create so both can reach it through the state.
        state.setActivity(mActivity);
        mCurState = state;
        // A state that doesn't ask for a view change leaves the previous state's views in place.
        if (state.needChangeView()) {
            View view = state.getView();
            mViewContainer.removeAllViews();
            // Old views are removed first, so the container holds only this state's view,
            // stretched to fill it.
            mViewContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        state.create();
    }

    public void notifyState() {
        if (mCurState != null) {
            mCurState.notifyOK();
        }
    }
}
