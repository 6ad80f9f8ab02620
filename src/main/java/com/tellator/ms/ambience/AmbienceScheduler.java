/*
 * Drives a repeating flash cycle. Each run sets ambienceActive, posts the renderer to the
 * application thread, and arms a reset task that clears the flag 0.1 to 0.15 seconds later. The
 * flag is shared state: CacheRenderer reads it to pick shaders and FlagResetTask clears it. The
 * renderer therefore runs twice per flash, once to switch on and once to switch back.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer.Task;

class AmbienceScheduler implements Runnable {

  final EnvironmentEffects host;
  final Task resetTask;
  final Runnable renderTask;
  boolean ambienceActive;

  AmbienceScheduler ( EnvironmentEffects host ) {
    this.host = host;
    resetTask = new FlagResetTask( this );
    renderTask = new CacheRenderer( this );
  }

  @Override
	public void run () {
    ambienceActive = true;
    Gdx.app.postRunnable( renderTask );
    // The pending reset is cancelled first, so each flash ends 0.1 to 0.15 seconds after the
    // latest run.
    resetTask.cancel();
    host.delayedTasks.schedule( resetTask, MathUtils.random( 0.1F, 0.15F ) );
		// Reschedules itself until the effects are disposed or the map has ended
		if( ! host.disposed && ! host.currentMap.hasEnded () ) {
      host.delayedTasks.schedule( this, MathUtils.random( 12.0F, 30.0F ) );
		}
  }

}
