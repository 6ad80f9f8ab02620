/*
 * Timer task that ends a flash: it clears the scheduler's active flag, then posts the renderer to
 * restore the shaders.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer.Task;

class FlagResetTask extends Task {

  final AmbienceScheduler scheduler;

  FlagResetTask ( AmbienceScheduler scheduler ) {
    this.scheduler = scheduler;
  }

  @Override
  public void run () {
    scheduler.ambienceActive = false;
    Gdx.app.postRunnable( scheduler.renderTask );
  }

}
