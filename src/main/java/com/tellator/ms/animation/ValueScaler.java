package com.tellator.ms.animation;

/**
 * Animations that implement this scale a value depending on the state time.
 */
public interface ValueScaler {
	/**
	 * Returns the scaled value, and each implementation decides the factor from the state time.
	 */
	float scaleValue(float value, float stateTime);
}
