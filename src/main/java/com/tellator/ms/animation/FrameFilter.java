package com.tellator.ms.animation;

/**
 * Lets an animation veto drawing a given layer at a state time.
 */
public interface FrameFilter {
	boolean canDraw(int layer, float stateTime);
}
