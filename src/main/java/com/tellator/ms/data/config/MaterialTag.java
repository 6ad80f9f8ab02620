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
	 * Tracks every tag handed out by obtain, so releaseAll can return them all to Pools.
	 */
	private static final Array pool = new Array();
	private final boolean compact = SandCatGame.isMobile();
	private final Color tint = new Color();
	private AtlasRegion icon;
	private float gap;
	private Label label;

	public static final AtlasRegion iconFor(Material material) {
		AtlasRegion region = null;
		switch (material) {
			case SCRAP_PARTS:
				// Only these three materials have icons. Any other material gets null and draws a
				// label only.
				region = MainMenuAssets.scrapPartsIcon;
				break;
			case CLOTH_DYE:
				region = MainMenuAssets.materialIcon;
				break;
			case CRIMSON_METAL:
				region = MainMenuAssets.materialIcon;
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

		// For PHYSICAL, count indexes Prices.values, so it must be 0 or 1.
		if (material != Material.PHYSICAL && count == 0) return null;
		obj = Pools.obtain(MaterialTag.class);
		pool.a(obj);
		obj.setup(material, count);

		group.c(obj);
		obj.b(group.getWidth(), group.getHeight(), 18);
		obj.moveBy(-8, 15);
		return obj;
	}

	public static void releaseAll() {
		Pools.a(pool);
		// The list is emptied after freeing so that a later releaseAll does not free the same tags
		// again.
		pool.clear();
	}

	private void setup(Material mat, int count) {
		String labelText = null;
		if (mat == Material.PHYSICAL) {
			icon = null;
			labelText = Prices.values[count];
		} else {
			icon = iconFor(mat);
		}
		
		// The label survives pool reuse, so labelText is only passed when the label is first
		// created.
		if (this.label == null) this.label = new Label(labelText, LabelStyleCache.get(0));
		this.label.setFontScale(compact ? 3 : 2);
		StringBuilder str = this.label.h();
		this.label.c(this.q() + this.gap, r());
		this.label.setText(mat.tint);
		str.a(0);
		if (labelText == null) {
			str.append(count);
		} else {
			str.append(labelText);
		}
		this.label.h_();
		this.label.pack();

		// The label was positioned above with the previous gap, which is 0 on a first setup. The
		// call to w() below repositions it.
		this.gap = 8;
		w();
		if (icon == null) {
			this.d(this.label.getWidth());
			this.e(this.label.getHeight());
		} else {
			// The icon is drawn at twice its region size, so the tag width counts it doubled.
			this.d(this.icon.getRegionWidth() * 2 + this.gap + this.label.getWidth());
			this.e(Math.max(this.label.getHeight(), this.icon.getRegionHeight() * 2));
		}
	}

	public static void release(MaterialTag obj) {
		Pools.a(obj);
		pool.removeValue(obj, true);
	}

	@Override
	public void a(Batch batch, float parentAlpha) {
		super.a(batch, parentAlpha);
		this.label.a(batch, parentAlpha);

		AtlasRegion img = icon;
		if (img != null) {
			// The icon takes the label's colour, with its alpha scaled by parentAlpha.
			tint.a(label.getColor()).L *= parentAlpha;
			batch.a(tint);
			batch.draw(img, getX(), getY(), img.getRegionWidth() * 2, img.getRegionHeight() * 2);
		}
	}

	@Override
	public boolean b() {
		// Removing a tag from its parent also returns it to the pool.
		MaterialTag.release(this);
		return super.b();
	}

	// Keeps the label to the right of the icon
	@Override
	protected void w() {
		super.w();
		this.label.c(q() + (icon == null ? 0 : this.gap + this.icon.getRegionWidth() * 2), getY());
	}
}
