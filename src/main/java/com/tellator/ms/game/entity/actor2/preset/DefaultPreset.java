/*
 * A sprite set given only CommonAssets.catIdleFrames, with null for the five other region
 * arguments and 0 as the last argument.
 */
package com.tellator.ms.game.entity.actor2.preset;

import com.tellator.ms.actor2.SpriteSet;
import com.tellator.ms.assets.CommonAssets;

public class DefaultPreset extends SpriteSet
{
	public DefaultPreset()
	{
		super(null, null, null, null, null, CommonAssets.catIdleFrames, 0);
	}
}
