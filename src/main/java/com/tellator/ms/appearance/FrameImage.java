/*
 * Image that loops four frames of the shared FrameSet, indices 8 to 11, at the set's frame
 * duration, draws them at double scale and bobs up and down while drawing. Its drawable must be an
 * OffsetRegionDrawable, which setStage captures so that act can swap regions into it.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.animation.FrameSet;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.OffsetRegionDrawable;

class FrameImage extends Image {

	final SaleOverlay owner;
	
	final FrameSet frameCache;
	float elapsed, frameDuration, frameRate;
	
	OffsetRegionDrawable frameHolder;
	
	FrameImage (SaleOverlay owner, Drawable drawable) {
		
		super (drawable);
		frameCache = FrameSet.getInstance ();
		frameDuration = frameCache.getFrameDuration ();
		frameRate = 1 / frameDuration;
		this.owner = owner;
	}
	
	@Override
	public void act (float delta) {
		
		super.act (delta);
		
		elapsed += delta;
		
		float cycleDuration = frameDuration * 4;
		
		// Wraps elapsed into one four-frame cycle; with a frame duration of 0.1, elapsed 0.25
		// gives frame 2 + 8 = 10.
		while (elapsed > cycleDuration) {
			elapsed -= cycleDuration;
		}
		
		int frame = (int)Math.floor (elapsed * frameRate);
		frame += 8;
		
		try {
			
			TextureRegion checked = (TextureRegion) frameCache.getKeyFrames () [frame];
			
			frameHolder.setRegion (checked);
			
			setScale (2);
			
			setSize (checked.getRegionWidth (), checked.getRegionHeight ());
			
			// A negative originX, set by SaleOverlay before the first act, asks for the origin to
			// be centered once the size from the first region is known.
			if (getOriginX () < 0) {
				setOrigin (Align.center);
			}
		}
		catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	@Override
	public void draw (Batch batch, float alpha) {
		
		float y = 8 * ActorEffects.wave (3.33f);
		
		// Paired with moveBy (0, -y) below, so the bob of up to 8 applies only to this draw.
		moveBy (0, y);
		
		super.draw (batch, alpha);
		
		moveBy (0, -y);
	}
	
	@Override
	protected void setStage (Stage stage) {
		
		super.setStage (stage);
		
		frameHolder = (OffsetRegionDrawable)getDrawable ();
		frameHolder.scaledOffset = true;
	}
}
