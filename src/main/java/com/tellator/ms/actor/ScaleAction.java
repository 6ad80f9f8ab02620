package com.tellator.ms.actor;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class ScaleAction extends FloatAction {
	final Unit owner;

	ScaleAction(Unit owner) {
		this.owner = owner;
	}

	@Override
	protected void update(float percent) {
		super.update(percent);

		// After each base step, flashAmount is overwritten from getValue().
		owner.flashAmount = getValue();
	}
}
