/*
 * A pooled one-shot action that sets its target actor's origin, either from an alignment value or,
 * when the value is -1, from its stored position.
 */
package com.tellator.sandcat.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class SetIntAction extends Action {
	private final Vector2 position = new Vector2();
	private int value = 12;

	public static final SetIntAction create (int value) {
		// Obtains the action from the libGDX action pool by class, and act returns true, so it
		// finishes on its first frame.
		SetIntAction action = Actions.action(com.tellator.sandcat.actions.SetIntAction.class);
		action.setValue(value);
		return action;
	}

	@Override
	public boolean act(float delta) {
		if(value==-1) {
			target.setOrigin(position.x, position.y);
		}
		else {
			target.setOrigin(value);
		}

		return true;
	}

	public void setValue(int v) {
		value = v;
	}
}
