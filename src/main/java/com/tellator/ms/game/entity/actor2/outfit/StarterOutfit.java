/*
 * A multi-animation actor wrapping a new PlainOutfit sprite set.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.tellator.ms.actor2.MultiAnimationActor;

public class StarterOutfit extends MultiAnimationActor
{
	public StarterOutfit()
	{
		super(new PlainOutfit());
	}
}
