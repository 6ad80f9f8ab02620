/*
 * A randomized outfit whose front texture id is set to 0 after the base constructor runs.
 */
package com.tellator.ms.game.entity.actor2.outfit;

public class PlainOutfit extends RandomizedOutfit
{

	public PlainOutfit()
	{
		frontTextureId = 0;
	}
}
