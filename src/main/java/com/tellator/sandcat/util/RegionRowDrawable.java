/*
 * Draws a list of texture regions either side by side with a spacing or stacked at one point,
 * depending on the layout mode. setRegions turns the given regions into entries and sets the
 * minimum size. draw then walks those entries in order, applying atlas packing offsets and each
 * entry's own offsets.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Array;

public class RegionRowDrawable extends BaseDrawable implements TransformDrawable {
	// 0 lays the regions out left to right; any other value draws them on top of each other
	private int layoutMode = -1;
	private float spacing = 0;
	private Array parts = new Array();
	private final RegionEntryPool partPool = new RegionEntryPool();
	
	public RegionRowDrawable (float spacing, int layoutMode, TextureRegion... regions) {
		super();
		this.layoutMode = layoutMode;
		this.spacing = spacing;
		setRegions(regions);
	}
	public RegionRowDrawable (int layoutMode, TextureRegion... regions) {
		this(0, layoutMode, regions);
	}
	public RegionRowDrawable (TextureRegion... regions) {
		this(-1, regions);
	}
	
	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		super.draw(batch, x, y, width, height);
		draw(batch, x, y, 0, 0, width, height, 1, 1, 0);
	}

	@Override
	public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
			float rotation) {	
		float startX = x, startY = y;
		int len = parts.size;
		for (int i = 0; i < len; ++i) {
			RegionEntry part = (RegionEntry)(parts.get(i));
			float pw = part.region.getRegionWidth(), ph = part.region.getRegionHeight();
			float offsetX = 0, offsetY = 0;
			// Atlas packing offsets are scaled and applied only to visible entries, so a region
			// whose whitespace was stripped by the packer still sits where it would have been.
			if (part.visible && part.region instanceof TextureAtlas.AtlasRegion) {
				TextureAtlas.AtlasRegion ar = (TextureAtlas.AtlasRegion)part.region;
				offsetX = ar.offsetX * scaleX;
				offsetY = ar.offsetY * scaleY;
			}
			startX = x + offsetX;
			startY = y + offsetY;
			drawRegion(part.region, i, batch, startX + part.offsetX * scaleX, startY + part.offsetY * scaleY, originX, originY, pw, ph, scaleX, scaleY, rotation);
			// Removes the atlas offset again so it does not carry over into the next entry's
			// position.
			x = startX - offsetX;
			y = startY - offsetY;
			if (i < len - 1) {
				int mode1 = layoutMode;
				switch (mode1) {
				case 0: {
					// Shifting the origin back by the same amount that x moves forward keeps one
					// pivot for the whole row. For example, widths 10 and 20 with spacing 4 draw
					// the second region at x + 14 with originX - 14.
					originX -= spacing + pw;
					x += spacing + pw;
					break;
				}
				default: {
					break;
				}
				}
				
			}
		}
	}
	
	/**
	 * Subclasses can override this to change how each entry is drawn, and i is the entry's index
	 * in the row.
	 */
	protected void drawRegion(TextureRegion part, int i, Batch batch, float x, float y, float originX, float originY, float pw, float ph, float scaleX, float scaleY, float rotation) {
		batch.draw(part, x, y, originX, originY, pw, ph, scaleX, scaleY, rotation);
	}
	
	public void setRegions(TextureRegion... regions) {
		int len = 0;
		int mode = layoutMode;
		float totalWidth = 0, maxHeight = 0;
		switch (mode) {
		case 0 : {
			len = 0;
			for (int i = 0; i < parts.size; ++i) {
				partPool.free(parts.get(i));
			}
			parts.clear();
			for (; len < regions.length; ++len) {
				TextureRegion part = regions[len];
				// A null region is skipped and adds no spacing, because spacing is counted only
				// once an entry already exists.
				if (part == null) {
					continue;
				}
				float w = part.getRegionWidth(), h = part.getRegionHeight();
				totalWidth += w;
				if (parts.size > 0) {
					totalWidth += spacing;
				}
				maxHeight = h > maxHeight ? h : maxHeight;
				RegionEntry rg = (RegionEntry) partPool.obtain();
				rg.region = part;
				parts.add(rg);
			}
			// E.g. region widths 10 and 20 with spacing 4 give a min width of 34, and the min height is the
			// largest region height
			setMinWidth(totalWidth);
			setMinHeight(maxHeight);
			break;
		}
		default: {
			for (int i = 0; i < parts.size; ++i) {
				partPool.free(parts.get(i));
			}
			parts.clear();
			for (TextureRegion part : regions) {
				if (part == null) {
					continue;
				}
				float w = part.getRegionWidth(), h = part.getRegionHeight();
				// Each non-null region with a positive size overwrites the minimum size, so the
				// last one wins rather than the largest. If every region is null, the minimum
				// sizes keep their previous values.
				if (w > 0) {
					setMinWidth(w);
				}
				if (h > 0) {
					setMinHeight(h);
				}
				RegionEntry rg = new RegionEntry();
				rg.region = part;
				parts.add(rg);
			}
		}
		}
	}
	
	/**
	 * Returns the live list, so changes to it show up on the next draw.
	 */
	public Array getParts() {
		return parts;
	}
}
