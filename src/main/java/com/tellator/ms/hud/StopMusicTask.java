/*
 * Timer task that, when it fires, stops SessionAssets.tickSound on all instances that are playing
 * it.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.assets.SessionAssets;

class StopMusicTask extends Task {
	final GameOverScreen screen;

	StopMusicTask(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		SessionAssets.tickSound.stop();
	}
}
