/*
 * Holds one region for a row drawable along with its own draw offsets, and reset restores the
 * defaults so a reused pooled entry keeps nothing from its last use.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool.Poolable;

public class RegionEntry implements Poolable {
	public TextureRegion region;
	public float offsetX;
	public float offsetY;
	public boolean visible = true;
	
	@Override
	public void reset() {
		region = null;
		offsetX = 0;
		offsetY = 0;
		visible = true;
	}
}
