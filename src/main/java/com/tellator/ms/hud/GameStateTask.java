package com.tellator.ms.hud;

import com.tellator.ms.actor.ChunkedActorGroup;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.ambience.TintCycle;
import com.tellator.ms.splash.GameGlobals;

class GameStateTask extends EnvironmentEffects
{
	final SessionScreen game;

	GameStateTask(SessionScreen game, ChunkedActorGroup particles, Unit enemies)
	{
		super(particles, enemies);
		this.game = game;
	}

	/**
	 * No tint cycle is used unless the session allows one; null is returned then.
	 */
	@Override
	protected TintCycle createTintCycle()
	{
		TintCycle result;
		if (!GameGlobals.session.allowsTintCycle()) result = null;
		else
			result = super.createTintCycle();
		return result;
	}
}
