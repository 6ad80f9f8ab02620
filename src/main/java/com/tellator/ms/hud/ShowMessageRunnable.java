/*
 * Runnable that sets a given caption on the tutorial's hint label; showHint runs it between its
 * fade-out and fade-in.
 */
package com.tellator.ms.hud;

class ShowMessageRunnable implements Runnable {
	final SessionTutorial tutorial;
	final String message;

	ShowMessageRunnable(SessionTutorial tutorial, String message) {
		this.tutorial = tutorial;
		this.message = message;
	}

	@Override
	public void run() {
		tutorial.setMessage(message);
	}
}
