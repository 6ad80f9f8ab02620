/*
 * Shows a crosshair while aiming, creating its CursorImage on the first aim change and reusing it
 * after. Aim start fades it from alpha 0 to 1 over 0.4 s and adds it to the shared stage if
 * absent; aim end fades it out over 0.4 s, then removes it.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.f.c.aim.AimStateListener;

class FadeOverlayListener implements AimStateListener
{
	final SessionScreen game;
	private Image cursorImage;

	FadeOverlayListener(SessionScreen gameMain)
	{
		game = gameMain;
	}

	@Override
	public void onAimChanged(boolean isAiming)
	{
		if (cursorImage == null) cursorImage = new CursorImage(this, SessionAssets.crosshair);
		Image imageActor = cursorImage;
		com.badlogic.gdx.scenes.scene2d.Stage stage = MortalShowdown.getInstance().getStage();
		if (isAiming)
		{

			// Clearing drops a pending fade-out-and-remove, so re-aiming mid-fade keeps the cursor
			// on stage.
			if (imageActor.hasActions()) imageActor.clearActions();
			imageActor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
			imageActor.addAction(Actions.alpha(1.0F, 0.4F, Interpolation.sineIn));
			if (!imageActor.hasParent()) stage.addActor(imageActor);
		}
		else
		{
			imageActor.addAction(Actions.sequence(Actions.alpha(0.0F, 0.4F, Interpolation.sineOut),
				Actions.removeActor()));
		}
	}
}
