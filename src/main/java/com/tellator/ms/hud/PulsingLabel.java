package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;

/**
 * Label whose colour pulses between yellow and lemon; the last currency image and icon get a gray
 * tint in the same phase.
 */
class PulsingLabel extends Label {
	final ItemRevealTask hud;

	PulsingLabel(final ItemRevealTask hud, CharSequence text,
		LabelStyle style) {
		super(text, style);
		this.hud = hud;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The one factor p drives both the label blend and the gray tint, so they pulse in step.
		final float p = 1.0f - ActorEffects.wave(15.0f / 2.25f) * .895f;

		// Blend the label colour but keep its current alpha
		final Color c = getColor();
		final float a = c.a;
		c.set(Colors.YELLOW).lerp(Colors.LEMON, p);
		c.a = a;

		tintColor.set(Color.WHITE).lerp(Colors.GRAY, p);

		hud.owner.currencyImages[hud.owner.currencyIcons.length - 1]
			.getColor().set(tintColor);
		hud.owner.currencyIcons[hud.owner.currencyIcons.length-1]
			.getColor().set(tintColor);
	}

	@Override
	public void setScale(float x, float y) {
		super.setScale(x, y);
		setFontScale(x, y);
		final float a = x * .5f;
		getColor().a = a;
		// ready stays false around the call below so that, if positionChanged() runs during it, baseWidth is not
		// overwritten by the changing width.
		ready = false;
		setX(Interpolation.linear.apply(baseWidth, baseWidth + 68f, a));
		ready = true;
	}

	@Override
	protected void positionChanged() {
		if (ready) baseWidth = getX();
	}

	private float baseWidth;

	private boolean ready = true;

	private final Color tintColor = new Color();
}
