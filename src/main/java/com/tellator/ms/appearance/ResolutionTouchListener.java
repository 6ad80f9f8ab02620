/*
 * Press-and-hold handler for the Google Play cell: a touch while signed in schedules holdTask to
 * run after 1.25 seconds, and a release cancels it, so the task runs only after a hold of that
 * length.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Timer;
import com.tellator.sandcat.common.TaskScheduler;

class ResolutionTouchListener extends InputListener
{
	final OptionsScreen screen;

	private final Timer.Task holdTask = new RefreshTask( this );

	ResolutionTouchListener( OptionsScreen optionsScreen )
	{
		screen = optionsScreen;
	}

	@Override
	public boolean touchDown( InputEvent event, float x, float y, int pointer, int button )
	{
		boolean handled = false;

		if( screen.googlePlaySignedIn )
		{
			// Returning false when not signed in leaves the touch unclaimed, so scene2d delivers
			// no touchUp for it.
			TaskScheduler.scheduleTask( holdTask, 1.25f );
			handled = true;
		}

		return handled;
	}

	@Override
	public void touchUp( InputEvent event, float x, float y, int pointer, int button )
	{
		holdTask.cancel();
	}
}
