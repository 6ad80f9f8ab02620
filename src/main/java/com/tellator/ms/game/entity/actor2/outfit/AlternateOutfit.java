/*
 * A multi-animation actor wrapping a new ShirtOutfit sprite set.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.tellator.ms.actor2.MultiAnimationActor;

public class AlternateOutfit extends MultiAnimationActor
{
	public AlternateOutfit()
	{
		super(new ShirtOutfit());
	}
}
