/*
 * A plain outfit whose front tint is set to Colors.LIME.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.tellator.sandcat.common.Colors;

public class ShirtOutfit extends PlainOutfit
{
	public ShirtOutfit()
	{
		super();

		tintFront = Colors.LIME;
	}
}
