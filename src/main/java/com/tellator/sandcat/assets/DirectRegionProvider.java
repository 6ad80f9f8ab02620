/*
 * Default RegionProvider that passes lookups straight to TextureAtlas.findRegion. The indexed form
 * appends the row to the name, so row 2, index 5 of "walk" means region "walk2", index 5.
 */
package com.tellator.sandcat.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

final class DirectRegionProvider implements RegionProvider {
	@Override
	public AtlasRegion findRegion(TextureAtlas atlas, String name, int i) {
		return atlas.findRegion(name, i);
	}

	@Override
	public AtlasRegion findIndexedRegion(TextureAtlas atlas, String name, int count, int index) {
		return atlas.findRegion(name + count, index);
	}
}
