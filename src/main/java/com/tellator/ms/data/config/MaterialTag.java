/*
 * Pooled actor that shows a material amount, or a price for PHYSICAL, as an optional icon drawn at
 * double size followed by a label. obtain takes a tag from the libGDX pool, records it in a static
 * list, sets it up and adds it to the group. remove or release frees a single tag, and releaseAll
 * frees every tag still in the list.
 */
package com.tellator.ms.data.config;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StringBuilder;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;

public class MaterialTag extends Actor {
	/**
	 * Holds the tags handed out by obtain and not yet released, so releaseAll can free them in one
	 * step.
	 */
	private static final Array pool = new Array();
	private final boolean compact = SandCatGame.isMobile();
	private final Color tint = new Color();
	private AtlasRegion icon;
	private float gap;
	private Label label;

	/**
	 * Any material not matched below, such as SILVER_GRANULES, returns null, and setup then sizes
	 * the tag to its label alone.
	 */
	public static final AtlasRegion iconFor(Material material) {
		AtlasRegion region = null;
		switch (material) {
			case SCRAP_PARTS:
				region = MainMenuAssets.tagScrapParts;
				break;
			case CLOTH_DYE:
				region = MainMenuAssets.tagCrimsonMetal;
				break;
			case CRIMSON_METAL:
				region = MainMenuAssets.tagCrimsonMetal;
				break;
		}
		return region;
	}

	public static MaterialTag obtain(Group group, Material material, int count) {
		return obtain(group, material, count, 18);
	}

	// Returns null for a zero count, except for PHYSICAL which shows a price
	public static MaterialTag obtain(Group group, Material material, int count, int align) {
		MaterialTag obj = null;

		if (material != Material.PHYSICAL && count == 0) return null;
		obj = Pools.obtain(MaterialTag.class);
		pool.add(obj);
		obj.setup(material, count);

		group.addActor(obj);
		obj.setPosition(group.getWidth(), group.getHeight(), align);
		obj.moveBy(-8, 15);
		return obj;
	}

	public static void releaseAll() {
		Pools.freeAll(pool);
		pool.clear();
	}

	private void setup(Material mat, int count) {
		String labelText = null;
		if (mat == Material.PHYSICAL) {
			icon = null;
			// For PHYSICAL the count is an index into Prices.values, so it must be 0 or 1.
			labelText = Prices.values[count];
		} else {
			icon = iconFor(mat);
		}
		
		// The label is created once and kept across pool reuse; after that only its text, scale,
		// color and position change.
		if (this.label == null) this.label = new Label(labelText, LabelStyleCache.get(0));
		this.label.setFontScale(compact ? 3 : 2);
		StringBuilder str = this.label.getText();
		this.label.setPosition(this.getX() + this.gap, getY());
		this.label.setColor(mat.tint);
		str.setLength(0);
		if (labelText == null) {
			str.append(count);
		} else {
			str.append(labelText);
		}
		this.label.invalidateHierarchy();
		this.label.pack();

		// The label was positioned above with the previous gap, which is 0 on a first setup. The
		// call to positionChanged() below repositions it.
		this.gap = 8;
		positionChanged();
		if (icon == null) {
			this.setWidth(this.label.getWidth());
			this.setHeight(this.label.getHeight());
		} else {
			// The icon is drawn at twice its region size, so a 10x12 region with a 30x20 label
			// gives a width of 20 + 8 + 30 = 58 and a height of max(20, 24) = 24.
			this.setWidth(this.icon.getRegionWidth() * 2 + this.gap + this.label.getWidth());
			this.setHeight(Math.max(this.label.getHeight(), this.icon.getRegionHeight() * 2));
		}
	}

	public static void release(MaterialTag obj) {
		Pools.free(obj);
		pool.removeValue(obj, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		this.label.draw(batch, parentAlpha);

		AtlasRegion img = icon;
		if (img != null) {
			// The icon takes the label's material tint, faded by the parent alpha.
			tint.set(label.getColor()).a *= parentAlpha;
			batch.setColor(tint);
			batch.draw(img, getX(), getY(), img.getRegionWidth() * 2, img.getRegionHeight() * 2);
		}
	}

	@Override
	public boolean remove() {
		MaterialTag.release(this);
		return super.remove();
	}

	// Keeps the label to the right of the icon
	@Override
	protected void positionChanged() {
		// setup must run before any move, since the label is null until then; obtain keeps this
		// order.
		super.positionChanged();
		this.label.setPosition(getX() + (icon == null ? 0 : this.gap + this.icon.getRegionWidth() * 2), getY());
	}
}
