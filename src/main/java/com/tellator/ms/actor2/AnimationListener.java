/*
 * Callback given an actor, one of its animations and the slot index, returning a boolean.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.g2d.Animation;

public interface AnimationListener {

	public boolean accept(MultiAnimationActor object, Animation animation, int slotIndex);
}
