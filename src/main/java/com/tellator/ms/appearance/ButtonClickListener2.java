/*
 * Click listener for the given mouse button that opens the owning store page's store dialog on
 * each click.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ButtonClickListener2 extends ClickListener {

	final BuffStorePage owner;
	
	ButtonClickListener2 (BuffStorePage owner, int button) {
		
		super (button);
		this.owner = owner;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) {
		
		owner.showStoreDialog ();
	}
}
