/*
 * One entry of the weapon unlock list: weapon id, upgrade type, tier and level, plus a text
 * suffix. describe hides the entry until currentWave reaches the tier's unlock value.
 */
package com.tellator.ms.splash.hud.upgrade;

import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.hud.GameConfig;

public class UpgradeLine {
	public UpgradeType type;
	public int weaponId, currentWave;
	public int tier, level;
	public String suffix;
	
	public UpgradeLine(final int weaponId, final UpgradeType type, final int tier, final int level, final String suffix) {
		super();
		this.weaponId = weaponId;
		this.type = type;
		this.level = level;
		this.tier = tier;
		// A null suffix becomes empty so that describe doesn't print null for it.
		this.suffix = ((suffix == null) ? "" : suffix);
	}
	
	public final String defaultName(final boolean withLabel, final boolean withLevel) {
		return this.describe(withLabel, withLevel, " - ");
	}
	
	// Returns null while the weapon is still locked
	public final String describe(final boolean withLabel, final boolean withLevel, final String separator) {
		// tier indexes both WeaponRegistry.weapons and GameConfig.tierIndex, so it must
		// be valid in both.
		final String s = WeaponRegistry.weapons[tier].name.toUpperCase();
		// With separator " - ", an UPGRADE line at level 3 reads label + "3. " + upper-case weapon
		// name + " - " + suffix. A NEW line puts mulNewWeapon before the separator and the name
		// after it.
		return (currentWave >= GameConfig.tierIndex[tier]) ? ((type == UpgradeType.NEW) ? ((withLabel ? type.getLabel() : "") + (withLevel ? (level + ". ") : "") + GameplayStrings.mulNewWeapon + separator + s) : ((withLabel ? type.getLabel() : "") + (withLevel ? (level + ". ") : "") + s + separator + suffix)) : null;
	}
}
