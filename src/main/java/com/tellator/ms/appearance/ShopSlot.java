/*
 * GlowImage marker for one tab that draws 30 units higher while its tab is selected, then moves
 * back after the draw so its stored position is unchanged.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.tellator.ms.f.b.c.material.GlowImage;

class ShopSlot extends GlowImage {
	
	final SaleOverlay owner;
	
	final int index;
	final int savedIndex;
	
	ShopSlot (SaleOverlay owner, int index) {
		
		this.owner = owner;
		this.index = index;
		savedIndex = this.index;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		
		float y;
		
		if (owner.owner.selectedTab == savedIndex) {
			y = 30;
		}
		else {
			y = 0;
		}
		
		act (0);
		moveBy (0, y);

		super.draw (batch, parentAlpha);

		moveBy (0, -y);
	}
}
