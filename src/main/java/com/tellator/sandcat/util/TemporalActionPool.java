/*
 * Pool whose new objects are SoundTweenActions, handed out for the sound tween modes of
 * ActorEffects.
 */
package com.tellator.sandcat.util;

import com.badlogic.gdx.utils.Pool;
import com.tellator.sandcat.actions.SoundTweenAction;

final class TemporalActionPool extends Pool {
	protected SoundTweenAction create() {
		return new SoundTweenAction();
	}

	@Override
	protected Object newObject() {
		return create();
	}
}
