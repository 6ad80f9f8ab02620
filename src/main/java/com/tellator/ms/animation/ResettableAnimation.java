/*
 * Holds a resettable singleton slot and reports a fixed six frames.
 */
package com.tellator.ms.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class ResettableAnimation extends Animation implements FrameCounted {
	
	private static ResettableAnimation instance;
	
	public static void reset() {
		instance = null;
	}

	@Override
	public int getFrameCount() {
		return 6;
	}
	
	/**
	 * The cast selects the Array overload; a bare null would match the varargs constructor too.
	 */
	protected ResettableAnimation() {
		super(0, (Array<TextureRegion>) null);
	}

}
