/*
 * Dialog handler for pending messages. Closing with pendingAction 0 dispatches the store-page
 * event, accept is always allowed, and onClosed sets pendingAction back to -1 for the next
 * message.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.sandcat.SandCatGame;

final class StorePageAction implements DialogListener {

	@Override
	public boolean canClose(MenuStage stage) {
		switch(PostSessionFlow.pendingAction) {
			case 0:
				SandCatGame.dispatch("openStorePage", new Object[0]);
				break;
		}
		return true;
	}

	@Override
	public boolean canAccept(MenuStage stage) {
		return true;
	}

	@Override
	public void onClosed(MenuStage stage) {
		PostSessionFlow.pendingAction = -1;
	}

}
