/*
 * Draws the shared main menu particle effect behind the overlay, advancing it at a third of real
 * time and drawing it at 40% of the parent alpha.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.tellator.ms.assets.MainMenuAssets;

class BackgroundActor extends Actor {
	final AdOverlay overlay;

	BackgroundActor(AdOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void act(float delta) {
		MainMenuAssets.menuParticles.update(delta * 0.33f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Alpha is overwritten from parentAlpha every draw, so any alpha set on this actor has no
		// effect.
		color.a = 0.4f * parentAlpha;
		batch.setColor(color);
		MainMenuAssets.menuParticles.draw(batch);
	}
}
