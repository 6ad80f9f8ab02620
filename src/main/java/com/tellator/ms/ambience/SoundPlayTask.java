/*
 * Plays one of two thunder sounds, picked at random, at half volume through the host's audio
 * manager. CacheRenderer schedules it after a flash.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.assets.SessionAssets;

class SoundPlayTask extends Task {

  final CacheRenderer renderer;

  SoundPlayTask ( CacheRenderer renderer ) {
    this.renderer = renderer;
  }

  @Override
  public void run () {
    Sound sound = null;
    // random(1) returns 0 or 1 inclusive, so one of the two cases always runs.
    switch( MathUtils.random( 1 ) ) {
      case 0:
        sound = SessionAssets.thunderSounds[0];
        break;
      case 1:
        sound = SessionAssets.thunderSounds[1];
        break;
    }
    if( sound != null ) {
			renderer.scheduler.host.audioManager.playSound( sound, 0.5F );
    }
  }

}
