/*
 * Timer task that swaps a panel for a button on the game-over screen. It fades the panel out,
 * clears headBackImage on a posted runnable, fades the button label in while the button scales,
 * adds the button, and makes it touchable after 0.2 s through EnableTouchTask.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.util.BasePanel;

class ExpandLabelTask extends Task {

	final BaseButton button;
	final GameOverScreen owner;
	final BasePanel fadeButton;

	ExpandLabelTask(GameOverScreen owner, BasePanel fadeButton, BaseButton button) {
		this.owner = owner;
		this.fadeButton = fadeButton;
		this.button = button;
	}

	@Override
	public void run() {
		fadeButton.fadeOut();
		Gdx.app.postRunnable(new ClearSelectionTask(this));

		Label secondaryLabel = button.getLabel();
		secondaryLabel.setAlignment(Align.center);
		secondaryLabel.setColor(1, 1, 1, 0);
		secondaryLabel.addAction(Actions.alpha(1, 0.2f, GameOverScreen.slideInterpolation));

		secondaryLabel.setAlignment(Align.center);
		button.setScale(3, 3);

        ScaleToAction scaleTo = Actions.scaleTo(2, 2, 0.2f,
			GameOverScreen.slideInterpolation);
		button.addAction(scaleTo);
		// The zero-delta act makes the action begin now, so it records 3 as its start scale and
		// animates from 3 to 2; the setScale(1, 1) after it only holds until the next act.
		scaleTo.act(0);
		button.setScale(1, 1);
		button.setPressHintEnabled(true);
		owner.addActor(button);

        TaskScheduler.scheduleTask(new EnableTouchTask(this), 0.2f);
	}
}
