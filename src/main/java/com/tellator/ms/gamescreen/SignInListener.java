/*
 * Drives a sign-in dialog through PlayServices. Its close action registers this object for status
 * updates, sends the "mSignIn" event and keeps the dialog open by returning false. Accept
 * unregisters it, dispatches an auto sign-in disable and lets the dialog close. A later status 0
 * posts run(), which closes the menu stage on the game's thread.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.play.PlayServices;
import com.tellator.sandcat.services.play.StatusListener;

class SignInListener extends DefaultDialogListener implements StatusListener, Runnable {

	final ShowdownScreen screen;

	SignInListener(ShowdownScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean canClose(MenuStage stage) {
		PlayServices.setListener(this);
		PlayServices.sendEvent("mSignIn");
		return false;
	}

	@Override
	public boolean canAccept(MenuStage stage) {
		PlayServices.setListener(null);
		SandCatGame.dispatch("mAutoSignInDisable", new Object[0]);
		return true;
	}

	/**
	 * Status 0 is signed in: the prompt closes on the game's thread and this listener lets go.
	 */
	@Override
	public void onStatusChanged(int status, String context) {
		if (status == 0) {
			PlayServices.setListener(null);
			Gdx.app.postRunnable(this);
		}
	}

	@Override
	public void onReady() {
	}

	@Override
	public void run() {
		MenuStage.getInstance().close();
	}

}
