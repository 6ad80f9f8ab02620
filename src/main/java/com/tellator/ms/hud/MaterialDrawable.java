/*
 * Draws the icons of the materials keyed in screen.miscItems as an overlapping row at double size.
 * getMinWidth() builds the icon list once, on its first call, and draw() renders that list.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.f.b.c.material.Material;

import java.util.Iterator;

class MaterialDrawable extends BaseDrawable {
	final GameOverScreen screen;

	MaterialDrawable(GameOverScreen screen) {
		this.screen = screen;
		pad = 8.0f;
	}

	@Override
	public void draw(Batch batch, float x, float y,
		float width, float height) {
		// Shifts left by half the total overlap: with 3 icons and pad 8, x moves 8 to the left.
		if (regions.size > 1) x -= pad * (regions.size - 1f) * .5f;
		// Icons are drawn from the last index to the first. Each index i is shifted left by pad *
		// i, so icon 0 is drawn last, on top and rightmost.
		for (int i = regions.size - 1; i >= 0; i--) {
			final TextureRegion region = (TextureRegion) regions.get(i);
			final float rw = region.getRegionWidth(), rh = region.getRegionHeight();
			batch.draw(region, x + rw * .5f -
					(regions.size > 1 ? (pad * i) : 0),
				y - rh * .5f, 0, 0, rw, rh, 2.0f, 2.0f, 0.0f);
		}
	}

	private Array regions;
	private final float pad;
	private boolean built;

	// Collects the icons lazily the first time the size is queried
	@Override
	public float getMinWidth() {
		if (!built) {
			regions = new Array();
			Material previousMaterial = null;
			for (Iterator it = screen.miscItems.keys().iterator(); it
				.hasNext(); ) {
				final Material material = (Material) it.next();
				// A key whose ordinal is lower than the previous key's goes to the front. For
				// ordinals 2, 0, 3 the list becomes [0, 2] and then [0, 2, 3].
				final boolean reverse = (previousMaterial != null)
					&& (material.ordinal() <
					previousMaterial.ordinal());
				if (reverse) regions.insert(0, material.icon);
				else regions.add(material.icon);
				previousMaterial = Material.values()[material
					.ordinal()];
			}
			built = true;
		}
		return super.getMinWidth();
	}
}
