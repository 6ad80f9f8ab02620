/*
 * Region drawable that shifts each draw by an atlas region's stored offsetX and offsetY; other
 * regions draw unchanged. In the transformed draw, scaledOffset decides whether the offset is
 * multiplied by the scale.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class OffsetRegionDrawable extends TextureRegionDrawable {
	public boolean scaledOffset;
	
	@Override public void draw(Batch batch, float x, float y, float width, float height) {
		if (getRegion() instanceof AtlasRegion) {
			AtlasRegion reg = (AtlasRegion)getRegion();
			x += reg.offsetX;
			y += reg.offsetY;
		}
		super.draw(batch, x, y, width, height);
	}
	
	@Override public void draw(Batch batch, float x, float y, float originX, float originY,
		float width, float height, float scaleX, float scaleY, float rotation) {
		if (getRegion() instanceof AtlasRegion) {
			AtlasRegion reg = (AtlasRegion)getRegion();
			// For example, an offsetX of 4 at scaleX 2 moves x by 8 when set and by 4 otherwise.
			if (scaledOffset) {
				x += reg.offsetX * scaleX;
				y += reg.offsetY * scaleY;
			} else {
				x += reg.offsetX;
				y += reg.offsetY;
			}
		}
		super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
}
