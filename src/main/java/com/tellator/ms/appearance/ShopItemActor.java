/*
 * IconButton whose label color is reset to white each frame and then lerped toward light gray by a
 * time-based wave, so the tint pulses instead of building up across frames.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

class ShopItemActor extends IconButton {

	final BuffStorePage owner;
	
	ShopItemActor (BuffStorePage owner, String name, TextureRegion icon, int descriptionLines) {
		
		super (name, icon, descriptionLines);
		this.owner = owner;
	}

	@Override
	public void act (float delta) {
		
		super.act (delta);
		
		getLabel ().getColor ()

			.set (Color.WHITE)
			.lerp (Colors.LIGHT_GRAY, ActorEffects.wave (6.6666665f));
	}
}
