/*
 * On a close request, passes the chosen index to LevelUpDialog.onChoose, which shows the next
 * page; it reports false to both checks.
 */
package com.tellator.ms.hud;

import com.tellator.ms.dialog.DefaultDialogListener;
import com.tellator.ms.dialog.MenuStage;

class ConfirmListener extends DefaultDialogListener {
	ConfirmListener(final ChoiceListener o) { owner = o; }
	
	@Override
	public boolean canClose(MenuStage menu) {
		owner.owner.onChoose(menu, owner.owner.chosenIndex);
		return false;
	}
	
	@Override
	public boolean canAccept(MenuStage menu) {
		return false;
	}
	
	final ChoiceListener owner;
}
