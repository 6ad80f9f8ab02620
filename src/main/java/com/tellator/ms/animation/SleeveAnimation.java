/*
 * Plays the sleeve frames once, timed from PhantomAnimation so both share a frame duration.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.CommonAssets;

public class SleeveAnimation extends Animation implements FrameCounted {
	
	private static SleeveAnimation instance;
	
	public SleeveAnimation() {
		// Calling this also creates the PhantomAnimation singleton if it does not exist yet.
		super(PhantomAnimation.getInstance().getFrameDuration(), CommonAssets.sleevesZFrames);
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static SleeveAnimation getInstance() {
		if(instance == null){
			instance = new SleeveAnimation();
		}
		return instance;
	}

	@Override
	public int getFrameCount() {
		return 4;
	}

}
