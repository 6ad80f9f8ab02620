package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

class TintedLabel extends Label {

	final BuffStorePage owner;
	
	TintedLabel (BuffStorePage owner, CharSequence text, LabelStyle style) {
		
		super (text, style);
		this.owner = owner;
	}
	
	@Override
	public void draw (Batch batch, float alpha) {
		
		// The alpha from the parent is ignored, and the owner's getColor ().a is used in its place.
		super.draw (batch, owner.getColor ().a);
	}
}
