package com.tellator.ms.animation;

import com.badlogic.gdx.math.Vector2;

/**
 * Animations that implement this modify a given offset depending on the state time.
 */
public interface OffsetApplier {
	/**
	 * Implementations change the given vector in place.
	 */
	void applyOffset(float stateTime, Vector2 offset);
}
