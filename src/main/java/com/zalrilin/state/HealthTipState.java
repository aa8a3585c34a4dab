/*
 * Shows the health_tip image in the logo view and plays the inherited in-animation. After a 1 ms
 * post on the main looper, it runs the activity's permission check, whose callback switches to
 * GameContextState.
 */
package com.zalrilin.state;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.manager.StateManager;

public class HealthTipState extends BaseState
{
	
	private void notifyLogoIV()
	{
		// The change to GameContextState is inside the runnable given to checkPermissions, so it
		// happens only if that check calls the runnable.
		getActivity().checkPermissions(new Runnable() {
			@Override
			public void run() {
				StateManager.getInstance().changeState(GameContextState.class);
			}
		});
	}

	@Override
	public void create()
	{
		super.create();
		final ImageView ivLogo = getActivity().findViewById(R.id.game_activity_logo);
		ivLogo.setImageResource(R.drawable.health_tip);
		runInAnim(ivLogo,1,new AnimationDone()
		{
			@Override
			public void onAnimationDone()
			{
				Looper runloop = getActivity().getMainLooper();
				new Handler(runloop).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						notifyLogoIV();
					}
				}, 1);
			}
		});
	}
	@Override
	public boolean needChangeView() {
		return false;
	}
}
