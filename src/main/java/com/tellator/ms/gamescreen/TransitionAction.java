package com.tellator.ms.gamescreen;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

/** Notifies the screen on every update of the transition value */
class TransitionAction extends FloatAction {

	final ShowdownScreen owner;

	TransitionAction(ShowdownScreen owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void update(float percent) {
		super.update(percent);
		// Runs after super.update, so the screen reads this step's new value.
		owner.updateTransition();
	}
}
