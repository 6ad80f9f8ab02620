package com.tellator.ms.data.config;

/**
 * Another store item that must be bought and switched on before an item can be used: it names
 * that item by tab and index, with its toggle bit and its purchase bit in the profile.
 */
public class ItemRequirement
{
	public final int tabIndex;
	public final int itemIndex;
	public final long toggleBit;
	public final long purchaseBit;
	
	public ItemRequirement(int tabIndex, int itemIndex, long toggleBit, long purchaseBit)
	{
		this.tabIndex = tabIndex;
		this.itemIndex = itemIndex;
		this.toggleBit = toggleBit;
		this.purchaseBit = purchaseBit;
	}
}
