/*
 * Hint label that runs its actions only while the overlay cycle is active and no ad shows, so its
 * hint animation pauses during ads.
 */
package com.tellator.ms.overlay;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class HintLabel extends Label {
	final AdOverlay owner;

	HintLabel(AdOverlay owner, CharSequence text, Label.LabelStyle style) {
		super(text, style);
		this.owner = owner;
	}

	@Override
	public void act(float delta) {
		if (owner.active && !owner.adShowing) {
			super.act(delta);
		}
	}
}
