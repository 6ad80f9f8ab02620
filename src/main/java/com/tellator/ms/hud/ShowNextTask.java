/*
 * Runnable that shows the GameOverScreen's score when run.
 */
package com.tellator.ms.hud;

class ShowNextTask implements Runnable {
	final GameOverScreen screen;

	ShowNextTask(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.showScore();
	}
}
