/*
 * Base scale effect for apparel that holds a cloth slot category and an IntMap of slots.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.utils.IntMap;
import com.tellator.ms.ui.effects.ImageScaleEffect;
import com.tellator.ms.appearance.ClothSlot;

public abstract class ApparelBase extends ImageScaleEffect {
	protected IntMap slots;
	private ClothSlot category;

	public ApparelBase(float scale) {
		super(scale);
		initSlots();
	}

	public void setCategory(ClothSlot cat) {
		category = cat;
	}

	/**
	 * Called from the constructor, so an override runs before any subclass field initialisers.
	 */
	protected void initSlots() {
		slots = new IntMap();
	}

	public ClothSlot getCategory() {
		return category;
	}
}
