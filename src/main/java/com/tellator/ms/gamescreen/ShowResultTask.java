package com.tellator.ms.gamescreen;

import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.overlay.AdOverlay;

class ShowResultTask implements Runnable {

	final ShowdownScreen screen;
	final AdOverlay sessionData;

	ShowResultTask(ShowdownScreen screen, AdOverlay sessionData) {
		this.screen = screen;
		this.sessionData = sessionData;
	}

	@Override
	public void run() {
		// Session mode is applied even when the assets are not loaded and no intro starts.
		screen.applySessionMode();
		/*Start a new intro scene if the session assets are loaded*/
		if (SessionScreen.assetsLoaded == true) {
			(IntroScene.instance = new IntroScene()).start(sessionData);
		}
	}

}
