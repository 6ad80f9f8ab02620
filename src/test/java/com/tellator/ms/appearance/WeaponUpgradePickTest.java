package com.tellator.ms.appearance;

import static org.junit.Assert.assertEquals;

import com.tellator.ms.config.WeaponRegistry;
import org.junit.Test;

public class WeaponUpgradePickTest {
	@Test
	public void aGridPickNamesTheWeaponShownAtThatPlace() {
		WeaponRegistry.init();
		// The grid packs the enabled weapons in registry order, skipping the disabled ones (the wrench first).
		int place = 0;
		for (int i = 0; i < WeaponRegistry.weapons.length; i++)
			if (WeaponRegistry.weapons[i].enabled)
				assertEquals(i, BuffStorePage.offsetBuffIndex(place++, false));
	}
}
