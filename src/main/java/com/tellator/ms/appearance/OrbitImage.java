package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class OrbitImage extends Image {
	
	final BuffStorePage owner;
	final float baseOffset;
	
	OrbitImage (BuffStorePage owner, TextureRegion region) {
		
		super (region);
		this.owner = owner;
		baseOffset = -8;
	}
	
	@Override
	public void act (float delta) {
		
		super.act (delta);
		// Set every frame to 0.33 of scrollPane.getVisualScrollY () plus owner.getY (). For example, 30 gives 9.9.
		setRotation ((owner.scrollPane.getVisualScrollY () + owner.getY ()) * 0.33f);
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		
		setX (baseOffset);
		float rotation = getRotation ();
		
		// Four copies 90 apart. The mirrored set below uses -rotation at rootTable.getWidth () + 8,
		// because baseOffset is -8.
		for (byte i = 0 ; i < 4 ; i++) {
			
			setRotation (i * 90 + rotation);
			super.draw (batch, parentAlpha);
		}
		
		setX (owner.rootTable.getWidth () - baseOffset);
		
		for (byte i = 0 ; i < 4 ; i++) {
			
			setRotation (-rotation + i * 90);
			super.draw (batch, parentAlpha);
		}
	}
}
