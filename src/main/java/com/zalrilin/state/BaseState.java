/*
 * Base for game screen states, with no-op hooks, access to the activity, and fade helpers built on
 * ViewPropertyAnimator alpha animations.
 */
package com.zalrilin.state;

import android.view.View;

import com.zalrilin.academe.GameActivity;

/**
 * One screen state of the game activity; StateManager builds it, shows its view when
 * needChangeView() and then calls create().
 */
public abstract class BaseState {
    public interface AnimationDone {
        void onAnimationDone();
    }

    private GameActivity mActivity;

    public void setActivity(GameActivity activity) {
        mActivity = activity;
    }

    public GameActivity getActivity() {
        return mActivity;
    }

    public void create() {
    }

    public boolean needChangeView() {
        return false;
    }

    public View getView() {
        return null;
    }

    public void notifyOK() {
    }

    public View findViewById(int id) {
        // Works only after setActivity; before that mActivity is null.
        return mActivity.findViewById(id);
    }

    public void runInAnim(View view, long duration, AnimationDone done) {
        // Alpha is reset to 0 first so the fade-in always starts from invisible.
        view.setAlpha(0f);
        runAnim(view, 1f, duration, done);
    }

    public void runOutAnim(View view, long duration, AnimationDone done) {
        // Fades from the current alpha; the view stays in the layout, only transparent.
        runAnim(view, 0f, duration, done);
    }

    private void runAnim(View view, float alpha, long duration, final AnimationDone done) {
        // The end action, and so done, runs only when the animation ends without being canceled; a
        // null done is allowed.
        view.animate().alpha(alpha).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (done != null) {
                    done.onAnimationDone();
                }
            }
        });
    }
}
