/*
 * Runnable that, when run, moves the GameOverScreen on to its currency rewards.
 */
package com.tellator.ms.hud;

class CloseTask implements Runnable {
	final GameOverScreen screen;

	CloseTask(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.showCurrencyRewards();
	}
}
