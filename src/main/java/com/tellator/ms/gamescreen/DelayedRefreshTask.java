/*
 * Timer task that, when it fires, calls releaseResources on the screen given at construction.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Timer;

class DelayedRefreshTask extends Timer.Task {

	final ShowdownScreen screen; 

	DelayedRefreshTask(ShowdownScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.releaseResources();
	}

}
