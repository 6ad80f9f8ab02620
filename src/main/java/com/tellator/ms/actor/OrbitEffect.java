/*
 * Animates two copies of one region whose phases advance in update and drive their position, scale
 * and color in draw.
 */
package com.tellator.ms.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.effects.PoolableEffect;

/**
 * Draws two phase-shifted copies of a region that drift diagonally while pulsing in scale and color.
 */
public class OrbitEffect extends PoolableEffect {

	private final TextureRegion region;
	private final float[] phases;
	{
		region = SessionAssets.zRegion;
		phases = new float[2];
		// Starting the second phase at 0.5 keeps the two copies half a cycle apart.
		phases[1] = 0.5f;
	}

	public OrbitEffect() {

	}

	@Override
	public void update(float delta) {
		float multiplier = delta * 0.5f;
		
		for (int i = 0; i < phases.length; i++) {
			phases[i] += multiplier;

			// Wrapping keeps each phase in [0, 1); a large delta may need several subtractions.
			while (phases[i] >= 1) {
				phases[i] -= 1;
			}

		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();

		for (int i = 0; i < phases.length; i++) {
			// Squared sine over half a turn rises from 0 to 1 and back, e.g. phase 0.25 gives
			// amount 0.5, which also sets alpha.
			float phaseValue = MathUtils.sinDeg(phases[i] * 180);
			float amount = phaseValue * phaseValue;

			batch.setColor(Geometry.tempColor.set(Color.WHITE)
					.lerp(Colors.LIGHT_GRAY, 1 - amount)
					.mul(1, 1, 1, amount));

			// Scale ranges from 2 to 2.4 as amount goes from 0 to 1.
			float scale = 2 + amount * 0.4f;

			batch.draw(region,
					x + 20 * phases[i],
					y + 30 * phases[i],
					region.getRegionWidth() * 0.5f,
					region.getRegionHeight() * 0.5f,
					region.getRegionWidth(),
					region.getRegionHeight(),
					scale,
					scale,
					0);
		}

	}

}
