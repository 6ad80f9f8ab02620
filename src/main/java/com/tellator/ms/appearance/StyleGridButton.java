/*
 * Icon button for grid cells whose image is shifted by fixed offsets. The shift runs after the
 * base layout on every layout pass, so the base positioning cannot undo it.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.ms.stage.widget.IconButton;

class StyleGridButton extends IconButton {
	final StyleGridScreen owner;
	final float offsetX, offsetY;
	StyleGridButton (StyleGridScreen owner, String name,
		Drawable region, int variant, float gap, float offsetX, float
		offsetY) {
		super (name, region, variant, gap);
		this.owner = owner;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	protected void layoutImage () {
		super.layoutImage ();
		getImage ().moveBy (offsetX, offsetY);
	}
}
