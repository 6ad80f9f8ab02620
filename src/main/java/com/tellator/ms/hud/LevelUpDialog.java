/*
 * Shows level-up pages in the shared MenuStage. onLevelUp looks up the tier whose unlock level
 * equals the new level and, if one matches, hands its index to showOption. showOption either
 * offers a choice between weapons 5 and 6, wiring ChoiceListener and then ConfirmListener, or
 * announces one weapon with its multiplier and a pulsing icon. Confirming calls onChoose, which
 * records the pick, clears the pending choice and shows the announcement for the chosen weapon.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectIntMap;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.dialog.DialogOption;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.stage.widget.ButtonImageStyle;
import com.tellator.ms.splash.hud.upgrade.UpgradeLine;
import com.tellator.ms.splash.hud.upgrade.UpgradeList;
import com.tellator.ms.splash.hud.upgrade.UpgradeType;
import com.tellator.ms.data.config.StoreCatalog;
import com.tellator.ms.data.config.StoreTab;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.util.ActorEffects;

public class LevelUpDialog {
    private int level;
    /**
     * Set by ChoiceListener on selection and read by ConfirmListener on confirmation.
     */
    int chosenIndex;

	public void onLevelUp(int lv) {
		level = lv;
		soundOn = SandCatGame.lifecycle.getSoundVolume() > 0;
		int count = 0;
		for (int i = 0; i < 5; ++i) {
			StoreTab tab = StoreCatalog.getTab(i);
			for (int j = 0; j < tab.items.length; ++j)
				if (tab.items[j].requiredLevel == lv)
					++count;
		}
		int extraCount = 0;
		for (ObjectIntMap.Entry e : (Iterable<ObjectIntMap.Entry>) StoreCatalog.itemUnlockLevels.entries())
			if (e.value == lv)
				++extraCount;
		for (int slotLevel : StoreCatalog.slotUnlockLevels)
			if (slotLevel == lv)
				++extraCount;
		for (ObjectIntMap.Entry e : (Iterable<ObjectIntMap.Entry>) StoreCatalog.extraUnlockLevels.entries())
			if (e.value == lv)
				++extraCount;

		// First tier whose unlock level equals lv, or -1 when none does, in which case no page is
		// shown.
		int index = -1;
		for (int i = 0; i < GameConfig.tierIndex.length; ++i)
			if (GameConfig.tierIndex[i] == lv) {
				index = i;
				break;
			}
		// The choice is pending only at the smaller unlock level of tiers 5 and 6; with 10 and 12,
		// level 10 offers the choice and level 12 announces weapon 6.
		awaitingChoice = lv == Math.min(GameConfig.tierIndex[5], GameConfig.tierIndex[6]);
		hasHeader = index != -1;

		if (hasHeader) {
			MenuStage menu = MenuStage.getInstance();
			if (!hasHeader) {
				menu.showTitle(headerText());
				com.badlogic.gdx.utils.StringBuilder text = Geometry.sharedBuilder;
				text.setLength(0);
				System.lineSeparator();
				menu.showCenterMessage(text.toString());
				menu.show();
			} else
				showOption(menu, index);
			
			// The notification sound plays only when a page was shown.
			if (soundOn)
				SandCatGame.lifecycle.playSound(CommonAssets.notifSounds[1], 1.0f);
		}
	}
	
	/**
	 * A random header with $ replaced by the level number.
	 */
	private String headerText() {
		return ArrayPicker.pick(GameplayStrings.levelUpHeaders).replace("$", String.valueOf(level));
	}
	
	private void styleIcon(MenuStage menu) {
		final Image icon = this.icon;
		icon.setOrigin(Align.center);
		icon.setScale(3.0f);
		icon.setRotation(-30.0f);
		icon.setPosition(menu.getWidth() * 0.5f, menu.getHeight() * 0.33f, Align.center);
	}
	
	protected void showOption(MenuStage menu, int index) {
		if (menu.isShowing())
			menu.close();
		// Only index 5 with a pending choice shows the two-weapon page; any other index, including
		// 5 or 6 after onChoose, gets the announcement.
		if (awaitingChoice && index == 5) {
			choiceIndices[0] = 5;
			choiceIndices[1] = 6;
			if (hasHeader)
				menu.showTitle(headerText());
			menu.scrollY = menu.getHeight() * -0.1f;
			// The pair is cached on first use; it stays valid because choiceIndices holds 5 and 6
			// on every pass through here.
			if (textures == null)
				textures = new TextureRegion[]{(TextureRegion) WeaponRegistry.hudRegions.get(choiceIndices[0]), (TextureRegion) WeaponRegistry.hudRegions.get(choiceIndices[1])};
			menu.showButtons(null, textures, 0, new DialogOption[]{ButtonImageStyle.getInstance()});
			// $0 and $1 take the two weapon names; the text is then centered at 60% of the menu
			// height.
			Label opt = menu.showCenterMessage(GameplayStrings.levelUpChooseFirearm.replace("$0", WeaponRegistry.weapons[choiceIndices[0]].name).replace("$1", WeaponRegistry.weapons[choiceIndices[1]].name));
			opt.setY(menu.getHeight() * 0.6f - opt.getHeight() * 0.5f);
            ChoiceListener l = new ChoiceListener(this, index);
			menu.setOverlayListener(l);
		} else {
			// The tier index doubles as the index into WeaponRegistry.weapons.
			final Level weapon = WeaponRegistry.weapons[index];
			final boolean tossable = weapon instanceof ThrowWeapon;
			Label text1 = menu.showCenterMessage((tossable ? GameplayStrings.levelUpNewTossable : GameplayStrings.levelUpNewFirearm).replace("$", String.valueOf(weapon.name)));
			// The multiplier comes from the NEW upgrade line of the last choice's first weapon,
			// whose place the chosen one takes, or else of this weapon. A choice counts for this
			// announcement only. It stays 0 when no line matches.
			int multiplier = 0, oldIndex = lastChoice != -1 ? lastChoice : weapon.type;
			lastChoice = -1;
			for (UpgradeLine l : SessionScreen.getSessionConfig().getUpgrades())
				if (l.tier == oldIndex && l.type == UpgradeType.NEW) {
					multiplier = l.level;
					break;
				}
			menu.showCenterMessage((tossable ? GameplayStrings.levelUpNewTossableMul : GameplayStrings.levelUpNewFirearmMul).replace("$", String.valueOf(multiplier)));

			menu.showTitle(tossable ? GameplayStrings.levelUpNewTossableHeader : GameplayStrings.levelUpNewFirearmHeader);
			text1.setY(menu.getHeight() * 0.66f - text1.getHeight() * 0.5f);
			final Image icon = this.icon;
			((TextureRegionDrawable)icon.getDrawable()).setRegion((TextureRegion) WeaponRegistry.hudRegions.get(weapon.type));
			ActorEffects.tintPulse(icon);
			styleIcon(menu);
			// The same icon instance serves every announcement; only its region changes.
			menu.addActor(icon);
		}
		menu.show();
	}
	
	/**
	 * result is the selected option, 0 or 1, and picks choiceIndices[result] to announce; result 1
	 * announces weapon 6.
	 */
	protected void onChoose(MenuStage menu, int result) {
		awaitingChoice = false;
		UpgradeList.neverCreated = true;
		switch (choiceIndices[0]) {
			// Only a choice between 5 and 6 is stored in the profile, passing whether the second
			// option was taken.
			case 5: ProfileRev2.putLongBits(result == 1, "mS", 32768L); break;
		}
		// Setting lastChoice to 5 makes the next announcement read tier 5's NEW upgrade line
		// instead of the chosen weapon's.
		lastChoice = choiceIndices[0];
		showOption(menu, choiceIndices[result]);
	}
	
	private boolean hasHeader;
	
	private boolean awaitingChoice;
	private TextureRegion[] textures;
	final int[] choiceIndices = new int[2];
	private int lastChoice = -1;
	/**
	 * The ConfirmListener, created once by ChoiceListener and reused.
	 */
	DialogListener choiceListener;
	
	private final Image icon = new LevelUpIcon(this, new TextureRegionDrawable());
	private boolean soundOn;
}
