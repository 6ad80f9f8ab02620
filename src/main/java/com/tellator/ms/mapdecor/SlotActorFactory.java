/*
 * Builds an actor from a position, its distance from the centre and a ratio in [0, 1). A null
 * result is skipped.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface SlotActorFactory {
	
	Actor createActor(float x, float y, float radius, float ratio);
}
