/*
 * Applies the current flash state to the map's drawing on the application thread. While the
 * scheduler's flag is set, both the sprite batch and the tiled renderer's sprite cache get the
 * host's shader, and thunder may be queued. Otherwise both get the map's own shader back. The
 * scheduler posts it when a flash starts and the reset task posts it again when the flash ends.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer.Task;

class CacheRenderer implements Runnable {

  final AmbienceScheduler scheduler;
  final Task soundTask;

  CacheRenderer ( AmbienceScheduler scheduler ) {
    this.scheduler = scheduler;
    soundTask = new SoundPlayTask( this );
  }

  @Override
  public void run () {
    SpriteBatch batch = scheduler.host.currentMap.getBatch();
		OrthoCachedTiledMapRenderer renderer = scheduler.host.currentMap.getMapRenderer();
		SpriteCache cache = renderer.getSpriteCache();
		// The cache fetched above and the one fetched again inside this branch come from the same
		// getSpriteCache call.
		if( scheduler.ambienceActive ) {
			batch.setShader( scheduler.host.shader );
			renderer.getSpriteCache().setShader( scheduler.host.shader );
			// Thunder follows the flash by 1 to 2 seconds, and only when soundVolume is positive.
			if( scheduler.host.soundVolume > 0 ) {
				scheduler.host.delayedTasks.schedule( soundTask, MathUtils.random( 1.0F, 2.0F ) );
			}
		}
		else {
			// The map's own shader is restored on both the batch and the cache, so the two never
			// stay mismatched.
			ShaderProgram program = scheduler.host.currentMap.getShader();
			batch.setShader( program );
			cache.setShader( program );
		}
		// The flag is copied into the host's blackout state, and the previous tint is reapplied
		// after the shader swap in both branches.
		scheduler.host.blackout = scheduler.ambienceActive;
		scheduler.host.setTint( scheduler.host.previousColor );
  }

}
