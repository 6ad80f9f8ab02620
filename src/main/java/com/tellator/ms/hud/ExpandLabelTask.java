package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.sandcat.ui.FadeButton;
import com.tellator.sandcat.util.Scheduler;

class ExpandLabelTask extends Task {

	final BaseButton button;
	final GameOverScreen owner;
	final FadeButton fadeButton;

	ExpandLabelTask(GameOverScreen owner, FadeButton fadeButton, BaseButton button) {
		this.owner = owner;
		this.fadeButton = fadeButton;
		this.button = button;
	}

	@Override
	public void run() {
		fadeButton.fadeOut();
		// Clearing the selection is posted to run later on the render thread, not inside this
		// task.
		Gdx.app.postRunnable(new ClearSelectionTask(this));

		Label secondaryLabel = button.ap();
		secondaryLabel.e(1);
		secondaryLabel.c(1, 1, 1, 0);
		// The label has alpha 0 set just before this, so this action starts from fully
		// transparent.
		secondaryLabel.a(Actions.b(1, 0.2f, GameOverScreen.buttonEasing));

		secondaryLabel.e(1);
		button.h(3, 3);

        ScaleToAction scaleTo = Actions.d(2, 2, 0.2f,
			GameOverScreen.buttonEasing);
		button.a(scaleTo);
		scaleTo.a(0);
		button.h(1, 1);
		button.j(true);
		owner.c(button);

        // Touch is re-enabled after 0.2 s, matching the 0.2 s length of the scale action.
        Scheduler.schedule(new EnableTouchTask(this), 0.2f);
	}
}
