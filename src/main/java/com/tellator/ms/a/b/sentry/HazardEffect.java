/*
 * A jitter action that, each time its base update reports a pulse, plays animation 2 with the
 * hazard effects on the player.
 */
package com.tellator.ms.a.b.sentry;

import com.tellator.ms.actor2.MultiAnimationActor;
import com.tellator.ms.animation.HazardEffects;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.sandcat.common.JitterAction;

public class HazardEffect extends JitterAction
{
	public MultiAnimationActor player;

	public HazardEffect(MultiAnimationActor player)
	{
		super(8f, 2.5f, true);

		this.player = player;
	}

	public void checkHazard()
	{
		// This compares references, so the animation is skipped only while the arm regions are
		// that exact array element.
		if (player.getSkin().armRegions != CommonAssets.idleArmFrames[5])
		{
			player.playAnimation(2, HazardEffects.getInstance(), 0);
		}
	}

	@Override
	public boolean update(float delta)
	{
		boolean pulse = super.update(delta);
		if (pulse)
			checkHazard();
		return pulse;
	}
}
