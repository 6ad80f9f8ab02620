/*
 * Builds the fixed list of weapon unlocks and upgrades for a profile and renders the unlocked ones
 * as text. create computes a level, passes it to every line as currentWave, and may swap the
 * unlock order of two weapons. describeAll then skips the lines whose describe returns null.
 */
package com.tellator.ms.splash.hud.upgrade;

import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.util.LevelUtil;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.Geometry;

public class UpgradeList {
	private final UpgradeLine[] upgrades;
	public static boolean neverCreated = true;
	
	public UpgradeList(final int currentWave, final UpgradeLine... array) {
		super();
		upgrades = array;
		// Every line gets the same currentWave, which describe compares against
		// GameConfig.tierIndex.
		for (int i = 0, length = array.length; i < length; ++i) array[i].currentWave = currentWave;
	}
	
	public String describeAll(final String separator) {
		final com.badlogic.gdx.utils.StringBuilder sb = Geometry.buffer;
		sb.setLength(0);
		for (int i = 0; i < upgrades.length; ++i) {
			final String line = upgrades[i].describe(true, true, separator);
			if (line != null) {
				sb.append(line);
				// A line break follows every unlocked line except the one at the last index, so if
				// the trailing lines are locked the text ends with a break.
				if (i < upgrades.length - 1) sb.append(System.lineSeparator());
			}
		}
		return sb.toString();
	}
	
	public UpgradeLine[] getUpgrades() {
		return upgrades;
	}
	
	public static UpgradeList create(final ProfileRev2 profile) {
		UpgradeList.neverCreated = false;
		final int level = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());
		new Array();
		final UpgradeLine upgradeLine = new UpgradeLine(6, UpgradeType.NEW, 5, 29, null);
		final UpgradeLine upgradeLine2 = new UpgradeLine(7, UpgradeType.NEW, 6, 35, null);
		// Swap the unlock order of weapons 5 and 6 when the profile flag is set
		if (level >= GameConfig.tierIndex[5] && Flags.hasFlags(ProfileFlags.getLongFlags("mS"), 32768L)) {
			final int n = GameConfig.tierIndex[6];
			GameConfig.tierIndex[6] = GameConfig.tierIndex[5];
			GameConfig.tierIndex[5] = n;
			upgradeLine.tier = 6;
			upgradeLine2.tier = 5;
		}
		// Fifteen lines ordered by ascending level, from 3 to 70; ids 14 and 13 appear in that
		// order at the end.
		return new UpgradeList(level, new UpgradeLine(0, UpgradeType.UPGRADE, 2, 3, GameplayStrings.mulRepeatedFire), new UpgradeLine(1, UpgradeType.NEW, 3, 6, null), new UpgradeLine(2, UpgradeType.UPGRADE, 2, 10, GameplayStrings.mulDamageBoost), new UpgradeLine(3, UpgradeType.NEW, 4, 16, null), new UpgradeLine(4, UpgradeType.UPGRADE, 3, 20, GameplayStrings.mulLargerClip), new UpgradeLine(5, UpgradeType.UPGRADE, 4, 24, GameplayStrings.mulDamageBoost), upgradeLine, upgradeLine2, new UpgradeLine(8, UpgradeType.NEW, 7, 40, null), new UpgradeLine(9, UpgradeType.UPGRADE, 5, 47, GameplayStrings.mulAutomaticFire), new UpgradeLine(10, UpgradeType.NEW, 8, 52, null), new UpgradeLine(11, UpgradeType.UPGRADE, 6, 55, GameplayStrings.mulFasterFiring), new UpgradeLine(12, UpgradeType.UPGRADE, 8, 60, GameplayStrings.mulDamageBoost), new UpgradeLine(14, UpgradeType.UPGRADE, 5, 66, GameplayStrings.mulLargerClip), new UpgradeLine(13, UpgradeType.UPGRADE, 6, 70, GameplayStrings.mulLargerClip));
	}
}
