/*
 * Handles picking one of the two offered firearms. It records the index on the dialog and shows
 * the chosen weapon's region tilted, its description and a confirmation title with accept and
 * decline texts. It then installs the dialog's ConfirmListener, created once and reused.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.dialog.OptionListener;

class ChoiceListener implements OptionListener {
	ChoiceListener(final LevelUpDialog o, int a) {
		owner = o;
		choice = a;
	}

	@Override
	public void onSelected(MenuStage menu, int index) {
		if (menu.isShowing())
			menu.close();
		// ConfirmListener reads this index when the pick is confirmed.
		owner.chosenIndex = index;
		// Index 0 selects choiceIndices[0]; any other index selects the second.
		final boolean first = index == 0;
		menu.showRegion((TextureRegion) WeaponRegistry.hudRegions.get(first ? owner.choiceIndices[0] : owner.choiceIndices[1])).setRotation(-30.0f);
		String desc = null;
		// Only choice 5 has descriptions; other choices leave desc null and show no center
		// message.
		switch (choice) {
			case 5:
                desc = first ? GameplayStrings.wepDescShotgun : GameplayStrings.wepDescSniper;
                break;
		}
		if (desc != null)
			menu.showCenterMessage(desc);
		menu.showTitle(GameplayStrings.levelUpConfirmFirearm.replace("$", WeaponRegistry.weapons[first ? owner.choiceIndices[0] : owner.choiceIndices[1]].name));
		menu.showMessage(UiStrings.dialogAccept1, UiStrings.dialogDecline1);
		if (owner.choiceListener == null)
			owner.choiceListener = new ConfirmListener(this);
		menu.setStageListener(owner.choiceListener);
		menu.show();
	}

	final LevelUpDialog owner;
	final int choice;
}
