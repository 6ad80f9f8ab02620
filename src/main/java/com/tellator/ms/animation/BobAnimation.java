/*
 * Loops the running-leg frames and lowers a caller's offset in two smooth dips per cycle, shared
 * through a lazily created singleton.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.tellator.ms.assets.CommonAssets;

public class BobAnimation extends Animation implements FrameCounted, OffsetApplier {
	
	private static BobAnimation instance;
	
	public BobAnimation() {
		super(0.155f, CommonAssets.legsRunFrames);
		
		setPlayMode(PlayMode.LOOP);
	}

	/**
	 * Lets subclasses change frames and timing but keep looping and the offset curve.
	 */
	protected BobAnimation(float frameDuration, TextureRegion... regions) {
		super(frameDuration, regions);
		
		setPlayMode(PlayMode.LOOP);
	}

	public static BobAnimation getInstance() {
		if(instance == null){
			instance = new BobAnimation();
		}
		return instance;
	}

	@Override
	public void applyOffset(float stateTime, Vector2 offset) {
		int frameCount = getFrameCount();
		// The position within the current cycle, scaled to a fractional frame index.
		float frameIdx = frameCount * ((stateTime / (getFrameDuration() * frameCount)) % 1f);
		
		// two bumps, centered around frames 3 and 7
		float t = (frameIdx - 3) * 0.75f;
		// Subtracts into y instead of assigning; at stateTime 0.465 the index is exactly 3.0,
		// giving the full 0.5 drop, and each dip fades to zero 4/3 frames either side of its
		// centre.
		offset.y -= 0.5f * Math.max(1 - t * t, 0f);

		t = (frameIdx - 7) * 0.75f;
		offset.y -= 0.5f * Math.max(1 - t * t, 0f);
	}

	@Override
	public int getFrameCount() {
		return 8;
	}

}
