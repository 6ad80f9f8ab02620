/*
 * Runnable that shows the GameOverScreen's progress when run.
 */
package com.tellator.ms.hud;

class ShowPrevTask implements Runnable {
	final GameOverScreen screen;

	ShowPrevTask(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.showProgress();
	}
}
