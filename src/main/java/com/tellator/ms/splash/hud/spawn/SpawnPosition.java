/*
 * Source of spawn points; spawnNext calls advance, then reads X and Y.
 */
package com.tellator.ms.splash.hud.spawn;

public interface SpawnPosition {
	void advance();
	
	float getX();
	
	float getY();
}
