/*
 * Gives each implementing animation a way to report its frame count.
 */
package com.tellator.ms.animation;

public interface FrameCounted {
	int getFrameCount();
}
