/*
 * Loops the phantom frames and timing inherited from PhantomAnimation, kept in its own lazy
 * singleton.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;

public class LoopPhantomAnimation extends PhantomAnimation {
	
	private static LoopPhantomAnimation instance;
	
	public LoopPhantomAnimation() {
		super();
		setPlayMode(PlayMode.LOOP);
	}

	/**
	 * Inherited getInstance returns the non-looping parent singleton instead.
	 */
	public static LoopPhantomAnimation getLoopInstance() {
		if(instance == null){
			instance = new LoopPhantomAnimation();
		}
		return instance;
	}

}
