/*
 * A pooled one-shot action that sets a Label's text the first time it acts.
 */
package com.tellator.sandcat.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class SetLabelTextAction extends Action {
	private String text;

	public static SetLabelTextAction create (String text) {
		SetLabelTextAction action = Actions.action(SetLabelTextAction.class);
		action.setText(text);
		return action;
	}

	@Override
	public boolean act(float delta) {
		// Any target other than a Label makes act throw IllegalArgumentException instead of
		// finishing.
		if(!(target instanceof Label)) {
			throw new IllegalArgumentException("Can only be added to a Label.");
		}

		((Label)target).setText((CharSequence)text);
		// Returning true finishes the action after this single call.
		return true;
	}

	public void setText(String str) {
		text = str;
	}
}
