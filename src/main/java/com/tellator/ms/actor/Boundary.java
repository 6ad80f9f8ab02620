package com.tellator.ms.actor;

import com.badlogic.gdx.math.Rectangle;

/**
 * Limits where a walker may go: PlayerWalker.moveWithCollision passes it the rectangle the walker
 * would occupy, before obstacles are checked.
 */
public interface Boundary {
	/**
	 * Moves or shrinks the rectangle so that it lies within this boundary.
	 */
	void constrain(Rectangle rect);
}
