/*
 * Mutable holder for one store entry. StoreCatalog passes the fixed attributes to a constructor,
 * then adjusts public flags such as bitFlag, showInStore, stackable and purchasable directly on
 * the new object.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.tellator.ms.f.b.c.material.Material;

public class StoreItem
{
	public String description;
	public String name;
	public Material costType;
	public TextureRegion icon;
	public float iconRotation;
	public int itemId = -1;
	
	public int tier;
	public int requiredLevel;
	public Color tint;
	public boolean isStackableBundle;
	public boolean isHidden;
	/**
	 * Stays -1 unless the catalog assigns a flag after construction.
	 */
	public int bitFlag = -1;	
	public boolean isRestricted;	
	public ItemRequirement[] prerequisites;
	
	public boolean showInStore = true;
	public boolean stackable = true;
	public boolean purchasable = true;
		
	public StoreItem(int itemId, String name, String desc, int tier, Material costType, TextureRegion icon, float iconRotation, int requiredLevel, Color tint, boolean isStackableBundle, boolean isHidden)
	{
		// The short form passes isRestricted false and a null requirements array, whereas calling
		// the long form with no requirements gives an empty array.
		this(itemId, name, desc, tier, costType, icon, iconRotation, requiredLevel, tint, isStackableBundle, isHidden, false, (ItemRequirement[]) null);		
	}
		
	public StoreItem(int itemId, String name, String desc, int tier, Material costType, TextureRegion icon, float iconRotation, int requiredLevel, Color tint, boolean isStackableBundle, boolean isHidden, boolean isRestricted, ItemRequirement ...prerequisites)
	{
		this.itemId = itemId;
		this.name = name;
		// A null description is stored as an empty string, so the constructor never leaves
		// description null.
		this.description = desc == null ? "" : desc;
		this.tier = tier;
		this.costType = costType;
		this.icon = icon;
		this.iconRotation = iconRotation;
		this.requiredLevel = requiredLevel;
		this.tint = tint;
		this.isStackableBundle = isStackableBundle;
		this.isHidden = isHidden;
		this.isRestricted = isRestricted;
		this.prerequisites = prerequisites;
	}
}
