/*
 * Lazily created shared apparel layer that prepares a store button for one hair or torso entry.
 * apply runs ApparelBase's setup, centers and scales the image, and tints it from three fields of
 * ProfileRev2.current.pD chosen by getCategory. When the entry counts as unlocked and its value is
 * 0, apply also stores a scrap-parts MaterialTag in slots, priced from StoreCatalog's price maps;
 * release removes that tag.
 */
package com.tellator.ms.data.config;

import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.dialog.LevelLockEffect;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.sandcat.common.Colors;

public class BodyPartLayer extends ApparelBase
{
	private static BodyPartLayer instance;
	
	public BodyPartLayer()
	{
		super(5f);
	}
	
	public static BodyPartLayer getInstance()
	{
		if (instance == null) instance = new BodyPartLayer();
		return instance;
	}
		
	@Override
	public void apply(IconButton itemBtn, int index)
	{ 
		super.apply(itemBtn, index);
		
		itemBtn.centerImage();
		itemBtn.getImage().setScale(7f);
		
		// Starts true, so if the unlock check throws, the entry is treated as unlocked and can
		// still receive a price tag.
		boolean applied = true;
		
		try 
		{
			applied = LevelLockEffect.getInstance().isUnlocked(index);
		}
		catch (Exception e) {}		
									
		ParticleConfig defaultConfig = ProfileRev2.current.pD;
		itemBtn.setColor(Colors.GRAY);
		
		switch (getCategory())
		{
			case HAIR: 
				itemBtn.getImage().setColor(defaultConfig.originX, defaultConfig.originY, defaultConfig.angle, 1f);
				break;
				
			case TORSO: 
				itemBtn.getImage().setColor(defaultConfig.spin, defaultConfig.drag, defaultConfig.gravity, 1f);
				break;
				
			default:
				break;
		}		
				
		if (applied && getValues()[index] == 0)
		{					
			int priceModifier = 0;
			
			switch (getCategory())
			{
				case HAIR:
					priceModifier = StoreCatalog.hairPrices.get(StoreCatalog.hairJson.get(index).name, 0);
					break;
					
				case TORSO:
					priceModifier = StoreCatalog.torsoPrices.get(StoreCatalog.torsoJson.get(index).name, 0);
					break;
					
				default:
					break;
			}
			
			slots.put(index, MaterialTag.obtain(itemBtn, Material.SCRAP_PARTS, priceModifier));
		}
	}

	@Override
	protected void applyValue(IconButton itemBtn, int index, int partIndex) {}

	@Override
	public void release(IconButton itemBtn, int index) 
	{
		super.release(itemBtn, index);
		
		// Any exception from fetching, casting or removing the tag is swallowed, so an index that
		// never got a tag in apply does not stop release.
		try 
		{
			((MaterialTag)slots.get(index)).remove();
		}
		catch (Exception e) {}
	}
}
