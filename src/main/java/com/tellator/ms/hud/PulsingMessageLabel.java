/*
 * Hint label whose font scale pulses between 2 and 2.05 while it runs no actions; when rendering
 * is not continuous it requests a redraw on each change.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class PulsingMessageLabel extends Label {
	/**
	 * Grows only while getActions().size is 0, and restarts at 0 otherwise.
	 */
	float pulseTime;

	final SessionTutorial tutorial;

	PulsingMessageLabel(SessionTutorial tutorial,
			CharSequence text, Label.LabelStyle style) {
		super(text, style);
		this.tutorial = tutorial;
	}

	@Override
	public void act(final float delta) {
		super.act(delta);

		if (getActions().size == 0) {
			pulseTime += delta;
		}
		else {
			pulseTime = 0f;
		}

		// The max cuts off the negative half of the sine, so the scale rests at 2 for half of each
		// 2π/5 ≈ 1.26 s cycle; at pulseTime 0.314 the sine is 1 and the scale is 2.05.
		final float newSize = 2f + Math.max(0.05f * MathUtils
				.sin(pulseTime * 5f), 0);

		if (newSize != getFontScaleX()) {
			setFontScale(newSize);
			if (!Gdx.graphics.isContinuousRendering()) {
				Gdx.graphics.requestRendering();
			}
		}
	}
}
