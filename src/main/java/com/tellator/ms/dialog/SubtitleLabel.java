/*
 * Label that stamps DialogFactory.lastActTime with the game's elapsed time on every act;
 * ResizeListener measures idle time from that stamp.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.sandcat.SandCatGame;

final class SubtitleLabel extends Label {
	SubtitleLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		DialogFactory.lastActTime = SandCatGame.getElapsedTime();
	}
}
