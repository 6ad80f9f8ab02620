/*
 * A multi-animation actor wrapping a new BandanaOutfit, with drawMode set to 1.
 */
package com.tellator.ms.game.entity.actor2.outfit;

import com.tellator.ms.actor2.MultiAnimationActor;

public class ExtraOutfit extends MultiAnimationActor
{

	public ExtraOutfit()
	{
		super(new BandanaOutfit());

		drawMode = 1;
	}
}
