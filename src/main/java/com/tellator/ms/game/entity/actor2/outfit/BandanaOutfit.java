/*
 * A randomized outfit that applies bareGloves at index 4 and faceBandana at index 0, then saves
 * both as defaults.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.tellator.ms.data.config.StoreCatalog;

// extra outfit with faceBandana
public class BandanaOutfit extends RandomizedOutfit
{
	public BandanaOutfit()
	{
		super();

		applyConfig(4, StoreCatalog.torsoJson.get("bareGloves"));
		applyConfig(0, StoreCatalog.hairJson.get("faceBandana"));
		saveDefaults();
	}
}
