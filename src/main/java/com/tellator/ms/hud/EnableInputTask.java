/*
 * Timer task, scheduled by SessionTutorial.onFade, that switches the movement and aim controls
 * off. On desktop it disables aim tapping and aiming. On mobile it blocks touch on the joystick
 * container and control actor and fades both out.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.f.c.aim.AimController;

class EnableInputTask extends Timer.Task {
	final SessionTutorial tutorial;

	EnableInputTask(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public void run() {
		if (!tutorial.mobile) {
			final AimController aim = tutorial.getAimController();
			aim.setTapEnabled(false);
			aim.setEnabled(false);
		}
		else {
			final GameHud hud = tutorial.getHud();
			hud.getJoystickContainer().setTouchable(Touchable.disabled);

			final DirectionPad joystick = hud.getJoystick();
			// The pad is made visible first so that the fade-out, which ends by hiding the actor,
			// plays on an actor that is drawn.
			joystick.setVisible(true);
			joystick.addAction(SessionTutorial.fadeOutAction());

			final Actor control = hud.getControlActor();
			control.setVisible(true);
			control.addAction(SessionTutorial.fadeOutAction());
			control.setTouchable(Touchable.disabled);
		}
	}
}
