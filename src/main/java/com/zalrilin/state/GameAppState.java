/*
 * Hides the logo container when the game state begins, so the GL view made visible by
 * GameContextState is what remains shown.
 */
package com.zalrilin.state;

import android.view.View;

import com.c4.oversea.and.finalwar.R;

public class GameAppState extends BaseState {

    @Override
    public void create() {
        super.create();
        View view =  getActivity().findViewById(R.id.GameApp_LogoRelativeLayout);
        view.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean needChangeView() {
        return false;
    }
}
