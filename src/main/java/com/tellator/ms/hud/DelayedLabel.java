package com.tellator.ms.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.tellator.sandcat.common.TaskScheduler;

class DelayedLabel extends Label {
	final GameOverScreen screen;

	DelayedLabel(GameOverScreen screen, CharSequence text,
		LabelStyle style) {
		super(text, style);
		this.screen = screen;
	}

	@Override
	public void act(float delta) {
		// Schedules startCounting once, 0.1 s after getActions().size is 0; the flag stops it being
		// rescheduled on later frames.
		if (getActions().size == 0 && !scheduled) {
			TaskScheduler.scheduleTask(new DelayedTask(this), .1f);
			scheduled = true;
		}
		super.act(delta);
	}

	@Override
	public void setScale(float x, float y) {
		super.setScale(x, y);
		setFontScale(x * 2.0f, y * 2.0f);
	}

	private boolean scheduled;
}
