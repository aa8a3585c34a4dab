/*
 * Supplies the activity_game_main layout as this state's view. After the base create, it runs the
 * activity's permission check, whose callback switches to GameContextState.
 */
package com.zalrilin.state;

import android.view.LayoutInflater;
import android.view.View;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.manager.StateManager;

public class SplashState extends BaseState {
    @Override
    public View getView()  {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_game_main, null);
        return view;
    }

    @Override
    public void create()
    {
        super.create();
        getActivity().checkPermissions(new Runnable()
        {
            @Override
            public void run()
            {
                StateManager.getInstance().changeState(GameContextState.class);
            }
        });
    }
    @Override
    public boolean needChangeView() {
        // Unlike the other states in these files, this one returns true, which goes with getView
        // inflating its own layout.
        return true;
    }
}
