/*
 * Shows the redalert_logo image in the shared logo view and waits 2000 ms on the main looper. It
 * then runs the inherited out-animation and, when that reports done, asks StateManager to switch
 * to HealthTipState.
 */
package com.zalrilin.state;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.manager.StateManager;

public class FourLoveLogoState extends BaseState {
    /**
     * Runs from the delayed runnable. The state change happens only in the animation callback, so
     * HealthTipState starts after runOutAnim reports it is done.
     */
    private void runOut(ImageView ivLogo){
        runOutAnim(ivLogo,1000, new AnimationDone() {
            @Override
            public void onAnimationDone() {
                StateManager.getInstance().changeState(HealthTipState.class);
            }
        });
    }

    @Override
    public void create() {
        super.create();
        final ImageView ivLogo = getActivity().findViewById(R.id.game_activity_logo);
        ivLogo.setImageResource(R.drawable.redalert_logo);
        Looper runloop =  getActivity().getMainLooper();
        new Handler(runloop).postDelayed(new Runnable() {
            @Override
            public void run() {
                runOut(ivLogo);
            }
        },2000);

    }

    @Override
    public boolean needChangeView() {
        return false;
    }
}
