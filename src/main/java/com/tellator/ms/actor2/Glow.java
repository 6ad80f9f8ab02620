/*
 * Keeps one lazily created shared glow actor, always an AnimatedGlow, and adjusts per-part
 * flipping and body frame choice when drawing glow sprites. createInstance builds the instance
 * only while none exists, and clearInstance lets the next createInstance call build a fresh one
 * with new layers.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.sandcat.common.Direction;

public class Glow extends Tracer {

	private static Glow instance;

	public Glow(final SentrySprite overlay) {
		super(overlay);
	}

	public static Glow getInstance() {
		return instance;
	}

	public static boolean isAbsent() {
		return instance == null;
	}

	public static void clearInstance() {
		instance = null;
	}

	public static void createInstance(SentrySprite layers) {
		if (instance == null) {
			instance = new AnimatedGlow(layers);
		}
	}

	@Override
	protected void drawRegionTransformed(final Batch batch, final int part, final TextureRegion region, final float x,
										 final float y, final float originX, final float originY, final float scaleX,
										 final float scaleY) {
		// Part 5 is always drawn unflipped; restoring the saved flag afterwards keeps the
		// inherited flip for every other part.
		boolean savedFlip = flipped;
		if (part == 5) {
			flipped = false;
		}
		super.drawRegionTransformed(batch, part, region, x, y, originX, originY, scaleX, scaleY);
		flipped = savedFlip;
	}

	@Override
	public void setDirection(final Direction oldDirection, final Direction direction) {
		super.setDirection(oldDirection, direction);
		// Ties the body frame to the look index, for example look index 1 gives bodyRand 5.
		getSkin().bodyRand = (getLookIndex() * 3) + 2;
	}

}
