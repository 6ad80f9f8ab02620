/*
 * Image that tiles its region across owner.columnCount positions, then paints a 90-high white
 * strip along the top of rootTable and the owner's currencies.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tellator.sandcat.assets.Assets;

class RotatingRingImage extends Image {

	final BuffStorePage owner;
	
	RotatingRingImage (BuffStorePage owner, TextureRegion region) {
		
		super (region);
		this.owner = owner;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		
		// Each copy gets setX (getWidth () * 2 * i): copy 0 at 0, copy 2 at 4 * getWidth ().
		for (int i = 0 ; i < owner.columnCount ; i++) {
			
			setX (getWidth () * 2 * i);
			
			super.draw (batch, parentAlpha);
		}
		
		// Drawn after the copies so it covers them, and before drawCurrencies so the currencies
		// sit on top.
		batch.draw (Assets.whiteTexture, 0, owner.rootTable.getHeight () - 90, owner.rootTable.getWidth (), 90);
		
		owner.drawCurrencies (batch);
	}
}
