/*
 * Label whose setScale also sets its font scale, so the scale actions in BannerActor.show resize
 * the drawn text and the backdrop width.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

class BannerLabel2 extends Label {
	BannerLabel2(final BannerActor o, CharSequence text, LabelStyle style) {
		super(text, style);
		owner = o;
	}

	@Override
	public void setScale(float width, float height) {
		super.setScale(width, height);
		setFontScale(width, height);
	}

	final BannerActor owner;
}
