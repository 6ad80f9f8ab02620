/*
 * Runnable that shows the game-over view when MortalShowdown.shouldShowGameOver() is true and the
 * head-back view otherwise.
 */
package com.tellator.ms.hud;

import com.tellator.ms.MortalShowdown;

class ResumeTask2 implements Runnable {
	final GameOverScreen screen;

	ResumeTask2(GameOverScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (MortalShowdown.shouldShowGameOver()) screen.showGameOver();
		else screen.showHeadBack();
	}
}
