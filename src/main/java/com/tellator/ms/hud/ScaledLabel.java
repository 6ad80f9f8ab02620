package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Label whose setScale override passes doubled x and y on to setFontScale.
 */
class ScaledLabel extends Label {
	final GameOverScreen screen;

	ScaledLabel(GameOverScreen screen, CharSequence text,
		LabelStyle style) {
		super(text, style);
		this.screen = screen;
	}

	@Override
	public void setScale(float x, float y) {
		super.setScale(x, y);
		setFontScale(x * 2.0f, y * 2.0f);
	}
}
