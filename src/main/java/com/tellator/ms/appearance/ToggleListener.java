/*
 * Change listener that calls the owner's refreshTabButtons with 0 and the check box's current
 * state on every change event, whether checked or unchecked.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ToggleListener extends ChangeListener {

	final BuffStorePage owner;
	final CheckBox checkBox;
	
	ToggleListener (BuffStorePage owner, CheckBox checkBox) {
		
		this.owner = owner;
		this.checkBox = checkBox;
	}
	
	@Override
	public void changed (ChangeEvent event, Actor actor) {
		
		owner.refreshTabButtons (0, checkBox.isChecked ());		
	}
}
