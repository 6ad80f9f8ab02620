/*
 * Lookup strategy that Assets uses for all three region loaders; setRegionProvider replaces the
 * active one.
 */
package com.tellator.sandcat.assets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public interface RegionProvider {
	AtlasRegion findRegion(TextureAtlas atlas, String name, int i);

	AtlasRegion findIndexedRegion(TextureAtlas atlas, String name, int count, int index);
}
