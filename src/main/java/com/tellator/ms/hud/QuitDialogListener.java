/*
 * Listener used by the quit dialog in showQuitDialog: canClose ends the tutorial through
 * endSession and then returns false, while canAccept only returns true.
 */
package com.tellator.ms.hud;

import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;

/** Listener for the quit confirmation dialog. */
class QuitDialogListener extends DefaultDialogListener {
	final SessionTutorial tutorial;

	QuitDialogListener(SessionTutorial tutorial) {
		this.tutorial = tutorial;
	}

	@Override
	public boolean canClose(MenuStage origin) {
		tutorial.endSession();
		return false;
	}

	@Override
	public boolean canAccept(MenuStage origin) {
		return true;
	}
}
