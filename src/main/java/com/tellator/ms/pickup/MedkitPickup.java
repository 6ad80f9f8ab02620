/*
 * Health pickup that heals any Unit, not only the player, and shows a randomly picked medkit line.
 */
package com.tellator.ms.pickup;

import com.tellator.ms.actor.Unit;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.sandcat.common.arrays.ArrayPicker;

public class MedkitPickup extends Pickup
{
	public MedkitPickup()
	{
		super(SessionAssets.colHealth, 2);
	}
	
	
	
	
	
	@Override
	protected String getNotifText()
	{
		return ArrayPicker.pick(UiStrings.notifPickupMedkit);
	}
	
	
	/** collecting this restores 35 health to the collector, up to its maximum */
	@Override
	public void onCollect(Unit picker)
	{
		int hp = picker.getHealth() + 35;
		
		// Clamped to the maximum: 80 health with a max of 100 gives 115, which is stored as 100.
		picker.
		setHealth((hp > picker.getMaxHealth() ? picker.getMaxHealth(): hp), false);
		
		super.onCollect(picker);
	}
	
	
	
	
	
	@Override
	public void reset()
	{}
}
