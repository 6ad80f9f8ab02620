/*
 * Draws a glow whose alpha pulses over time by scaling the parent alpha with a quarter plus half
 * of a wave value, then drawing as usual.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.sandcat.util.ActorEffects;

/**
 * Provides animated glow for sentries.
 */
final class AnimatedGlow extends Glow {

	AnimatedGlow(SentrySprite layers) {
		super(layers);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha * (.25f + ActorEffects.wave(20f / 3f) * .5f));
	}

}
