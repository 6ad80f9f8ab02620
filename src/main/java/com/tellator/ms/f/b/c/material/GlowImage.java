/*
 * Non-touchable sale tag image that spins and pulses each frame. It is drawn four times, mirrored
 * about its origin, and then a fading overlay region is drawn centred on its lower right corner.
 */
package com.tellator.ms.f.b.c.material;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.ActorEffects;

public class GlowImage extends Image {
	public GlowImage() {
		super(MainMenuAssets.saleTagRegion);
		// The origin sits on the right edge, so rotation and the mirrored passes pivot there.
		setOriginX(getWidth());
		setTouchable(Touchable.disabled);
	}

	@Override public void act(float delta) {
		// A fixed step for each act call, not scaled by delta.
		rotateBy(-0.85f);
		// The scale runs from 0.9 to 1: a sine of ±1 gives 0.9 and a sine of 0 gives 1.
		setScale(1 - Math.abs(MathUtils.sin(3.5f * SandCatGame.getElapsedTime())) * 0.1f);
		super.act(delta);
	}

	@Override public void draw(Batch batch, float parentAlpha) {
		// Four passes with the diagonal offsets of +/- distance, then the pulsing overlay region
		float distance = getScaleX();
		setScale(distance, distance);
		super.draw(batch, parentAlpha);
		setScale(-distance, distance);
		super.draw(batch, parentAlpha);
		setScale(-distance, -distance);
		super.draw(batch, parentAlpha);
		// The last pass leaves scaleX positive, so the next draw still reads a positive distance.
		setScale(distance, -distance);
		super.draw(batch, parentAlpha);

		TextureRegion textureRegion = MainMenuAssets.saleExclRegion;
		final float halfWidth = textureRegion.getRegionWidth();
		final float halfHeight = textureRegion.getRegionHeight();
		batch.setColor(Geometry.tempColor.set(1, 1, 1, ((1 - 0.25f * ActorEffects.wave(3.5f)) * parentAlpha * getColor().a)));
		batch.draw(textureRegion, getX() + getWidth() - halfWidth * 0.5f, getY() - halfHeight * 0.5f, halfWidth, halfHeight);
	}
}
