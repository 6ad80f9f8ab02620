/*
 * Compares two texture regions by the difference of their textures' hash codes, and a null region
 * counts as hash 0 on either side.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Comparator;

final class RegionHashComparator implements Comparator {
	public int compareHashes (TextureRegion o1, TextureRegion o2) {
		return (o1 == null ? 0 : o1.getTexture().hashCode()) - (o2 != null ? o2.getTexture().hashCode() : 0);
	}
	@Override
	public int compare(Object o1, Object o2) {
		return compareHashes((TextureRegion)o1, (TextureRegion)o2);
	}
	
};
