package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.sandcat.actions.LabelCountAction;

class TickerLabel extends LabelCountAction {

	final BuffStorePage owner;
	
	public Material material;
	
	public TickerLabel (BuffStorePage owner, Label label) {
		
		super (label);
		this.owner = owner;
	}
	
	@Override
	protected void updateLabel (long value) {
		
		// Counted values go to the owner's currency instead of the label. The cast to int wraps
		// values above the int range.
		owner.setCurrencyBadge (material, (int)value);
	}
	
	@Override
	public boolean act (float delta) {
		
		// The delta passed in is ignored, and the frame time from Gdx.graphics is used instead.
		return super.act (Gdx.graphics.getDeltaTime ());
	}
}
