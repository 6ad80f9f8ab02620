/*
 * Click listener that calls the owning MenuScreen's apply on each click of ClickListener's default
 * button.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {

	final MenuScreen owner;
	
	CloseClickListener (MenuScreen owner) {
		
		this.owner = owner;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		
		owner.apply ();
	}
}
