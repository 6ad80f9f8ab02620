/*
 * Builds an actor for one grid point, or returns null to leave that point empty.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface PointActorFactory {
	
	Actor createActor(float x, float y);
}
