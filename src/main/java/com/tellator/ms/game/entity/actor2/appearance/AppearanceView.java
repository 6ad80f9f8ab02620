/*
 * A tracer whose skin is an AppearanceBinder built from the given config. The cast in
 * updateAppearance assumes getSkin still returns that binder.
 */
package com.tellator.ms.game.entity.actor2.appearance;

import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.actor2.Tracer;

public class AppearanceView extends Tracer
{
	public AppearanceView(ParticleConfig config)
	{
		super(new AppearanceBinder(config));
	}

	// re-reads the config into the sprite
	public void updateAppearance()
	{
		((AppearanceBinder)getSkin()).applyAppearance();
	}
}
