/*
 * Dialog listener that re-shows the level-up option for its stored choice whenever closing is
 * asked, and reports false to both closing and accepting.
 */
package com.tellator.ms.hud;

import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;

class ChoiceResultListener implements DialogListener {
	ChoiceResultListener(final LevelUpDialog o, int a) {
		owner = o;
		choice = a;
	}

	@Override
	public boolean canClose(MenuStage menu) {
		owner.showOption(menu, choice);
		return false;
	}

	@Override
	public boolean canAccept(MenuStage menu) {
		return false;
	}

	@Override
	public void onClosed(MenuStage menu) {}

	final LevelUpDialog owner;
	final int choice;
}
