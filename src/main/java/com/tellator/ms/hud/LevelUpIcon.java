/*
 * Icon image whose alpha each act sets to 1 minus a quarter of ActorEffects.wave, requesting a
 * render so it animates without continuous rendering.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tellator.sandcat.util.ActorEffects;

class LevelUpIcon extends Image {
	LevelUpIcon(final LevelUpDialog o, Drawable drawable) {
		super(drawable);
		owner = o;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		getColor().a = 1.0f - ActorEffects.wave(6.6666665f) * 0.25f;
		Gdx.graphics.requestRendering();
	}

	final LevelUpDialog owner;
}
