/*
 * Plays the three sentryCable frames once at 0.125 s each from a lazily built singleton that can
 * be discarded.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.tellator.ms.assets.SessionAssets;

public class CableAnimation extends Animation implements FrameCounted {
	
	private static CableAnimation instance;
	
	public CableAnimation() {
		super(0.125f, SessionAssets.sentryCable);
		
		setPlayMode(PlayMode.NORMAL);
	}

	public static CableAnimation getInstance() {
		if(instance == null){
			instance = new CableAnimation();
		}
		return instance;
	}
	
	/**
	 * After this, the next getInstance call rebuilds from whatever SessionAssets.sentryCable holds
	 * at that time.
	 */
	public static void reset() {
		instance = null;
	}

	@Override
	public int getFrameCount() {
		return 3;
	}

}
