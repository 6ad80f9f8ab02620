/*
 * Runs once an explosion's delay has passed. It spawns a layer 2 mark and two smoke puffs, then
 * adds a cream spark of size 320 pinned to the burst point. The spark's color fades toward 0 over
 * the rest of the animation, and a BurstCleanupTask releases the spark when that fade ends.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.TaskScheduler;

class BurstTask implements Runnable{
	final EnvironmentEffects host;
	final float x, y;
	final Animation animation;
	final float duration;
	BurstTask(EnvironmentEffects host, float x, float y, Animation animation, float duration){
		this.host = host;
		this.x = x;
		this.y = y;
		this.animation = animation;
		this.duration = duration;
	}
	@Override
	public void run(){
		// MathUtils.random(1) picks frame 0 or 1 of the layer 2 marks.
		host.spawnEffect(2, x, y, MathUtils.random(1));
		for(int p = 0; p < 2; p++)
			host.spawnEffect(4, x, y, 3);

		Spark spark = (Spark)host.sparkPool.obtain();
		spark.color.set(Colors.CREAM);
		spark.size = 320;

		// updateSparkTargets projects this world point to screen coordinates every frame.
		host.sparkTargets.put(spark, new Vector2(x, y));
		host.sparks.add(spark);

		// The fade covers the rest of the animation after the delay already waited. The value is
		// negative if the delay exceeds animation.getAnimationDuration().
		float actualDuration = animation.getAnimationDuration() - duration;
		// The fader is created lazily and shared with applyStateTint.
		if(host.fader == null)
			host.fader = new ColorFadeManager();
		host.fader.fadeTo(spark.color, 0, actualDuration);

		TaskScheduler.scheduleTask(new BurstCleanupTask(this, spark), actualDuration);
	}
}
