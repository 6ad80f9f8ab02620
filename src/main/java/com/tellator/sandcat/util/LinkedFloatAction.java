/*
 * Float tween that passes each interpolated value to its BasePanel owner and tells the owner
 * before the base end step runs.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;

class LinkedFloatAction extends FloatAction {
	final BasePanel owner;
	
	LinkedFloatAction(BasePanel owner, float start, float end) {
		super(start, end);
		this.owner = owner;
	}
	
	@Override public void update(float percent) {
		super.update(percent);
		owner.updateValue(getValue());
	}

	@Override protected void end() {
		owner.onActionEnd();
		super.end();
	}
}
