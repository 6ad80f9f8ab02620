/*
 * Listener for the quit confirmation that PauseMenu.showQuitDialog shows on the shared MenuStage.
 * The canClose path strips stage actors, in debug mode dispatches an event and clears the shared
 * Geometry instance, then ends the session. The canAccept path rebuilds the pause view from the
 * current paused flag and returns false.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;

class ConfirmQuitHandler implements DialogListener
{
	final PauseMenu pauseMenu;

	ConfirmQuitHandler(PauseMenu pauseMenu)
	{
		this.pauseMenu = pauseMenu;
	}

	@Override
	public void onClosed(MenuStage dialog)
	{
	}

	@Override
	public boolean canClose(MenuStage dialog)
	{
		Stage stage = MortalShowdown.getInstance().getStage();
		// Walking from the last actor down means each remove() never shifts an actor not yet
		// visited.
		for (int i = stage.getActors().size - 1; i >= 0; i--)
		{
			Actor head = stage.getActors().get(i);
			if (head.getName() != "keepMe")
				head.remove();
		}

		if (MortalShowdown.debugMode)
		{
			SandCatGame
				.dispatch("evCall", Integer.valueOf(6), pauseMenu.game.buildEventParams());
			com.tellator.sandcat.common.Geometry.instance.clear();
		}
		pauseMenu.game.endSession();

		return true;
	}

	@Override
	public boolean canAccept(MenuStage dialog)
	{
		pauseMenu.setPaused(pauseMenu.paused);
		return false;
	}
}
