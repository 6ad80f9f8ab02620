package com.tellator.ms.gamescreen;

import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.services.play.PlayServices;

class SignInListener extends DefaultDialogListener {

	final ShowdownScreen screen;

	SignInListener(ShowdownScreen screen) {
		this.screen = screen;
	}

	/**
	 * Closing only sends the sign-in event and returns false, refusing the close.
	 */
	@Override
	public boolean canClose(MenuStage stage) {
		PlayServices.sendEvent("mSignIn");
		return false;
	}

	/**
	 * Accepting turns off automatic sign-in and lets the dialog close.
	 */
	@Override
	public boolean canAccept(MenuStage stage) {
		SandCatGame.dispatch("mAutoSignInDisable", new Object[0]);
		return true;
	}

}
